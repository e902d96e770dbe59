/*
 * Shows one question from a paper inside a FrameLayout and lets the user answer it and submit the
 * answer. setData fills in the header, the question text and the images, then shows either an
 * option list or a text box depending on answerType. The chosen answer is kept in a local myAnswer
 * that the selection listeners, the text watcher and the commit button all share. Committing sends
 * the answer through QuestionBankModel. On success the returned AnswerResultBean is stored on the
 * QaBean, which locks further selection, and analysisInit shows the result. The hosting context
 * must be a DoingQuestionsActivity, since every button casts to it.
 */
package com.brarerio.yikao.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.LinearLayoutCompat
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.AnswerResultBean
import com.brarerio.yikao.bean.QaBean
import com.brarerio.yikao.bean.QaParentBean
import com.brarerio.yikao.model.QuestionBankModel
import com.brarerio.yikao.ui.activity.DoingQuestionsActivity
import com.brarerio.yikao.ui.adapter.MultipleSelectionAdapter
import com.brarerio.yikao.ui.adapter.SingleSelectionAdapter
import com.google.gson.Gson
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.ui.activity.ImgPreviewActivity
import com.solrirel.basemodule.util.ToastHelper
import com.hss01248.dialog.ScreenUtil
import com.jakewharton.rxbinding.widget.RxTextView
import rx.Subscription

import java.util.Arrays

class ItemDoingQuestionView : FrameLayout {
    val model = QuestionBankModel()
    /**
     * Sent as "eapNiD" with each commit, or "" if it is still null, so the caller should set it
     * before the user commits.
     */
    var eapNiD:String? = null
    var ecpNiD:String? = null
    /**
     * Passed unchanged to DoingQuestionsActivity.commit when the exam is handed in.
     */
    var overTimeEnd = 0
    /**
     * Holds the text-change subscription from the latest setData call so the next call can cancel
     * it.
     */
    private var answerSubscription: Subscription? = null
    private val questionsXPattern by lazy { findViewById<TextView>(R.id.questionsXTv).text.toString() }

    constructor(context: Context):super(context){
        LayoutInflater.from(context).inflate(R.layout.item_doing_question,this)
    }
    constructor(context: Context, attrs: AttributeSet):super(context,attrs){
        LayoutInflater.from(context).inflate(R.layout.item_doing_question,this)
    }

