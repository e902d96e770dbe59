/*
 * Binds each CommentInfo into an item_circle_detail row. The commenter picture is loaded through
 * GlideUitl's cached load, then the name, date and comment text are set, along with a floor label
 * made by formatting the floor string resource with item.floor.
 */
package com.brarerio.yikao.ui.adapter.circle

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.cricle.CommentInfo
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.view.CircleImageView

class CircleDetailAdapter(private val context: Context) : BaseQuickAdapter<CommentInfo, BaseViewHolder>(R.layout.item_circle_detail) {

    override fun convert(helper: BaseViewHolder?, item: CommentInfo?) {
        var imageView :CircleImageView = helper!!.getView(R.id.head)
        GlideUitl.loadImageHasCache(context,item!!.commentObjectPic,imageView)
        helper.setText(R.id.name,item.commentObjectName)
                .setText(R.id.time,item.commentDate)
                .setText(R.id.detail,item.comment)
                .setText(R.id.floor,String.format(context.resources.getString(R.string.floor),item.floor))
    }
}
