/*
 * Fills each item_practice row of the question-bank paper list with the paper name and a summary
 * line built from a QuestionBankPracticeBean. BaseQuickAdapter inflates the layout and calls
 * convert for every bound item, so this class only maps bean fields onto the two TextViews.
 */
package com.brarerio.yikao.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.QuestionBankPracticeBean
import com.brarerio.yikao.util.SpannableStringUtils

/** 题库列表界面试卷列表适配器
 */
class QuestionBankPracticeAdapter(data: List<QuestionBankPracticeBean>?) :
        BaseQuickAdapter<QuestionBankPracticeBean, BaseViewHolder>(R.layout.item_practice, data) {

    override fun convert(helper: BaseViewHolder, item: QuestionBankPracticeBean) {
        // The views are fetched from helper.itemView with findViewById on each bind rather than
        // being cached in a holder.
        helper.itemView.findViewById<TextView>(R.id.pagerNameTv).text = item.paperName
        // The first figure is errorCount plus rightCount. For example, 50 total,
        // 5 wrong and 20 right gives "25/50题", printed after answerDate and a wide gap.
        helper.itemView.findViewById<TextView>(R.id.contentTv).text = SpannableStringUtils.getBuilder(item.answerDate)
                .append("        ")
                .append("已做题")
                .append("  ")
                .append((item.errorCount + item.rightCount).toString())
                .append("/")
                .append(item.sumQaCount.toString())
                .append("题")
                .create()
    }
}
