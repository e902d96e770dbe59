/*
 * Shows course-type entries as rows inflated from item_course_type, each with its scName, and
 * hands a tapped entry to one registered listener. Construct it with the two-argument constructor,
 * because only that one sets the inflater and list that onCreateViewHolder and getItemCount read.
 * setData swaps in a new list and redraws every row.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.CourseTypeBean

class CourseTypeAdapter() : RecyclerView.Adapter<CourseTypeAdapter.MyHolder>() {

    private var mContext: Context? = null
    private var mList: List<CourseTypeBean>? = null
    private var inflater: LayoutInflater? = null

    constructor(mContext: Context, mList: List<CourseTypeBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        inflater = LayoutInflater.from(mContext)
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list appear on the next
     * redraw; notifyDataSetChanged rebinds all visible rows.
     */
    fun setData(mLists: List<CourseTypeBean>) {
        this.mList = mLists

        if (this.mList == null) {
            this.mList = emptyList<CourseTypeBean>().toMutableList()
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = inflater!!.inflate(R.layout.item_course_type, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // The row's text is set only when scName is non-null.
        if (mList!!.get(position).scName!=null){
            holder.type_text.text = mList!!.get(position).scName

        }

        // The handler looks up the bean at the position it was bound with; with no listener set, a
        // tap does nothing.
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onTypeItemClickListener(mList!!.get(position))
        }
    }

    class MyHolder(itemVaiew: View) : RecyclerView.ViewHolder(itemVaiew) {
        var type_text = itemVaiew.findViewById<AppCompatTextView>(R.id.type_text)
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }


    interface OnItemClickListener {
        fun onTypeItemClickListener(dataItem: CourseTypeBean)
    }
}
