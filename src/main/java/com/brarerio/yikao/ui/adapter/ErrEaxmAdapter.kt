/*
 * Binds each ErrEaxmBean to an item_err_exam row, showing its paper name and its error count
 * through BaseQuickAdapter's convert callback.
 */
package com.brarerio.yikao.ui.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.ErrEaxmBean

class ErrEaxmAdapter(data: List<ErrEaxmBean>?) :
    BaseQuickAdapter<ErrEaxmBean, BaseViewHolder>(R.layout.item_err_exam, data) {
    override fun convert(helper: BaseViewHolder, item: ErrEaxmBean) {
        helper.itemView.findViewById<TextView>(R.id.pagerNameTv).text = item.paperName
        // The count is converted to decimal text before display.
        helper.itemView.findViewById<TextView>(R.id.errNumTv).text = item.errorQaCount.toString()
    }
}
