/*
 * Hosts three CircleListFragment pages in a ControlViewPager, switched through a radio group, and
 * writes the chosen page index into the companion field viewpagerPosition so that the list pages
 * can tell which one the user is on. A floating button opens the writing screen when
 * AppUtil.getUserInfo() returns user info, and the login screen otherwise.
 */
package com.brarerio.yikao.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.Fragment
import android.view.View
import android.widget.RadioGroup

import com.brarerio.yikao.R
import com.brarerio.yikao.ui.activity.LoginActivity
import com.brarerio.yikao.ui.activity.WriteCircleActivity
import com.brarerio.yikao.ui.adapter.OrderFragmentPagerAdapter
import com.brarerio.yikao.ui.view.ControlViewPager
import com.solrirel.basemodule.base.BaseFragment
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.view.MyTitleView

import java.util.ArrayList

class CircleFragment : BaseFragment() {

    /**
     * Holds the pages in index order, and each entry's index equals the search type given to
     * newInstance, so page 0 loads type 0, page 1 loads type 1, and page 2 loads type 2.
     */
    private var mFragmentList: ArrayList<Fragment>? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_circle
    }

    override fun initView() {

        val titleView = view!!.findViewById<View>(R.id.title_view) as MyTitleView
        setTitleToober(titleView, R.color.title_bg)

        (view!!.findViewById<View>(R.id.title_view) as MyTitleView).setTitleText(mContext?.resources?.getString(R.string.circle))
        mFragmentList = ArrayList()
        // Reset to 0 because the pager starts on page 0 while the static field keeps whatever an
        // earlier instance left. The list pages compare it with their own type before acting on a
        // LikeEvent.
        CircleFragment.Companion.viewpagerPosition = 0
        mFragmentList!!.add(CircleListFragment.newInstance(0))
        mFragmentList!!.add(CircleListFragment.newInstance(1))
        mFragmentList!!.add(CircleListFragment.newInstance(2))
        view!!.findViewById<ControlViewPager>(R.id.viewpager).adapter = OrderFragmentPagerAdapter(mFragmentList!!, childFragmentManager)
        // With three pages and a limit of 2, every page is within two of the current one, so
        // switching pages never drops any of them.
        view!!.findViewById<ControlViewPager>(R.id.viewpager).offscreenPageLimit = 2
        view!!.findViewById<ControlViewPager>(R.id.viewpager).setScroll(false)

    }


    /**
     * This fragment handles no messages.
     */
    override fun onHandlerMessages(message: Message, mContext: Context) {}

    companion object {

        var viewpagerPosition = 0
    }

    override fun viewClick() {
        // Each of the ids circle_all, circle_hot and circle_new stores its index (0, 1 or 2)
        // before jumping to that page without animation. Any other id changes neither the field
        // nor the page.
        view!!.findViewById<RadioGroup>(R.id.select_radio).setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.circle_all -> {
                    CircleFragment.Companion.viewpagerPosition = 0
                    view!!.findViewById<ControlViewPager>(R.id.viewpager).setCurrentItem(0,false)
                }
                R.id.circle_hot -> {
                    CircleFragment.Companion.viewpagerPosition = 1
                    view!!.findViewById<ControlViewPager>(R.id.viewpager).setCurrentItem(1,false)
                }
                R.id.circle_new -> {
                    CircleFragment.Companion.viewpagerPosition = 2
                    view!!.findViewById<ControlViewPager>(R.id.viewpager).setCurrentItem(2,false)
                }
            }
        }
        view!!.findViewById<FloatingActionButton>(R.id.write_circle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Null user info is treated as not logged in.
                if (AppUtil.getUserInfo() == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {
                    mIntent = Intent(mContext, WriteCircleActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }
        })
    }

}
