/*
 * Shows two swipeable tabs, course study and question bank practice, each backed by its own
 * fragment. initView builds the fragments and their titles and hands them to
 * SmallFragmentPagerAdapter. It then binds the tab layout to the view pager, and the title bar's
 * back button closes the screen.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Message
import android.support.v4.app.Fragment
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.ui.fragment.CourseStudyFragment
import com.brarerio.yikao.ui.fragment.QuestionBankPracticeFragment
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.ui.adapter.SmallFragmentPagerAdapter
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.TabUitl
import kotlinx.android.synthetic.main.activity_learning_situation.*

import java.util.ArrayList

/**
 * 学习情况
 */
class LearningSituationActivity : BaseActivity() {

    /**
     * These titles are matched to data by position, so their order must follow the order in which
     * initView adds the fragments.
     */
    val titles = arrayOf("课程学习","题库练习")
    val data = ArrayList<Fragment>()

    override fun initView() {
        setTitleToober(titleView, R.color.title_bg)
        titleView.setLeftView(R.drawable.left_btn)
        titleView.setTitleText(AppUtil.getString(R.string.learning_situation_text))

        data.add(CourseStudyFragment())
        data.add(QuestionBankPracticeFragment())
        viewpager.adapter = SmallFragmentPagerAdapter(supportFragmentManager,data,titles)
        // The tab layout is bound only after the adapter is set, so it builds its tabs from that
        // adapter's pages.
        learningTabLayout.setupWithViewPager(viewpager)
        TabUitl.showTabTextAdapteIndicator(learningTabLayout)
    }

    override fun viewClick() {
        ClickUtil.fastClick(titleView.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finshActivity()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_learning_situation
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

}
