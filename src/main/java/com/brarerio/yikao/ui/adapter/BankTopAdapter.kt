/*
 * Shows BankTopBean entries as item_bank_top rows, each with a name and an icon, and reports taps
 * by row position to the OnItemClickListener registered with setOnClickLitener. The list is fixed
 * at construction, since no method replaces it. The no-arg constructor leaves the context, list
 * and inflater null, which makes inflating, sizing and binding throw.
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
import com.brarerio.yikao.bean.BankTopBean
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.GlideUitl

class BankTopAdapter() : RecyclerView.Adapter<BankTopAdapter.MyHolder>() {
    private var mContext: Context? = null
    private var mList: List<BankTopBean>? = null
    private var inflater: LayoutInflater? = null
    private var mOnItemClickListener: OnItemClickListener? = null

    constructor(mContext: Context, mList: List<BankTopBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        inflater = LayoutInflater.from(mContext)
    }

    interface OnItemClickListener {
        fun onItemClickListener(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = inflater?.inflate(R.layout.item_bank_top, parent, false)
        return MyHolder(view!!)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.tvName.setText("")
        // The text color is set on every bind, so a recycled row always starts from a303030.
        holder.tvName.setTextColor(AppUtil.getColors(R.color.a303030))
        holder?.tvName?.setText(mList!!.get(position).name)
        // img must be non-null and hold an integer string. A null throws a NullPointerException
        // and non-numeric text throws a NumberFormatException before the int reaches
        // loadImageNotCache.
        GlideUitl.loadImageNotCache(mContext, mList!!.get(position).img!!.toInt(),holder.imgIcon)
        // The listener is checked when the tap happens, so a row bound before setOnClickLitener
        // still reports taps.
        holder.itemView.setOnClickListener {
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onItemClickListener(position)
            }
        }
    }

    fun setOnClickLitener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName = itemView.findViewById<TextView>(R.id.tv_name)
        var imgIcon = itemView.findViewById<ImageView>(R.id.img_icon)
    }
}
