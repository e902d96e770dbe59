/*
 * Shows the question bank home screen: a three-column grid of entry buttons taken from
 * QuestionBankView.getBtn(), plus two rows for wrong questions and examination records. initView
 * fills mList and builds the adapter, and viewClick then registers the click handlers. Every
 * handler calls checkLogin first and opens the login screen instead of its target page when no
 * user is signed in.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RelativeLayout

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.BankTopBean
import com.brarerio.yikao.listener.QuestionBankView
import com.brarerio.yikao.ui.adapter.BankTopAdapter
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.view.MyTitleView

class QuestionBankActivity : BaseActivity() {
    private var mList: MutableList<BankTopBean> = mutableListOf()
    private var adapter: BankTopAdapter? = null
    override fun initView() {
        setTitleToober(findViewById<MyTitleView>(R.id.title_view), R.color.title_bg)
        findViewById<MyTitleView>(R.id.title_view).setLeftView(R.mipmap.ic_back)
        findViewById<MyTitleView>(R.id.title_view)
                .setTitleText(AppUtil.getString(R.string.questionBank))

        // The button list comes entirely from QuestionBankView.getBtn(), and its order decides
        // which position maps to which screen in the click handler below.
        mList.addAll(QuestionBankView.getBtn())

        adapter = BankTopAdapter(mContext!!, mList)
        // With three columns, positions 0 to 2 make up the first row of buttons.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(mContext, 3)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

    }

    override fun viewClick() {
        ClickUtil.fastClick(findViewById<MyTitleView>(R.id.title_view).leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                finshActivity()
            }
        })
        // The ?. call skips registration while adapter is still null, so item clicks only work if
        // initView has run before viewClick.
        adapter?.setOnClickLitener(object : BankTopAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                // Positions other than 0, 1 and 2 fall through and do nothing, so any further
                // buttons from getBtn() open no screen.
                when (position) {
                    0 -> {
                        // When checkLogin returns true the login screen is already opening, so
                        // returning here keeps the target activity from starting on top of it.
                        if (checkLogin()) return
                        startActivity(Intent(this@QuestionBankActivity, SynchronousPracticeActivity::class.java))
                    }
                    1 -> {
                        if (checkLogin()) return
                        startActivity(Intent(this@QuestionBankActivity, ChapterTestActivity::class.java))
                    }
                    2 -> {
                        if (checkLogin()) return
                        startActivity(Intent(this@QuestionBankActivity, MockTestActivity::class.java))
                    }
                }
            }
        })
        ClickUtil.fastClick(findViewById<RelativeLayout>(R.id.rl_my_wrong_question), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                if (checkLogin()) return
                startActivity(Intent(this@QuestionBankActivity, MyWrongQuestionActivity::class.java))
            }
        })
        ClickUtil.fastClick(findViewById<RelativeLayout>(R.id.rl_examination_record), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                if (checkLogin()) return
                startActivity(Intent(this@QuestionBankActivity, ExaminationRecordActivity::class.java))
            }
        })
    }

    // Opens the login screen and returns true when no user is signed in
    fun checkLogin(): Boolean {
        return if (userInfo == null) {
            startActivity(Intent(this, LoginActivity::class.java))
            true
        } else {
            false
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_question_bank
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {}
}
