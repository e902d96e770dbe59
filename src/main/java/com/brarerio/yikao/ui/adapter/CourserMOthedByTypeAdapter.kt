/*
 * Lists CourseMothedByTypeBean entries as rows showing each entry's scName, and reports a tapped
 * entry through OnItemMothedByTypeClickListener. Rows use the item_course_type layout and its
 * type_text view. The inflater and list are only filled by the two-argument constructor, which
 * must be used before the RecyclerView asks for a count or a view. setData replaces the list and
 * redraws all rows.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.CourseMothedByTypeBean

class CourserMOthedByTypeAdapter() : RecyclerView.Adapter<CourserMOthedByTypeAdapter.MyHolder>() {

    private var mContext: Context? = null
    private var mList: List<CourseMothedByTypeBean>? = null
    private var inflater: LayoutInflater? = null

    constructor(mContext: Context, mList: List<CourseMothedByTypeBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        inflater = LayoutInflater.from(mContext)
    }

    /**
     * Stores the passed list by reference rather than copying it, then calls notifyDataSetChanged
     * so every visible row is bound again.
     */
    fun setData(mLists: List<CourseMothedByTypeBean>) {
        this.mList = mLists

        if (this.mList == null) {
            this.mList = emptyList<CourseMothedByTypeBean>().toMutableList()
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
        // A null scName leaves the row's text unchanged.
        if (mList!!.get(position).scName != null) {
            holder.type_text.text = mList!!.get(position).scName

        }

        // The bean passed on is the one at the position this holder was bound with; taps are
        // ignored while no listener is registered.
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onTypeItemClickListener(mList!!.get(position))
        }
    }

    class MyHolder(itemVaiew: View) : RecyclerView.ViewHolder(itemVaiew) {
        var type_text = itemVaiew.findViewById<AppCompatTextView>(R.id.type_text)
    }

    /**
     * Holds at most one listener; each call to setOnItemClickListener replaces the one before.
     */
    private var mOnItemClickListener: OnItemMothedByTypeClickListener? = null

    fun setOnItemClickListener(mOnItemClickListener: OnItemMothedByTypeClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }


    interface OnItemMothedByTypeClickListener {
        fun onTypeItemClickListener(mothedByTypeBean: CourseMothedByTypeBean)
    }
}
