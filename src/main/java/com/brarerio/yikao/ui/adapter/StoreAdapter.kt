/*
 * Lists shop goods with a title, a price prefixed by ¥, the paid count followed by 人付款, and a
 * cover image. The cover is the first entry of pictureList, or a local placeholder. A tap reports
 * the row's adapter position to the listener set through setOnClickLitener. The list comes from
 * the two-argument constructor or from setData; the no-argument constructor leaves inflater and
 * mList null.
 */
package com.brarerio.yikao.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.Goods
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.StringUtil

/**
 * @Class           StoreAdapter
 * @Description     商店适配器
 */
class StoreAdapter : RecyclerView.Adapter<StoreAdapter.MyHolder> {
    private var mContext: Context? = null
    private var inflater: LayoutInflater? = null
    private var mList: ArrayList<Goods>? = null
    private var onItemClickListener: OnItemClickListener? = null

    constructor() : super()
    constructor(mContext: Context, mList: ArrayList<Goods>) : this() {
        this.mContext = mContext
        this.mList = mList
        this.inflater = LayoutInflater.from(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = inflater!!.inflate(R.layout.item_store, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // The listener must be set before any row is tapped; the click reports the position this
        // row had when it was bound.
        holder.itemView.setOnClickListener { onItemClickListener!!.onItemClickListener(position) }
        val goods = mList!![position]
        holder.tv_title.setText(goods.goodsName)
        holder.tv_price.setText("¥" + goods.goodsPrice)
        holder.tv_num.setText(goods.payedCount.toString() + "人付款")
        // pictureList must be non-null. When it is empty, the local placeholder drawable is
        // shown.
        val size = goods.pictureList?.size
        if (size!! > 0) {
            // Only the first picture is checked: for a pictureList of an empty string followed by
            // a URL, the placeholder is shown rather than the second entry.
            if (StringUtil.isNotEmpty(goods.pictureList?.get(0))) {
                GlideUitl.loadImageNotCache(mContext, goods.pictureList?.get(0), holder.iv_bg)
            } else {
                GlideUitl.loadImageNotCache(mContext, R.drawable.iv_shoping_back, holder.iv_bg)
            }
        } else {
            GlideUitl.loadImageNotCache(mContext, R.drawable.iv_shoping_back, holder.iv_bg)
        }
    }

    /**
     * Keeps the passed list itself, so the caller's later changes to it show after the next
     * notify; notifyDataSetChanged rebinds every row.
     */
    public fun setData(list: ArrayList<Goods>) {
        this.mList = list
        if (mList == null) {
            mList = ArrayList()
        }
        notifyDataSetChanged()
    }

    fun setOnClickLitener(mOnItemClickListener: OnItemClickListener) {
        onItemClickListener = mOnItemClickListener
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_bg: ImageView = itemView.findViewById(R.id.img_bg) as ImageView
        var tv_title: TextView = itemView.findViewById(R.id.tv_store_title) as TextView
        var tv_price: TextView = itemView.findViewById(R.id.tv_store_price) as TextView
        var tv_num: TextView = itemView.findViewById(R.id.tv_store_num) as TextView
    }

    interface OnItemClickListener {
        fun onItemClickListener(position: Int)
    }
}
