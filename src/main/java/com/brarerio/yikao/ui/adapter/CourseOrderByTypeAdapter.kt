/*
 * Shows one text row per category bean and passes the tapped bean to a listener. The list comes
 * from the two-argument constructor or from setData. That same list drives the row count, the row
 * text and the bean handed to the callback. Nothing is selected or reordered here.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.CourseOrderByTypeBean

class CourseOrderByTypeAdapter : RecyclerView.Adapter<CourseOrderByTypeAdapter.MyHolder> {

    /**
     * Leaves inflater null, so rows can only be created after the two-argument constructor.
     */
    constructor()

    constructor(mContext: Context, mList: MutableList<CourseOrderByTypeBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        this.inflater = LayoutInflater.from(mContext)
    }

    private var mContext: Context? = null
    private var mList: MutableList<CourseOrderByTypeBean>? = null
    private var mOnItemClickListener: OnItemOrderByTypeClickListener? = null
    private var inflater: LayoutInflater? = null

    /**
     * Replaces the list reference and redraws every row.
     */
    fun setData(mLists: MutableList<CourseOrderByTypeBean>) {
        this.mList = mLists
        if (mList == null) {
            mList = emptyList<CourseOrderByTypeBean>().toMutableList()
        }

        notifyDataSetChanged()
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemOrderByTypeClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(inflater!!.inflate(R.layout.item_course_type, parent, false))
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        // A null scName leaves the TextView's current text untouched and does not clear it.
        if (mList!!.get(position).scName != null) {
            holder.type_text.text = mList!!.get(position).scName
        }
        // This fires for any tap on the row, and nothing happens if no listener has been set.
        holder.itemView.setOnClickListener(View.OnClickListener {
            mOnItemClickListener?.onTypeItemClickListener(mList!!.get(position))
        })
    }

    class MyHolder(itemVaiew: View) : RecyclerView.ViewHolder(itemVaiew) {
        var type_text = itemView.findViewById<AppCompatTextView>(R.id.type_text)
    }


    interface OnItemOrderByTypeClickListener {
        fun onTypeItemClickListener(orderByTypeBean: CourseOrderByTypeBean)
    }
}
