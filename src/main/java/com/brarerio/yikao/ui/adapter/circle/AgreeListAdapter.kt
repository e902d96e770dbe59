/*
 * Binds each AgreeInfo into an item_agree_list row: the name and date go to text views, and the
 * picture URL is loaded into the round head image through GlideUitl's cached load.
 */
package com.brarerio.yikao.ui.adapter.circle

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.cricle.AgreeInfo
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.view.CircleImageView

class AgreeListAdapter(private val context: Context) : BaseQuickAdapter<AgreeInfo, BaseViewHolder>(R.layout.item_agree_list) {

    override fun convert(helper: BaseViewHolder?, item: AgreeInfo?) {
        helper!!.setText(R.id.name, item!!.likeObjectName)
                .setText(R.id.time, item.likeDate)
        var imageView :CircleImageView = helper.getView(R.id.head);
        GlideUitl.loadImageHasCache(context,item.likeObjectPic,imageView)
    }
}
