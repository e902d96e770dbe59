/*
 * Fills a list of system notifications, each row showing msgBj as title, msgDate as time and msgNr
 * as body. Rows are built from the item_system_inform layout with the inflater made in the
 * two-argument constructor. setData swaps in a new list and rebinds every row.
 */
package com.brarerio.yikao.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.SystemInfoBean

/**
 * @Class           SystemInformAdapter
 * @Description     系统通知适配器
 */
class SystemInformAdapter : RecyclerView.Adapter<SystemInformAdapter.MyHolder> {
    private var mContext: Context? = null
    private var inflater: LayoutInflater? = null
    private var mList: List<SystemInfoBean>? = null
    private var onItemClickListener: OnItemClickListener? = null

    /**
     * Leaves inflater and mList null; setData can supply the list, but onCreateViewHolder still
     * needs the inflater that only the other constructor sets.
     */
    constructor() : super()
    constructor(mContext: Context, mList: List<SystemInfoBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        this.inflater = LayoutInflater.from(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = inflater!!.inflate(R.layout.item_system_inform, parent, false)
        return MyHolder(view)
    }

    /**
     * Requires mList to have been set by a constructor or by setData before the RecyclerView asks
     * for a count.
     */
    override fun getItemCount(): Int {
        return mList!!.size
    }

    fun setData(list: List<SystemInfoBean>) {
        this.mList = list
        if (mList == null) {
            mList = ArrayList()
        }
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Each field is read straight from the bean at position, with no formatting of msgDate.
        holder.item_title.setText(mList!![position].msgBj)
        holder.item_system_time.setText(mList!![position].msgDate)
        holder.item_system_data.setText(mList!![position].msgNr)
    }

    fun setOnClickLitener(mOnItemClickListener: OnItemClickListener) {
        onItemClickListener = mOnItemClickListener
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item_title: TextView = itemView.findViewById(R.id.item_title) as TextView
        val item_system_time: TextView = itemView.findViewById(R.id.item_system_time) as TextView
        val item_system_data: TextView = itemView.findViewById(R.id.item_system_data) as TextView
    }

    interface OnItemClickListener {
        fun onItemClickListener(position: Int)
    }
}
