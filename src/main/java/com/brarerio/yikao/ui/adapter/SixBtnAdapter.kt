/*
 * Shows a list of menus, each row with its mpName as label and its mpPic loaded through GlideUitl,
 * and reports the tapped row's name to an OnItemClickListener. Data comes from the two-argument
 * constructor or from setData, which replaces the list and redraws every row.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.Menu
import com.solrirel.basemodule.util.GlideUitl

class SixBtnAdapter : RecyclerView.Adapter<SixBtnAdapter.MyHolder> {


    private var mContext: Context? = null
    private var mList: List<Menu>? = null
    private var inflater: LayoutInflater? = null

    fun setData(mList: List<Menu>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    var mOnItemClickListener: OnItemClickListener? = null

    /**
     * Leaves inflater and mList null; onCreateViewHolder needs inflater and getItemCount needs
     * mList, so this form alone cannot show rows.
     */
    constructor() : super()

    constructor(mContext: Context, mList: List<Menu>) : this() {
        this.mContext = mContext
        this.mList = mList
        this.inflater = LayoutInflater.from(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = inflater?.inflate(R.layout.item_home, parent, false)
        return MyHolder(view!!)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.tvName.text = ""
        holder.tvName.text = this.mList!![position].mpName
        // mpPic must be non-null for every bound item.
        GlideUitl.loadImageNotCache(mContext, this.mList!![position].mpPic!!, holder.imgIcon)
        // Taps are ignored while no listener is set; mpName must be non-null when a tap reaches
        // the listener.
        holder.itemView.setOnClickListener {
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onItemClickListener(mList!![position].mpName!!)
            }
        }
    }

    /**
     * 设置监听器
     */
    fun setOnClickLitener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(R.id.tv_name) as TextView
        var imgIcon: ImageView = itemView.findViewById(R.id.img_icon) as ImageView
    }

    /**
     * 点击事件监听器
     */
    interface OnItemClickListener {
        fun onItemClickListener(name: String)
    }

}
