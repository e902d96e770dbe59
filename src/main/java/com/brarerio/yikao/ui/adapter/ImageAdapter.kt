/*
 * Binds a list of image URLs, one per cell, forcing every cell to a fixed width given by the
 * caller. GoodsEvaluationAdapter uses it for review pictures with a width of one third of the
 * screen.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView

import com.brarerio.yikao.R
import com.solrirel.basemodule.util.GlideUitl
import com.sanjie.zy.adpter.ZYRecyclerViewAdapter
import com.sanjie.zy.adpter.ZYViewHolder

import java.util.ArrayList

class ImageAdapter(private val context: Context, recyclerView: RecyclerView,
                   list: ArrayList<String>, private val width: Int) :
        ZYRecyclerViewAdapter<String>(recyclerView, list, R.layout.item_image_view) {
    override fun bindData(holder: ZYViewHolder?, data: String?, position: Int) {
        val view = holder!!.getView(R.id.itemImageView) as AppCompatImageView
        // Only the width is changed; the height stays as the layout sets it. Assigning
        // layoutParams back makes the view lay itself out again at the new width.
        view.layoutParams = view.layoutParams.also {
            it.width = width
        }
        GlideUitl.loadImageNotCache(this.context, data!!, view)
    }
}
