/*
 * Fills an answer-sheet grid from QaBean items. Each cell is labelled with its layout position,
 * not with a field of the item. An item whose dtResult is 1 gets green text on the "right"
 * background, and any other result gets white text on the "wrong" background.
 */
package com.brarerio.yikao.ui.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.QaBean

class TranscriptAdapter(data: List<QaBean>?) : BaseQuickAdapter<QaBean, BaseViewHolder>(
    R.layout.item_answer_sheet,
    data
) {

    /**
     * Both backgrounds are mutable, so a caller can swap them before rows bind.
     */
    internal var resRightBg = R.drawable.shape_e9f9ef_oval
    internal var reWrongBg = R.drawable.shape_ffbaba_oval

    override fun convert(helper: BaseViewHolder, item: QaBean) {
        with(helper.itemView) {
            findViewById<TextView>(R.id.tagTv).run {
                text = helper.layoutPosition.toString()
                // Every value other than 1, including unset or unexpected ones, is styled as
                // wrong.
                when(item.dtResult) {
                    1 -> {
                        setTextColor(Color.parseColor("#00D089"))
                        this.setBackgroundResource(resRightBg)
                    }
                    else -> {
                        setTextColor(Color.parseColor("#ffffff"))
                       this.setBackgroundResource(reWrongBg)
                    }
                }
            }
        }
    }

}
