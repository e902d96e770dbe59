/*
 * Lists product reviews, and under each one a grid of that review's pictures. Each review row
 * fills its avatar, name, date and text from an Evaluation. It then builds a nested three-column
 * ImageAdapter over the review's pictureList. The adapter passes one third of the screen width as
 * the cell width, so three pictures fill a row.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.Evaluation
import com.solrirel.basemodule.util.GlideUitl
import com.sanjie.zy.adpter.ZYRecyclerViewAdapter
import com.sanjie.zy.adpter.ZYViewHolder
import com.sanjie.zy.utils.ZYDisplayUtils

import java.util.ArrayList

class GoodsEvaluationAdapter(private val context: Context, recyclerView: RecyclerView,
                             list: ArrayList<Evaluation>) :
        ZYRecyclerViewAdapter<Evaluation>(recyclerView, list, R.layout.item_goods_evaluation) {

    /**
     * The cell width of the nested picture grid is read once, when the adapter is built. For
     * example, a screen 1080 px wide gives 360 px per picture.
     */
    private var width = ZYDisplayUtils.getScreenWidth() / 3

    /**
     * Both holder and data are asserted non-null, so a null from the base adapter throws here.
     */
    override fun bindData(holder: ZYViewHolder?, data: Evaluation?, position: Int) {
        GlideUitl.loadImageNotCache(this.context, data!!.commentObjectPic,
                holder!!.getView(R.id.itemGoodsEvaluationAvatar) as ImageView)
        holder.setText(R.id.itemGoodsEvaluationUsername, data.commentObjectName)
                .setText(R.id.itemGoodsEvaluationTime, data.commentDate)
                .setText(R.id.itemGoodsEvaluationContent, data.remark)
        (holder.getView(R.id.itemGoodsEvaluationPicRecyclerView) as RecyclerView).also {
            // A new layout manager and picture adapter are made on every bind. These replace
            // whatever a recycled row held, so pictures from an earlier review never stay visible.
            it.layoutManager = GridLayoutManager(this.context, 3)
            it.adapter = ImageAdapter(this.context, it, data.pictureList, width)
        }
    }
}
