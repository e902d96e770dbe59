/*
 * Fills exam record rows through BaseQuickAdapter. The title shows the paper name, and the content
 * line joins the exam date, the total question count and the correct rate.
 */
package com.brarerio.yikao.ui.adapter

import android.annotation.SuppressLint
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.ExaminationRecordBean

class ExaminationRecordAdapter(data: List<ExaminationRecordBean>?):BaseQuickAdapter<ExaminationRecordBean, BaseViewHolder>(R.layout.item_exam_record, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: ExaminationRecordBean) {
        helper.itemView.findViewById<TextView>(R.id.titleTv).text = item.paperName
        // For example, a count of 20 and a rate of 85 give "<date>    共20题   正确率:85%".
        helper.itemView.findViewById<TextView>(R.id.contentTv).text = item.exameDate +"    共" + item.sumQaCount + "题" + "   正确率:" + item.rightPercent + "%"
    }
}
