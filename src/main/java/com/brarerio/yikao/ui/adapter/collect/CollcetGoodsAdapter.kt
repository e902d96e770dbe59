/*
 * Shows GoodsBean entries in a RecyclerView, one item_collect_goods row each, and reports row taps
 * to a listener. Use the two-argument constructor, because only it sets the context and inflater;
 * with the empty constructor, onCreateViewHolder and getItemCount would throw. setData swaps the
 * whole list and redraws every row. The listener may be set at any time, since it is read only
 * when a tap happens.
 */
package com.brarerio.yikao.ui.adapter.collect

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.GoodsBean
import com.solrirel.basemodule.util.GlideUitl

class CollcetGoodsAdapter() : RecyclerView.Adapter<CollcetGoodsAdapter.MyHolder>() {


    var mOnClickListener: OnClickListener? = null

    var mContext: Context? = null

    var mList: MutableList<GoodsBean>? = null

    var inflater: LayoutInflater? = null

    constructor(mContext: Context, mList: MutableList<GoodsBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        inflater = LayoutInflater.from(mContext)
    }

    /**
     * Keeps the given list reference instead of copying it, so later changes to that list appear
     * on the next redraw.
     */
    fun setData(mList: MutableList<GoodsBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder( inflater!!.inflate(R.layout.item_collect_goods, parent, false))
    }

    override fun getItemCount() = mList!!.size


    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        // Clears a recycled holder's old text first, so it never shows the previous row's values.
        holder.tvStoreTitle.text = ""
        holder.tvStorePrice.text = ""
        holder.tvStoreNum.text = ""

        GlideUitl.loadImageNotCache(mContext,mList!![position].goodsName,holder.imgBg)

        holder.tvStoreTitle.text = mList!![position].goodsName
        holder.tvStorePrice.text = "¥${mList!![position].goodsPrice}"
        holder.tvStoreNum.text = "${mList!![position].lookCount}人付款"

        // Reads adapterPosition at tap time, so the index stays correct after inserts or removals.
        // NO_POSITION means the row is leaving the list, and the tap is dropped.
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                mOnClickListener?.onClickListener(pos)
            }
        }


    }

    fun setOnClickListener(mOnClickListener: OnClickListener) {

        this.mOnClickListener = mOnClickListener

    }


    interface OnClickListener {

        fun onClickListener(articleID: Int)

    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var imgBg = itemView.findViewById<ImageView>(R.id.img_bg)

        var tvStoreTitle = itemView.findViewById<TextView>(R.id.tv_store_title)

        var tvStorePrice = itemView.findViewById<TextView>(R.id.tv_store_price)

        var tvStoreNum = itemView.findViewById<TextView>(R.id.tv_store_num)

    }


}
