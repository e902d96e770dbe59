/*
 * Shows a score report: a header view summarizing an AnswerParentBean and a list of its dtkList
 * answer items. The intent selects one of two modes. In payload mode the caller passes the answers
 * as JSON, which is parsed at once. In question-bank practice mode only eapNiD is passed, and the
 * report is fetched through QuestionBankModel. In payload mode, tapping an item opens
 * AnalyzeActivity, and the retry view restarts DoingQuestionsActivity for the same paper. Practice
 * mode hides the retry view and ignores item taps.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.AnswerParentBean
import com.brarerio.yikao.bean.QaBean
import com.brarerio.yikao.model.QuestionBankModel
import com.brarerio.yikao.ui.adapter.TranscriptAdapter
import com.brarerio.yikao.ui.view.TranscriptHeadView
import com.google.gson.Gson
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.ClickUtil

import kotlinx.android.synthetic.main.activity_transcript.*

/**
 * 页面描述：成绩单
 */
class TranscriptActivity : BaseActivity() {

    //数据源
    val data = ArrayList<QaBean>()
    // Used only by net(), so only in practice mode.
    val model = QuestionBankModel()
    // The adapter and head are both created in initView before data is filled, so the success
    // callback in net() can update them later.
    lateinit var adapter: TranscriptAdapter
    lateinit var head: TranscriptHeadView

    //判断是否是错题练习
    var isErr: Boolean = false

    // Set only in payload mode; its only reader is the item click handler, which returns early in
    // practice mode, the one path where this stays unset.
    lateinit var jsonData: String
    // Forwarded unchanged to AnalyzeActivity and DoingQuestionsActivity; it is 0 when the extra is
    // absent.
    var pagerType: Int = 0

    //试卷ID
    var paperID = 0
    // When true, the report comes from eapNiD and a network request instead of the DATA extra.
    var questionBankPractice: Boolean = false
    var eapNiD: String = ""

    companion object {

        const val PAGER_ID = "pager_id"

        //试卷类型
        const val PAGER_TYPE = "pager_type"

        const val IS_ERR = "is_err"

        //做题数据
        const val DATA = "data"


        /**
         * 页面跳转（启动）
         */
        fun start(context: Context, paperID: Int, pagerType: Int, isErr: Boolean, data: String) {
            // Payload-mode launch: initView reads these four extras back, and
            // QUESTION_BANKPRACTICE is absent, so it defaults to false.
            context.startActivity(
                Intent(context, TranscriptActivity::class.java)
                    .putExtra(PAGER_ID, paperID)
                    .putExtra(PAGER_TYPE, pagerType)
                    .putExtra(IS_ERR, isErr)
                    .putExtra(DATA, data)
            )
        }

        const val QUESTION_BANKPRACTICE = "question_bankpractice"
        const val EAPNID = "eapNiD"

        /**
         * Practice-mode launch: only eapNiD and the flag are sent, so initView leaves paperID and
         * pagerType at 0 and isErr at false.
         */
        fun start(context: Context, eapNiD: String, questionBankPractice: Boolean) {
            context.startActivity(
                Intent(context, TranscriptActivity::class.java)
                    .putExtra(EAPNID, eapNiD)
                    .putExtra(QUESTION_BANKPRACTICE, questionBankPractice)
            )
        }
    }

    override fun viewClick() {
        ClickUtil.fastClick(titleBar.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                finshActivity()
            }
        })
        // The retry view is hidden in practice mode, so doAgain can only be reached in payload
        // mode.
        ClickUtil.fastClick(
            tryAgainView,
            object : ClickUtil.OnFastClickListener {
                override fun onClick(v: View) {
                    doAgain()
                }
            })

    }

    override fun initView() {
        setTitleToober(titleBar)
        titleBar.setLeftView(R.mipmap.ic_back)
        titleBar.setTitleText(resources.getString(R.string.transcript_text))

        paperID = intent.getIntExtra(PAGER_ID, 0)
        pagerType = intent.getIntExtra(PAGER_TYPE, 0)
        isErr = intent.getBooleanExtra(IS_ERR, false)

        questionBankPractice = intent.getBooleanExtra(QUESTION_BANKPRACTICE, false)

        head = TranscriptHeadView(this)
        adapter = TranscriptAdapter(data)
        adapter.addHeaderView(head)
        if (questionBankPractice) {
            tryAgainView.visibility = View.GONE
            eapNiD = intent.getStringExtra(EAPNID)
            net()
        } else {
            // The payload is parsed synchronously, so data is full before the adapter is attached
            // below and no notify call is needed.
            jsonData = intent.getStringExtra(DATA)
            var obj = Gson().fromJson(jsonData, AnswerParentBean::class.java)
            data.addAll(obj.dtkList)
            head.setData(obj)
        }

        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            if (questionBankPractice) return@setOnItemClickListener
            AnalyzeActivity.start(this, jsonData, pagerType, position)
        }

    }

    /*
    * 题库做题成绩单
    * */

    fun net() {
        showRevolveDialog("正在加载")
        var params = HashMap<String, Any>()
        params["eapNiD"] = eapNiD
        // On success the parsed items are appended to data and the header is filled.
        // notifyDataSetChanged is needed because the adapter was attached in initView before the
        // response arrived.
        model.getStudentQaStudyReport(params, object : RequestListener {
            override fun onSuccess(datas: String?) {
                var obj = Gson().fromJson(datas, AnswerParentBean::class.java)
                data.addAll(obj.dtkList)
                head.setData(obj)
                adapter.notifyDataSetChanged()
                dismissRevolveDialog()
            }

            // On failure the dialog is closed and the error is shown; the list and header stay
            // empty.
            override fun onFailure(code: Int, msg: String?) {
                dismissRevolveDialog()
                showToast(msg ?: "加载失败")
            }
        })
    }

    /**
     * 重新回答
     */
    private fun doAgain() {

        // Reopens the question screen with the same paper, type and error flag; finish() removes
        // this report, so Back does not return to it.
        DoingQuestionsActivity.start(this, paperID, pagerType, isErr, 2)
        finish()
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transcript
    }
}
