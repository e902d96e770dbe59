/*
 * Renders one question from an AnswerParentBean for review: its type label, a current/total
 * counter, the question text, its pictures, the answer area and the analysis panel. Both
 * constructors inflate the same layout. setData then picks the question at a position, fills the
 * header and pictures, chooses a single-choice list, a multiple-choice list or a text box from
 * answerType, and ends by calling analysisInit. Each setData call rebuilds the picture row and the
 * adapters, so one view can be refilled for another position.
 */
package com.brarerio.yikao.ui.view

import android.content.Context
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

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.AnswerParentBean
import com.brarerio.yikao.bean.QaBean
import com.brarerio.yikao.ui.adapter.MultipleSelectionAdapter
import com.brarerio.yikao.ui.adapter.SingleSelectionAdapter
import com.solrirel.basemodule.ui.activity.ImgPreviewActivity
import com.solrirel.basemodule.util.GlideUitl
import com.hss01248.dialog.ScreenUtil

class ItemAnalyzeView : FrameLayout {
    
    /**
     * Lazy so the pattern is read from the inflated layout on first use, before setData overwrites
     * that TextView. Later calls reuse the cached pattern instead of the already formatted text;
     * for example, position 0 of 10 questions formats with 1 and 10.
     */
    private val questionsPattern by lazy { findViewById<TextView>(R.id.questionsXTv).text.toString() }
    
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.item_analyze, this)
    }
    
    
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_analyze, this)
    }
    
    
    /**
     * Throws if qaParentBean is null. position must be a valid index into dtkList, since it picks
     * the question and, plus one, is the number shown.
     */
    fun setData(qaParentBean: AnswerParentBean?, position: Int) {
        val qaBeanList = qaParentBean!!.dtkList
        val qaBean = qaBeanList[position]
        
        val questionType = qaBean.questionType
        
        // Only questionType 1 gets the A1/A2 label; every other value shows as B1/B2.
        findViewById<TextView>(R.id.typeQuestionTv).text = if (questionType == 1) "A1/A2题型" else "B1/B2题型"
        
        // The layout text holds the "current / total" format pattern
        findViewById<TextView>(R.id.questionsXTv).text =
            String.format(questionsPattern, position + 1, qaBeanList.size)
        
        findViewById<TextView>(R.id.questionNameTv).text = qaBean.questionName
        
        val addPicBeanList = qaBean.addPicList
        // Cleared first so pictures from an earlier setData call don't pile up in a reused view.
        findViewById<LinearLayoutCompat>(R.id.imageContainer).removeAllViews()
        for (picBean in addPicBeanList) {
            val imageView = ImageView(context)
            GlideUitl.loadImageHasCache(context, picBean.picUrl, imageView)
            findViewById<LinearLayoutCompat>(R.id.imageContainer).addView(imageView)
            // The cast holds because the view was just added to a LinearLayoutCompat, which
            // supplies that params type. Picture width and height are applied as given, while
            // margins are converted from dp.
            val layoutParams = imageView.layoutParams as LinearLayoutCompat.LayoutParams
            layoutParams.height = picBean.picHeight
            layoutParams.width = picBean.picWidth
            layoutParams.topMargin = ScreenUtil.dip2px(4f)
            layoutParams.leftMargin = ScreenUtil.dip2px(15f)
            layoutParams.rightMargin = ScreenUtil.dip2px(15f)
            
            imageView.setOnClickListener { ImgPreviewActivity.start(context, picBean.picUrl) }
        }
        
        val answerType = qaBean.answerType
        // Both adapters are built for every question, but the when below attaches at most one of
        // them.
        val qsingleSeAdapter = SingleSelectionAdapter(qaBean.bxAnswer)
        qsingleSeAdapter.qaBean = qaBean
        val multipleSeAdapter = MultipleSelectionAdapter(qaBean.bxAnswer)
        multipleSeAdapter.qaBean = qaBean
        
        // answerType 1 shows the single-choice list, 2 the multiple-choice list, and any other
        // value the text box filled with the stored answer.
        when (answerType) {
            1 -> {
                findViewById<AppCompatEditText>(R.id.answerEdit).visibility = View.GONE
                findViewById<RecyclerView>(R.id.answerRecycler).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.answerRecycler).adapter = qsingleSeAdapter
            }
            
            2 -> {
                findViewById<AppCompatEditText>(R.id.answerEdit).visibility = View.GONE
                findViewById<RecyclerView>(R.id.answerRecycler).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.answerRecycler).adapter = multipleSeAdapter
            }
            
            else -> {
                findViewById<AppCompatEditText>(R.id.answerEdit).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.answerRecycler).visibility = View.GONE
                findViewById<AppCompatEditText>(R.id.answerEdit).setText(qaBean.answer)
            }
        }
        
        // Once a result or an answer exists, the text box stops taking focus, so the shown answer
        // can't be edited.
        if (qaBean.answerResultBean != null || qaBean.answer != null) {
            findViewById<AppCompatEditText>(R.id.answerEdit).isFocusable = false
        }
        
        analysisInit(qaBean)
    }
    
    
    /**
     * Always makes the analysis panel visible and copies the fields straight from the bean; for
     * example, dtSumCount 120 and dtRightPercent 45 give a sentence saying 120 people answered and
     * 45% got it right.
     */
    fun analysisInit(qaBean: QaBean) {
        findViewById<RelativeLayout>(R.id.analyseContainer).visibility = View.VISIBLE
        
        findViewById<TextView>(R.id.correctAnswerTv).text = qaBean.rightAnswer
        
        findViewById<TextView>(R.id.whatYouChooseTv).text = qaBean.answer
        
        findViewById<TextView>(R.id.xTv).text = "此题共" + qaBean.dtSumCount.toString() + "人作答，其中" + qaBean.dtRightPercent + "%的人答对"
        
        findViewById<TextView>(R.id.analysisOfThisQuestionTv).text = qaBean.analysis
        
    }
    
    
}
