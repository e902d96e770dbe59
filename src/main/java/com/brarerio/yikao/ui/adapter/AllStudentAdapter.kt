/*
 * Lists students wrapped in CNPinyin, showing each name with a head picture and reporting row taps
 * to OnClickView. Through StickyHeaderAdapter, getHeaderId groups rows by their first character
 * and onBindHeaderViewHolder prints that character as the header. Only the secondary constructor
 * sets the context, list and inflater. With the no-arg constructor these stay null, and sizing,
 * inflating and binding then throw. setData swaps the list and refreshes every row.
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
import com.brarerio.yikao.bean.StudentsBean
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.StringUtil
import com.solrirel.basemodule.view.CircleImageView
import com.mjj.inhaul.adapter.StickyHeaderAdapter
import com.mjj.inhaul.cn.CNPinyin

class AllStudentAdapter() : RecyclerView.Adapter<AllStudentAdapter.MyHolder>(), StickyHeaderAdapter<HeaderHolder> {
    var mContext: Context? = null
    var mList: List<CNPinyin<StudentsBean>>? = null
    var inflater: LayoutInflater? = null
    var  onClickView:OnClickView?=null

    constructor(mContext: Context, mList: List<CNPinyin<StudentsBean>>) : this() {
        this.mContext = mContext
        this.mList = mList
        inflater = LayoutInflater.from(mContext)
    }

    fun setData(mList: List<CNPinyin<StudentsBean>>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = inflater!!.inflate(R.layout.item_all_student, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.tvName.setText("")
        // The wrapped data is cast to StudentsBean, so any other type throws a ClassCastException.
        val studentsBean: StudentsBean = mList!!.get(position).data as StudentsBean
        holder.tvName.setText(studentsBean.studentName)
        // Both branches load an image, so a recycled row never keeps the previous student's photo.
        // Without a studentPic it shows the local head_img drawable.
        if(!StringUtil.isEmpty(studentsBean.studentPic)){
            GlideUitl.loadHeadPic(mContext!!, studentsBean.studentPic,holder.ivHead as ImageView)
        }else{
            GlideUitl.loadHeadPic(mContext!!, R.drawable.head_img,holder.ivHead as ImageView)
        }
        // The position is captured at bind time, while onClickView is looked up at tap time.
        holder.itemView.setOnClickListener {
            if(onClickView!=null){
                onClickView?.onClickView(mList!!.get(position).data as StudentsBean)
            }
        }
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivHead = itemView.findViewById<CircleImageView>(R.id.iv_head)
        var tvName = itemView.findViewById<TextView>(R.id.tv_name)
    }

    /**
     * The first character is converted to a Long, so all rows that share a first character share
     * one header id. The list has to be ordered by that character for each letter to get a single
     * header.
     */
    override fun getHeaderId(childAdapterPosition: Int): Long {
        return mList!!.get(childAdapterPosition).getFirstChar().toLong()
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): HeaderHolder {
        return HeaderHolder(LayoutInflater.from(mContext).inflate(R.layout.item_header, parent, false))
    }

    override fun onBindHeaderViewHolder(holder: HeaderHolder?, childAdapterPosition: Int) {
        holder!!.tv_header.setText(mList!!.get(childAdapterPosition).getFirstChar().toString())
    }
    fun msetOnClickView(onClickView: OnClickView) {
        this.onClickView = onClickView
    }
    interface OnClickView {
        fun onClickView(studentBean:StudentsBean)
    }

}
