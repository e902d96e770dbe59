/*
 * Binds the image cells used by the circle compose, my-circle and detail screens. The "default"
 * marker becomes the add-button cell, and any other string is an image path loaded without cache.
 * The delete icon shows only when the context is WriteCircleActivity. Clicks registered through
 * addOnClickListener reach BaseQuickAdapter's item-child-click listener, so the hosting screen
 * handles add and delete.
 */
package com.brarerio.yikao.ui.adapter.circle

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarerio.yikao.R
import com.brarerio.yikao.ui.activity.CircleDetailActivity
import com.brarerio.yikao.ui.activity.MyCircleActivity
import com.brarerio.yikao.ui.activity.WriteCircleActivity
import com.solrirel.basemodule.util.GlideUitl

class WriteCircleAdapter(private val context: Context) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_write_circle) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val writeDeleteImage = helper.getView<ImageView>(R.id.write_delete_image)
        val writeAddLayout = helper.getView<LinearLayout>(R.id.write_add_layout)
        val writeImage = helper.getView<ImageView>(R.id.write_image)
        // Rows are recycled, so each branch sets the visibility of all three views itself.
        if (item == "default") {
            writeDeleteImage.visibility = View.GONE
            writeAddLayout.visibility = View.VISIBLE
            writeImage.visibility = View.GONE
            // Only the add cell registers a click here, so the host learns when the user wants
            // another image.
            helper.addOnClickListener(R.id.write_add_layout)
        } else {
            // The branch is chosen by the concrete activity type of the context. With any other
            // context nothing is loaded and the row's visibility is left as it was.
            if (context is WriteCircleActivity) {
                GlideUitl.loadImageNotCachePhotos(context, item, writeImage)
                writeAddLayout.visibility = View.GONE
                writeImage.visibility = View.VISIBLE
                writeDeleteImage.visibility = View.VISIBLE
                // Only the compose screen registers delete clicks, so images can be removed only
                // there.
                helper.addOnClickListener(R.id.write_delete_image)
            } else if (context is MyCircleActivity) {
                GlideUitl.loadImageNotCachePhotos(context, item, writeImage)
                writeAddLayout.visibility = View.GONE
                writeDeleteImage.visibility = View.GONE
                writeImage.visibility = View.VISIBLE
            }else if(context is CircleDetailActivity){
                GlideUitl.loadImageNotCachePhotos(context, item, writeImage)
                writeAddLayout.visibility = View.GONE
                writeDeleteImage.visibility = View.GONE
                writeImage.visibility = View.VISIBLE
            }
        }
    }
}
