/*
 * Shows chat conversation summaries in a RecyclerView, one row per ChatTj with avatar, name,
 * unread badge, last-message preview and time. The list comes from the two-argument constructor or
 * from setData, which swaps it and calls notifyDataSetChanged so every row is counted and bound
 * again. onCreateViewHolder inflates item_inform with the inflater built from the constructor's
 * context. MyHolder caches the row's views, and onBindViewHolder fills them from the item at that
 * position. A listener set through setOnClickLitener gets the position and item of a tapped row.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.ChatTj
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.StringUtil
import com.solrirel.basemodule.view.CircleImageView

class InformListAdapter : RecyclerView.Adapter<InformListAdapter.MyHolder> {
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mContext: Context? = null
    private var mList: List<ChatTj>? = null
    private var inflater: LayoutInflater? = null

    constructor()

    /**
     * The context is kept for image loading in onBindViewHolder, and the inflater built from it is
     * what onCreateViewHolder uses.
     */
    constructor(mContext: Context, mList: List<ChatTj>) {
        this.mContext = mContext
        this.mList = mList
        inflater = LayoutInflater.from(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View? = inflater?.inflate(R.layout.item_inform, parent, false)
        return MyHolder(view!!)
    }

    override fun getItemCount(): Int {
        // Needs mList to be set first, by the two-argument constructor or by setData.
        return mList!!.size
    }

    /**
     * Stores the caller's list reference itself, then asks the RecyclerView to rebind all rows.
     */
    fun setData(mLists: List<ChatTj>) {
        this.mList = mLists

        if (mList == null) {
            mList = emptyList<ChatTj>().toMutableList()
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // When objectPic is empty, the bundled iv_head drawable is loaded instead, so a reused row
        // never keeps the previous avatar.
        if (StringUtil.isNotEmpty(mList!![position].objectPic)) {
            GlideUitl.loadImageNotCache(mContext, mList!![position].objectPic, holder.item_head)
        } else {
            GlideUitl.loadImageNotCache(mContext, R.drawable.iv_head, holder.item_head)
        }

        holder.item_name.setText(mList!![position].objectName)
        // The badge shows only for a positive count; zero or a negative count hides it.
        if (mList!![position].noReadCount > 0) {
            holder.tv_delivery.setVisibility(View.VISIBLE)
        } else {
            holder.tv_delivery.setVisibility(View.GONE)
        }

        // Counts above 99 are capped. For example, 150 unread shows "99" and 42 shows "42".
        if (mList!![position].noReadCount > 99) {
            holder.tv_delivery.setText("99")
        } else {
            holder.tv_delivery.setText( mList!![position].noReadCount.toString())
        }

        // A type other than 1 or 2 sets no text, so chat_data keeps whatever the reused row
        // already showed.
        when (mList!![position].lastMsgType) {
            //输入框类型；1 普通文本,2图片
            1 -> {
                holder.chat_data.setText(mList!![position].lastMsgContent)
            }

            2 -> {
                holder.chat_data.setText("图片")
            }
        }
        holder.chat_time.setText(mList!![position].lastMsgDate)

        // The lambda captures position as it was at bind time and passes that index and the item
        // at it.
        holder.itemView.setOnClickListener {
            if (mOnItemClickListener != null) {
                mOnItemClickListener!!.onItemClickListener(position, mList!![position])
            }
        }
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val item_head = itemView.findViewById<CircleImageView>(R.id.item_head)
        val item_name = itemView.findViewById<TextView>(R.id.item_name)
        val chat_data = itemView.findViewById<TextView>(R.id.chat_data)
        val chat_time = itemView.findViewById<TextView>(R.id.chat_time)
        val tv_delivery = itemView.findViewById<TextView>(R.id.tv_delivery)
    }

    fun setOnClickLitener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClickListener(position: Int, chatItem: ChatTj)
    }
}
