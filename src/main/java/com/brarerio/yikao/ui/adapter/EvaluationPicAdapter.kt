/*
 * Supplies string image paths to a nine-grid image view and loads each one through GlideUitl
 * without caching. Creating image views and handling taps are left to the base adapter.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.solrirel.basemodule.util.GlideUitl
import com.jaeger.ninegridimageview.NineGridImageViewAdapter

class EvaluationPicAdapter : NineGridImageViewAdapter<String>() {

    /**
     * This field is set only through addOnItemImageLongClickListener.
     */
    private var itemImageLongClickListener: OnItemImageLongClickListener? = null

    override fun onDisplayImage(context: Context?, imageView: ImageView?, t: String?) {
        // The path and view may be null, and they are passed to the loader as they are.
        GlideUitl.loadImageNotCache(context, t, imageView)
    }

    override fun generateImageView(context: Context?): ImageView {
        return super.generateImageView(context)
    }

    override fun onItemImageClick(context: Context?, imageView: ImageView?, index: Int, list: MutableList<String>?) {
        super.onItemImageClick(context, imageView, index, list)
    }

    interface OnItemImageLongClickListener {
        fun onItemImageLongClick(context: Context?, imageView: ImageView?, index: Int, picturePath: String)
    }

    fun addOnItemImageLongClickListener(onItemImageLongClickListener: (context: Context?, imageView: ImageView?, index: Int, picturePath: String) -> Unit) {
        this.itemImageLongClickListener = object : OnItemImageLongClickListener {
            override fun onItemImageLongClick(context: Context?, imageView: ImageView?, index: Int, picturePath: String) {
            }
        }
    }
}
