/*
 * Loads an image path into a view with Glide, using GlideOptions.defaultOption(). Both overloads
 * need a non-null context and view; the View overload also needs the view to be an ImageView, or
 * the cast throws.
 */
package com.brarerio.yikao.glide

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.sanjie.zy.widget.banner.loader.ImageLoader
import com.youth.banner.loader.ImageLoaderInterface

class GlideImageLoader : ImageLoader(), ImageLoaderInterface<View> {

    override fun displayImage(context: Context?, path: Any?, imageView: View?) {
        Glide.with(context!!).load(path)
                .apply(GlideOptions.defaultOption())
                .into(imageView!! as ImageView)
    }

    override fun displayImage(context: Context?, path:Any?, imageView:ImageView?) {
        Glide.with(context!!).load(path)
                .apply(GlideOptions.defaultOption())
                .into(imageView!!)
    }
}
