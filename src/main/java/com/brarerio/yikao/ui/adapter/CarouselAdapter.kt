/*
 * Shows Banner items in item_carousel rows and reports a tap's position to OnItemClickListener.
 * The listener can be assigned directly through the public mOnitemClickListener or through
 * setOnClickLitener, since both write the same field. setData replaces the list and calls
 * notifyDataSetChanged, so every row rebinds. The no-arg constructor leaves the context, list and
 * inflater null, which makes inflating, sizing and binding throw.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.Banner
import com.solrirel.basemodule.util.GlideUitl

class CarouselAdapter() : RecyclerView.Adapter<CarouselAdapter.MyHolder>() {
    private var mContext: Context? = null
    private var mList: List<Banner>? = null
    private var inflater: LayoutInflater? = null
    var mOnitemClickListener: OnItemClickListener? = null

    constructor(mContext: Context, mList: List<Banner>) : this() {
        this.mContext = mContext
        this.mList = mList
        inflater = LayoutInflater.from(mContext)
    }

    fun setData(mList: List<Banner>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = inflater!!.inflate(R.layout.item_carousel, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        // The list is asserted non-null here, so the adapter cannot be attached before a list is
        // set.
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // A banner row loads bannerImage into its ImageView and reports taps to the listener.
        GlideUitl.loadBanner(mContext, mList!!.get(position).bannerImage,holder.imgCarousel)
        // The position is captured at bind time, while the listener is read at tap time, so
        // setting it later still works.
        holder.itemView.setOnClickListener { mOnitemClickListener?.onItemClickListener(position) }
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgCarousel = itemView.findViewById<ImageView>(R.id.img_carousel)

    }

    /**
     * This does the same job as assigning mOnitemClickListener directly, and whichever runs last
     * wins.
     */
    fun setOnClickLitener(mOnItemClickListener: OnItemClickListener) {
        this.mOnitemClickListener = mOnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClickListener(position: Int)
    }
}
