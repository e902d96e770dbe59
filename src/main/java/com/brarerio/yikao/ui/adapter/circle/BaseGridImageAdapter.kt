/*
 * Base for the circle list adapters: subclasses call initGridImage to attach the one companion
 * NineGridImageAdapter, shared by every instance, to a grid and fill it with the item's addPics.
 */
package com.brarerio.yikao.ui.adapter.circle

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarerio.yikao.bean.cricle.CircleInfo
import com.jaeger.ninegridimageview.NineGridImageView

abstract class BaseGridImageAdapter(layoutRes: Int) : BaseQuickAdapter<CircleInfo, BaseViewHolder>(layoutRes) {
    companion object {

        val mAdapter = NineGridImageAdapter()

    }

    fun initGridImage(gridImage: NineGridImageView<String>, item: CircleInfo) {
        gridImage.setAdapter(mAdapter)
        gridImage.setImagesData(item.addPics)
    }
}
