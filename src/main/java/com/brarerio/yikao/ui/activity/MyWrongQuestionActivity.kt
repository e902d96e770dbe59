/*
 * Shows the user's wrong-answer lists as four swipeable tabs under a title bar with a back button.
 * The first tab is a tree-style view, and the other three are lists built by WrongQuestionFragment
 * for one ZhenTiBean category each. initView builds the fragment list and passes it, with the
 * title array, to a pager adapter, then binds the tab layout to that pager. viewClick wires the
 * back button to close the screen.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Message
import android.support.v4.app.Fragment
import android.view.View
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.ZhenTiBean
import com.brarerio.yikao.ui.fragment.WrongQuestionFragment
import com.brarerio.yikao.ui.fragment.WrongTreeQuestionFragment
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.ui.adapter.SmallFragmentPagerAdapter
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.TabUitl
import kotlinx.android.synthetic.main.activity_my_wrong_question.*
import java.util.ArrayList

class MyWrongQuestionActivity : BaseActivity() {

    /**
     * Read once at construction from a string array resource. The adapter pairs entries with
     * fragments by position, so the array order must match the four fragments added in initView.
     */
    val titles = AppUtil.getStringArray(R.array.my_wrong_question_head_text)
    private val fragments = ArrayList<Fragment>()

    override fun initView() {
        setTitleToober(titleView, R.color.title_bg)
        titleView.setLeftView(R.mipmap.ic_back)
        titleView.setTitleText(AppUtil.getString(R.string.my_wrong_question_text))
        // The order of additions sets the tab order: tab 0 is the tree view, and tabs 1 to 3 are
        // the category lists in the order shown.
        fragments.add(WrongTreeQuestionFragment())
        fragments.add(WrongQuestionFragment.get(ZhenTiBean.OVER_THE_YEARS))
        fragments.add(WrongQuestionFragment.get(ZhenTiBean.CHAPTER_TEST))
        fragments.add(WrongQuestionFragment.get(ZhenTiBean.MOCK_TEST))
        wrongQuestionViewpager.adapter = SmallFragmentPagerAdapter(supportFragmentManager, fragments, titles)
        // The tab layout takes its tab texts from the adapter's page titles, so the adapter is
        // assigned on the line above first.
        wrongQuestionTabLayout.setupWithViewPager(wrongQuestionViewpager)
        TabUitl.showTabTextAdapteIndicator(wrongQuestionTabLayout)
    }


    override fun viewClick() {
        ClickUtil.fastClick(titleView.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finshActivity()
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_my_wrong_question

    override fun onHandlerMessage(message: Message, mContext: Context) {
    }


}
