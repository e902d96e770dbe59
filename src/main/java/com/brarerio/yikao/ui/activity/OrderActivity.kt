/*
 * Shows the user's orders on two pages: video orders at index 0 and mall orders at index 1. Two
 * check views select the page. initView builds both fragments, passes the intent's "type" extra
 * (default 0) to the mall fragment, and opens on the mall page with the checks set to match. The
 * click handlers in viewClick keep the check states and the pager page in step.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Message
import android.support.v4.app.Fragment
import android.view.View
import com.brarerio.yikao.R
import com.brarerio.yikao.ui.adapter.OrderFragmentPagerAdapter
import com.brarerio.yikao.ui.fragment.MallOrderFragment
import com.brarerio.yikao.ui.fragment.VideoOrderFragment
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import kotlinx.android.synthetic.main.activity_order.*
import java.util.ArrayList

class OrderActivity : BaseActivity() {

    /**
     * Created in initView. The non-null assertions there rely on that assignment coming first.
     */
    private var mFragmentList: ArrayList<Fragment>? = null

    override fun initView() {
        setImmersionBar(toolbar, R.color.title_bg)
        mFragmentList = ArrayList()
        mFragmentList!!.add(VideoOrderFragment())
        // The index of each fragment here is the page number used by the click handlers below.
        mFragmentList!!.add(MallOrderFragment(intent.getIntExtra("type", 0)))

        main_viewpager.adapter = OrderFragmentPagerAdapter(mFragmentList!!, supportFragmentManager)
        // Page changes come from the setCurrentItem calls in viewClick; swipe paging is turned off
        // through the pager's own setScroll.
        main_viewpager.setScroll(false)
        // The screen starts on the mall page, so the checks are set to show the shop option
        // selected.
        main_viewpager.currentItem = 1
        check_video.setChecked(false)
        check_shop.setChecked(true)

    }

    override fun viewClick() {
        ClickUtil.fastClick(ry_back, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finshActivity()
            }
        })

        // Each handler sets both checks, so exactly one stays checked. It then jumps to the
        // matching page without the smooth-scroll animation.
        ClickUtil.fastClick(check_video, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                check_video.setChecked(true)
                check_shop.setChecked(false)
                main_viewpager.setCurrentItem(0, false)
            }
        })

        ClickUtil.fastClick(check_shop, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                check_video.setChecked(false)
                check_shop.setChecked(true)
                main_viewpager.setCurrentItem(1, false)
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_order

    override fun onHandlerMessage(message: Message, mContext: Context) {
    }

}
