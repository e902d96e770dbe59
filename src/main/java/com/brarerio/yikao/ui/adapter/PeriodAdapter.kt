/*
 * Shows study records in a RecyclerView, one item_period row per Record, with the record's two
 * names, its study date and a cumulative-time line. Use the secondary constructor. It stores the
 * context and list and builds the LayoutInflater that onCreateViewHolder depends on. setData swaps
 * in a new list and redraws it. MyHolder looks up its four TextViews once, so onBindViewHolder
 * only assigns text.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.Record
import com.solrirel.basemodule.util.AppUtil

class PeriodAdapter(): RecyclerView.Adapter<PeriodAdapter.MyHolder>(){

    private var mOnItemClickListener: OnItemClickListener? = null

    private var mContext: Context? = null

    private var inflater: LayoutInflater? = null

    private var mList: List<Record>? = null

    // 设置 item 点击监听事件
    interface OnItemClickListener {
        fun onItemClickListener(name: String)
    }

    /**
     * The empty primary constructor leaves inflater and mList null, and onCreateViewHolder and
     * getItemCount dereference them with !!, so this constructor must run first.
     */
    constructor(mContext: Context, mList: List<Record>) : this() {
        this.mContext = mContext
        this.mList = mList
        inflater = LayoutInflater.from(mContext)
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound
     * rather than individual changes being animated.
     */
    fun setData(mList: List<Record>){
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = inflater!!.inflate(R.layout.item_period, parent, false)
        return MyHolder(view!!)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.tvTitle!!.text = mList!![position].vcName
        holder.tvClassName!!.text = mList!![position].vcpName
        holder.tvDate!!.text = mList!![position].studyDate
        // The minutes value gets the 分 suffix before it is put into the cumulative_hour_text
        // format string, so a studyTime of 30 passes "30分" as the argument.
        holder.tvHour!!.text = String.format(AppUtil.getString(R.string.cumulative_hour_text), mList!![position].studyTime.toString() + "分")
        //点击事件
        holder.itemView.setOnClickListener{
        }
    }

   class MyHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
       var tvTitle: TextView? = null
       var tvClassName: TextView? = null
       var tvDate: TextView? = null
       var tvHour: TextView? = null

       init {
           tvTitle = itemView.findViewById(R.id.tv_title)
           tvClassName = itemView.findViewById(R.id.tv_class_name)
           tvDate = itemView.findViewById(R.id.tv_date)
           tvHour = itemView.findViewById(R.id.tv_hour)
       }
   }

    fun setOnClickLitener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }
}
