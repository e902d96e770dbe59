/*
 * Binds each BrowseRecordBean to an item_browse_record row, showing the viewed object's name and
 * time with an icon chosen by lookObjectType. BaseQuickAdapter owns the view holders and the data
 * list.
 */
package com.brarerio.yikao.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.BrowseRecordBean
import kotlinx.android.synthetic.main.item_browse_record.view.*

class BrowseRecordAdapter: BaseQuickAdapter<BrowseRecordBean, BaseViewHolder>{

    constructor(data: List<BrowseRecordBean>?):super(R.layout.item_browse_record,data)

    override fun convert(helper: BaseViewHolder, item: BrowseRecordBean) {
        // run on itemView lets the synthetic view ids resolve against this row's view.
        helper.itemView.run {
            nameTv.text = item.lookObjectName
            dateTv.text = item.lookDateTime
            icIv.setImageResource(
                    when(item.lookObjectType){
                        1->R.drawable.ic_video_text
                        2->R.drawable.ic_text_text
                        3->R.drawable.ic_goods_text
                        else->R.drawable.ic_question_text
                    })
        }

    }

}
