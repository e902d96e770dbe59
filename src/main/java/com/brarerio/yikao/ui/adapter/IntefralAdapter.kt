/*
 * Shows point trades in a RecyclerView, one row per Trade with its name, a signed value and its
 * date. The list comes from the two-argument constructor or from setData. onCreateViewHolder
 * inflates item_integral through the inflater made from the constructor's context, and
 * onBindViewHolder fills the cached views in MyHolder. Tapping a row notifies a listener
 * registered through setOnClickLitener.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.Trade

class IntefralAdapter : RecyclerView.Adapter<IntefralAdapter.MyHolder> {
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mContext: Context? = null
    private var mList: List<Trade>? = null
    private var inflater: LayoutInflater? = null

    constructor()

    constructor(mContext: Context, mList: List<Trade>) {
        this.mContext = mContext
        this.mList = mList
        inflater = LayoutInflater.from(mContext)
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    fun setData(mList: List<Trade>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = inflater!!.inflate(R.layout.item_integral, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.tvTitle.setText(mList!![position].tradeName)
        var s = ""
        // The sign comes from tradeType: 1 gives "+", 2 gives "-", and any other value gives no
        // sign. For example, type 2 with tradeValue 30 displays "-30".
        if (mList!![position].tradeType == 1) {
            s = "+"
        } else if (mList!![position].tradeType == 2) {
            s = "-"
        }
        holder.tvNumber.setText(s + mList!![position].tradeValue)
        holder.tvDate.setText(mList!![position].tradeDate)

        holder.itemView.setOnClickListener {
            if (mOnItemClickListener != null) {
                // The listener always receives an empty string, with no position or trade.
                mOnItemClickListener!!.onItemClickListener("")
            }
        }
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        var tvDate = itemView.findViewById<TextView>(R.id.tv_date)
        var tvNumber = itemView.findViewById<TextView>(R.id.tv_number)
    }

    fun setOnClickLitener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClickListener(name: String)
    }
}
