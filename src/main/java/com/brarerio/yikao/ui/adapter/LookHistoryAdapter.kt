/*
 * A RecyclerView adapter that lists LookHistoryBean records, one row each, showing vcName, vcpName
 * and lookDate in three text views. Build it with the two-argument constructor, which sets the
 * context, list and inflater together. The no-argument primary constructor leaves all three null,
 * so onCreateViewHolder and getItemCount would throw on their `!!`. setData swaps in a new list
 * and redraws every row.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.LookHistoryBean

class LookHistoryAdapter() : RecyclerView.Adapter<LookHistoryAdapter.MyHolder>() {

    private var mContext: Context? = null
    private var mList: List<LookHistoryBean>? = null
    private var inflater: LayoutInflater? = null
    private var mOnItemClickListener: OnItemClickListener? = null


    /**
     * Keeps the caller's list reference as given, and creates the inflater here so
     * onCreateViewHolder can use it without a parent context.
     */
    constructor(mContext: Context, mList: List<LookHistoryBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        this.inflater = LayoutInflater.from(mContext)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = inflater!!.inflate(R.layout.item_look_history, parent, false)
        return MyHolder(view)
    }


    override fun getItemCount(): Int {
        // mList must be non-null whenever the RecyclerView asks for a count, because `!!` throws
        // on null.
        return mList!!.size
    }


    fun setData(list: List<LookHistoryBean>?) {
        mList = list
        // notifyDataSetChanged rebinds every visible row, since no per-item change is computed.
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.item_video_name.text = mList!![position].vcName
        holder.item_video_contents.text = mList!![position].vcpName
        holder.up_time.text = mList!![position].lookDate
    }


    /**
     * Looks up the three views once per inflated row, so onBindViewHolder only sets text on
     * recycled holders.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item_video_name: TextView  //名字
        var item_video_contents: TextView   //内容
        var up_time: TextView   //时间

        init {
            item_video_name = itemView.findViewById(R.id.item_video_name)
            item_video_contents = itemView.findViewById(R.id.item_video_contents)
            up_time = itemView.findViewById(R.id.up_time)
        }

    }

    interface OnItemClickListener {
        fun onItemClickListener(position: Int)
    }


    fun setOnClickLitener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }


}
