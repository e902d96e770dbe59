/*
 * Shows the score summary at the top of a transcript. The inflated layout's text views are filled
 * from an AnswerParentBean with the score, the accuracy percentage and the counts of right, total
 * and wrong questions.
 */
package com.brarerio.yikao.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.AnswerParentBean
import com.brarerio.yikao.util.SpannableStringUtils

class TranscriptHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    
    init {
        LayoutInflater.from(context).inflate(R.layout.view_transcript_head, this)
    }
    
    fun setData(answerParentBean: AnswerParentBean?) {
        // Throws if the bean is null. The score and its unit are joined in one spanned text, with
        // setProportion(0.5f) called after the unit is appended.
        findViewById<TextView>(R.id.scoreTv).text = SpannableStringUtils.getBuilder(answerParentBean!!.exameScore.toString())
            .append("分")
            .setProportion(0.5f)
            .create()
        findViewById<TextView>(R.id.percentTv).text = "正确率: ${answerParentBean.rightPercent}%"
        findViewById<TextView>(R.id.rightNumTv).text = "答对题: ${answerParentBean.rightQaCount}道"
        findViewById<TextView>(R.id.totalNumTv).text = "总题数: ${answerParentBean.sumQaCount}道"
        // rightQaCount appears twice: with its label above and as a bare number here, next to the
        // wrong count.
        findViewById<TextView>(R.id.rightAnswerNumTv).text = "${answerParentBean.rightQaCount}"
        findViewById<TextView>(R.id.wrongAnswerNumTv).text = "${answerParentBean.errorQaCount}"
    }
}