    fun setData(qaParentBean: QaParentBean?,position:Int) {
        // Throws if qaParentBean is null. position must also be a valid index into paperXxList.
        val paperXxList = qaParentBean!!.paperXxList
        val qaBean = paperXxList[position]
        //题型
        val questionType = qaBean.questionType
        // Only questionType 1 gets the A1/A2 label. Every other value is shown as B1/B2.
        findViewById<TextView>(R.id.typeQuestionTv).text =
            if (questionType == 1) "A1/A2题型" else "B1/B2题型"
        //(15/15)
        findViewById<TextView>(R.id.questionsXTv).text = String.format(questionsXPattern,position+1,paperXxList.size)
        //题目
        findViewById<TextView>(R.id.questionNameTv).text = qaBean.questionName
        //图片
        val addPicList = qaBean.addPicList
        // Clears any images left from an earlier setData call, which would otherwise pile up.
        findViewById<LinearLayoutCompat>(R.id.imageContainer).removeAllViews()
        for (picBean in addPicList){
            val imgView = ImageView(context)
            Glide.with(context)
                    .load(picBean.picUrl)
                    .listener(object :RequestListener<Drawable>{
                        // Shows a fallback drawable. Returning false leaves the rest of the
                        // failure handling to Glide.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            imgView.setImageResource(R.drawable.iv_shoping_back)
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            val params =
                                imgView.layoutParams as LinearLayoutCompat.LayoutParams
                            params.height = picBean.picHeight
                            params.width = picBean.picWidth
                            params.topMargin = ScreenUtil.dip2px(4f)
                            params.leftMargin = ScreenUtil.dip2px(15f)
                            params.rightMargin = ScreenUtil.dip2px(15f)
                            return false
                        }

                    })
                    .into(imgView)
            findViewById<LinearLayoutCompat>(R.id.imageContainer).addView(imgView)
            // Tapping an image opens the full preview for that URL.
            imgView.setOnClickListener {
                ImgPreviewActivity.start(context,picBean.picUrl)
            }
        }
        //a\b\c\d\e  1\2\3\4
        val answerType = qaBean.answerType
        // Both adapters are built on every call. Only the one that matches answerType is attached.
        val singleSelectionAdapter = SingleSelectionAdapter(qaBean.bxAnswer)
        val multipleSelectionAdapter = MultipleSelectionAdapter(qaBean.bxAnswer)
        // Captured by all the listeners below. Each selection or edit overwrites it, and commit
        // reads it.
        var myAnswer = ""
        when(answerType){
            1 -> {    //1单选 2多选 3填空
                findViewById<AppCompatEditText>(R.id.answerEdit).visibility = View.GONE
                findViewById<RecyclerView>(R.id.answerRecycler).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.answerRecycler).adapter = singleSelectionAdapter
                // Once an answer has been submitted (answerResultBean set), option taps are
                // ignored.
                singleSelectionAdapter.setOnItemClickListener { _, _, i ->
                    if (qaBean.answerResultBean != null)
                        return@setOnItemClickListener
                    val bxAnswerBean = qaBean.bxAnswer[i]
                    // num marks which option the adapter draws as chosen. The answer is that
                    // option's num.
                    singleSelectionAdapter.num = bxAnswerBean.num
                    myAnswer = bxAnswerBean.num
                    singleSelectionAdapter.notifyDataSetChanged()
                }
            }
            2 -> {
                findViewById<AppCompatEditText>(R.id.answerEdit).visibility = View.GONE
                findViewById<RecyclerView>(R.id.answerRecycler).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.answerRecycler).adapter = multipleSelectionAdapter
                val sb = StringBuilder()
                multipleSelectionAdapter.setOnItemClickListener { _, _, i ->
                    if (qaBean.answerResultBean != null)
                        return@setOnItemClickListener
                    val bxAnswerBean = qaBean.bxAnswer[i]
                    val num = bxAnswerBean.num
                    // Tapping an option a second time deselects it.
                    if (multipleSelectionAdapter.nums.contains(num)){
                        multipleSelectionAdapter.nums.remove(num)
                    }else{
                        multipleSelectionAdapter.nums.add(num)
                    }
                    sb.setLength(0)
                    myAnswer = if (multipleSelectionAdapter.nums.isEmpty()){
                        ""
                    }else{
                        // The selection is sorted and written back into nums before joining. For
                        // example, picks "C" and "A" sort to "A", "C". The joined "A,C," then has
                        // its last comma trimmed to "A,C". An empty selection gives "", which
                        // commit rejects.
                        val array = multipleSelectionAdapter.nums.toArray()
                        Arrays.sort(array)
                        multipleSelectionAdapter.nums.clear()
                        for (k in array){
                            multipleSelectionAdapter.nums.add(k as String)
                        }
                        for (n in multipleSelectionAdapter.nums){
                            sb.append(n).append(",")
                        }
                        sb.toString().substring(0,sb.length-1)
                    }
                    multipleSelectionAdapter.notifyDataSetChanged()
                }
            }
            else -> {
                // Any answerType other than 1 or 2 uses the free-text box.
                findViewById<AppCompatEditText>(R.id.answerEdit).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.answerRecycler).visibility = View.GONE
            }
        }
        //已经提交过了
        if (qaBean.answerResultBean != null){
            // An answered question keeps its text box from taking focus.
            findViewById<AppCompatEditText>(R.id.answerEdit).isFocusable = false
        }else{
            // Unanswered: focus is restored, and commit is shown while the analysis panel is
            // hidden.
            findViewById<AppCompatEditText>(R.id.answerEdit).isFocusableInTouchMode = true
            findViewById<TextView>(R.id.commitTv).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.analyseContainer).visibility = View.GONE
        }
        //是填空
        answerSubscription?.unsubscribe()
        // This runs for every answer type. RxBinding emits the current text on subscribe, so
        // myAnswer starts as the box's present text, and later typing replaces any option choice.
        answerSubscription = RxTextView.textChanges(findViewById<AppCompatEditText>(R.id.answerEdit))
            .subscribe {
                myAnswer = it.toString()
            }
        //提交回答
        findViewById<TextView>(R.id.commitTv).setOnClickListener {
            // No request is sent without an answer.
            if (myAnswer.isEmpty()){
                ToastHelper.initialized(it.context).show("请先做答")
                return@setOnClickListener
            }
            (it.context as DoingQuestionsActivity).showRevolveDialog("正在提交")

            // Request body: session id, question id, paper id and the answer string.
            val map = HashMap<String,Any>()
            map["eapNiD"] = eapNiD ?: ""
            map["questionID"] = qaBean.questionID
            map["paperID"] = qaParentBean.paperID
            map["answer"] = myAnswer
            model.excDoPaperQuestion(map,object :com.solrirel.basemodule.listener.RequestListener{
                override fun onSuccess(datas: String?) {
                    // The server reply is parsed and the user's own answer is attached to it.
                    // Storing the result on qaBean marks the question as answered for the
                    // listeners above and for later setData calls.
                    val answerResultBean = Gson().fromJson<AnswerResultBean>(datas,AnswerResultBean::class.java)
                    answerResultBean.myAnswer = myAnswer
                    qaBean.answerResultBean = answerResultBean
                    (it.context as DoingQuestionsActivity).dismissRevolveDialog()
                    findViewById<TextView>(R.id.commitTv).visibility = View.GONE

                    // isLast is true only for the final index, which swaps "next" for "hand in".
                    analysisInit(qaBean,myAnswer,position == paperXxList.size-1)

                    // Gives both adapters the result so they can redraw the options with it.
                    singleSelectionAdapter.qaBean = qaBean
                    multipleSelectionAdapter.qaBean = qaBean
                    singleSelectionAdapter.notifyDataSetChanged()
                    multipleSelectionAdapter.notifyDataSetChanged()
                }

                // The dialog is dismissed and qaBean stays unanswered, so the user can commit
                // again.
                override fun onFailure(code: Int, msg: String?) {
                    ToastHelper.initialized(it.context).show(msg!!)
                    (it.context as DoingQuestionsActivity).dismissRevolveDialog()
                }
            })
        }
        //下一题
        findViewById<TextView>(R.id.nextTv).setOnClickListener {
            // On the last question the "next" button does nothing.
            if (position != paperXxList.size-1)
                (it.context as DoingQuestionsActivity).next()
        }

        //交卷
        findViewById<TextView>(R.id.commitExamTv).setOnClickListener {
            (context as DoingQuestionsActivity).commit(qaParentBean,context as BaseActivity,overTimeEnd)
        }
    }

    /**
     * Requires qaBean.answerResultBean to be set. Shows the correct answer, the user's answer, the
     * answer statistics and the explanation. For example, sumCount 200 and rightPercent 35 read as
     * 200 answers with 35% correct.
     */
    fun analysisInit(qaBean: QaBean,myAnswer:String,isLast:Boolean){
        findViewById<RelativeLayout>(R.id.analyseContainer).visibility = View.VISIBLE
        findViewById<TextView>(R.id.correctAnswerTv).text = qaBean.answerResultBean.rightAnswer
        findViewById<TextView>(R.id.whatYouChooseTv).text = myAnswer
        findViewById<TextView>(R.id.xTv).text = "此题共${qaBean.answerResultBean.sumCount}人作答，其中${qaBean.answerResultBean.rightPercent}%的人答对"
        findViewById<TextView>(R.id.analysisOfThisQuestionTv).text = qaBean.answerResultBean.analysis
        findViewById<TextView>(R.id.nextTv).visibility = View.VISIBLE
        // On the last question "next" is hidden and the hand-in button is shown instead.
        if (isLast){
            findViewById<TextView>(R.id.nextTv).visibility = View.GONE
            findViewById<TextView>(R.id.commitExamTv).visibility = View.VISIBLE
        }
    }

}
