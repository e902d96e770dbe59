/*
 * Binds each ordered goods item to a row with its name, first picture, a rating bar, a text box
 * and a nested three-column picture grid. The grid shows the goods' own evaluationPicList, and the
 * last entry of that list is always drawn as the add-picture tile. Tapping that tile calls the add
 * listener with the goods and row position. Tapping any other tile removes that path from the
 * list, refreshes the grid and reports the removed path and tile index. Listeners are read when a
 * tile is tapped, so they can be set after rows are bound.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.OrderGoods
import com.brarerio.yikao.ui.view.HRatingBar
import com.solrirel.basemodule.util.GlideUitl
import com.sanjie.zy.adpter.ZYRecyclerViewAdapter
import com.sanjie.zy.adpter.ZYViewHolder
import com.sanjie.zy.utils.ZYDisplayUtils

/**
 * 订单商品评价列表适配器
 */
class EvaluationAdapter(context: Context, recyclerView: RecyclerView, list: ArrayList<OrderGoods>) :
    ZYRecyclerViewAdapter<OrderGoods>(recyclerView, list, R.layout.item_evaluation_goods) {
    val context = context
    private var addPictureListener: OnAddPictureListener? = null
    private var deletePictureListener: OnDeletePictureListener? = null
    override fun bindData(holder: ZYViewHolder?, data: OrderGoods?, position: Int) {

        holder!!.setText(R.id.itemGoodsName, data!!.goodsName)

        // Only the first picture is shown. A null goodsPictures list throws on the !!, and an
        // empty one passes an empty path.
        GlideUitl.loadImageNotCache(context, if (data.goodsPictures?.size!! > 0) data.goodsPictures!![0] else "", holder.getView<ImageView>(R.id.itemGoodsIcon))

        val evaluationRadioGroup = holder.getView<RadioGroup>(R.id.itemEvaluationRadioGroup)

        val evaluationRatingBar = holder.getView<HRatingBar>(R.id.itemEvaluationRatingBar)
        val evaluationEditText = holder.getView<AppCompatEditText>(R.id.itemEvaluationEditText)
        val recyclerView = holder.getView<RecyclerView>(R.id.itemEvaluationRecyclerView)
        val evaluationPicList = data.evaluationPicList
        // A fresh grid adapter is built on every bind around the goods' own list, so removals in
        // the grid change data.evaluationPicList directly.
        val pAdapter = PAdapter(recyclerView, evaluationPicList)
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.setAdapter(pAdapter)
        pAdapter.setOnItemClickListener(object : ZYRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(itemView: View?, index: Int) {
                // 最后一项为添加图片按钮，其余项点击即删除该图片
                if (index == data.evaluationPicList?.size!! - 1) {
                    addPictureListener?.addPicture(data, position)
                } else {

                    // The list is changed before the grid refresh, so the refresh already shows
                    // the shorter list. The index reported is the position the path had before
                    // removal.
                    val removedPath = data.evaluationPicList?.removeAt(index)
                    pAdapter.notifyDataSetChanged()
                    if (deletePictureListener != null) {
                        deletePictureListener!!.deletePicture(
                            removedPath!!,
                            index
                        )
                    }
                }
            }

        })

    }

    /**
     * Wraps the lambda in the interface and replaces any earlier add listener.
     */
    fun addOnAddPictureListener(onAddPictureListener: (OrderGoods, Int) -> Unit) {
        this.addPictureListener = object : OnAddPictureListener {
            override fun addPicture(goods: OrderGoods, position: Int) {
                onAddPictureListener(goods, position)
            }
        }
    }

    /**
     * Wraps the lambda in the interface and replaces any earlier delete listener.
     */
    fun addOnDeletePictureListener(onDeletePictureListener: (String, Int) -> Unit) {
        this.deletePictureListener = object : OnDeletePictureListener {
            override fun deletePicture(picturePath: String, position: Int) {
                onDeletePictureListener(picturePath, position)
            }
        }
    }

    /**
     * 添加图片
     */
    interface OnAddPictureListener {
        fun addPicture(goods: OrderGoods, position: Int)
    }

    /**
     * 删除图片
     */
    interface OnDeletePictureListener {
        fun deletePicture(picturePath: String, position: Int)
    }

    /**
     * Inner, so it can use the outer context for image loading. It reads the same list it is
     * given, so its size tracks removals made by the row's click handler.
     */
    inner class PAdapter(recyclerView: RecyclerView, list: List<String>?) :
        ZYRecyclerViewAdapter<String>(recyclerView, list) {
        val list = list
        override fun getItemLayoutResId(data: String?, position: Int): Int {
            // Only the last position inflates the add layout. This is why bindData checks which of
            // the two views exists in the holder.
            return if (position == list!!.size - 1) R.layout.item_image_add else R.layout.item_only_image
        }

        override fun bindData(holder: ZYViewHolder?, data: String?, position: Int) {
            val itemImage = holder!!.getView<AppCompatImageView>(R.id.itemImage)
            val imageAdd = holder.getView<LinearLayoutCompat>(R.id.itemImageAdd)
            if (itemImage != null) {
                val layoutParams = itemImage.layoutParams as ViewGroup.LayoutParams
                // Each tile is a square one third of the screen width. For example, on a 1080 px
                // wide screen each side is 360 px.
                layoutParams.width = ZYDisplayUtils.getScreenWidth() / 3
                layoutParams.height = layoutParams.width
                itemImage.layoutParams = layoutParams
                GlideUitl.loadImageNotCache(context, data!!, itemImage)
            }
            if (imageAdd != null) {
                val layoutParams = imageAdd.layoutParams
                layoutParams.width = ZYDisplayUtils.getScreenWidth() / 3
                layoutParams.height = layoutParams.width
                imageAdd.setLayoutParams(layoutParams)
                // A size of 4 means three photos plus the add entry, so the add tile is hidden and
                // no more photos can be picked.
                imageAdd.setVisibility(if (list?.size!! == 4) View.GONE else View.VISIBLE)
            }

        }
    }
}
