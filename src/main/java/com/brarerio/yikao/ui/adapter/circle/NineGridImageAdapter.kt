/*
 * Supplies a nine-grid image view with how each cell shows its URL string and how presses on a
 * cell are handled. The "add" marker shows a local add-image icon, and any other string is loaded
 * through Glide with one shared option set. A tap goes to the registered click listener if there
 * is one, and otherwise opens the image preview. A long press tells the long-press listener first
 * and then defers to the base class. Callers register listeners with the add methods, which wrap a
 * Kotlin lambda in the nested interface, and each call replaces the earlier listener.
 */
package com.brarerio.yikao.ui.adapter.circle

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.brarerio.yikao.R
import com.solrirel.basemodule.BaseAPI
import com.solrirel.basemodule.base.BaseApplication
import com.solrirel.basemodule.ui.activity.ImgPreviewActivity
import com.jaeger.ninegridimageview.NineGridImageViewAdapter

open class NineGridImageAdapter : NineGridImageViewAdapter<String>() {

    /**
     * Set by addOnItemImageClickListener; while it is null, taps fall back to opening the preview
     * activity.
     */
    private var itemImageClickListener: OnItemImageClickListener? = null
    /**
     * Set by addOnItemImageLongClickListener; while it is null, long presses reach only the base
     * class.
     */
    private var itemImageLongClickListener: OnItemImageLongClickListener? = null


    /**
     * Built once per adapter and reused for every load; RESOURCE puts the decoded, center-cropped
     * image in the disk cache rather than the source data.
     */
    private val options = RequestOptions()
            .centerCrop()
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)


    override fun onDisplayImage(context: Context, imageView: ImageView, url: String) { //"add" 显示添加图片的图标，其余使用Glide加载图片
        if (url == "add") {
            imageView.setImageResource(R.mipmap.icon_add_image)
        } else {
            // The failure drawable is set as the background, so it stays visible behind the image
            // and remains if the load fails.
            imageView.setBackgroundResource(R.drawable.nim_default_img_failed)
            // Loads with the application context, so the request is not tied to the hosting
            // activity's lifecycle.
            Glide.with(BaseApplication.getmContext()).load(url).apply(options).into(imageView)
        }
    }

    override fun generateImageView(context: Context): ImageView {
        return super.generateImageView(context)
    }

    /**
     * A click opens the preview with the single URL at that index, unless a click listener is set.
     */
    override fun onItemImageClick(context: Context, imageView: ImageView, index: Int, photoList: MutableList<String>) { //打开大图预览
        val s = photoList[index]
        // Blank entries are ignored, so neither the listener nor the preview fires for them.
        if (s.isEmpty())
            return
        if (itemImageClickListener != null) {
            // The listener receives the URL string at that index, not the whole list.
            itemImageClickListener!!.onItemImageClick(context, imageView, index, s)
            return
        }
        val intent = Intent(context, ImgPreviewActivity::class.java)
        intent.putExtra(BaseAPI.imgUrl, s)
        context.startActivity(intent)
    }

    override fun onItemImageLongClick(context: Context?, imageView: ImageView?, index: Int, list: MutableList<String>?): Boolean {
        if (itemImageLongClickListener != null) {
            // Runs before the base class and passes the element at the pressed index.
            itemImageLongClickListener!!.onItemImageLongClick(context, imageView, index, list!![index])
        }
        // The result always comes from the base class, whether or not a listener ran.
        return super.onItemImageLongClick(context, imageView, index, list)
    }


    /**
     * Each call replaces any earlier long-press listener.
     */
    fun addOnItemImageLongClickListener(c: (context: Context?, imageView: ImageView?, index: Int, picturePath: String) -> Unit) {
        itemImageLongClickListener = object : OnItemImageLongClickListener {
            override fun onItemImageLongClick(context: Context?, imageView: ImageView?, index: Int, picturePath: String) {
                c.invoke(context, imageView, index, picturePath)
            }
        }
    }

    interface OnItemImageLongClickListener {
        fun onItemImageLongClick(context: Context?, imageView: ImageView?, index: Int, picturePath: String)
    }

    /**
     * Once this is set, a tap no longer opens the preview.
     */
    fun addOnItemImageClickListener(c: (context: Context?, imageView: ImageView?, index: Int, picturePath: String) -> Unit) {
        itemImageClickListener = object : OnItemImageClickListener {
            override fun onItemImageClick(context: Context?, imageView: ImageView?, index: Int, picturePath: String) {
                c.invoke(context, imageView, index, picturePath)
            }
        }
    }

    interface OnItemImageClickListener {
        fun onItemImageClick(context: Context?, imageView: ImageView?, index: Int, picturePath: String)
    }
}
