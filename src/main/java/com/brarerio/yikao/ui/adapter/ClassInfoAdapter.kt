/*
 * Lists class members with a name and a round head picture. The secondary constructor supplies the
 * context, the list and the inflater, which onCreateViewHolder, getItemCount and the picture
 * loading dereference with !!. setData replaces the list and triggers a full rebind. Each bind
 * sets both the name and the picture, so recycled rows never keep a previous member's data.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.MemberList
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.StringUtil
import com.solrirel.basemodule.view.CircleImageView

class ClassInfoAdapter() : RecyclerView.Adapter<ClassInfoAdapter.MyHolder>() {
    var mContext: Context?=null
    var mList: List<MemberList>?=null
    var inflater: LayoutInflater?=null//当前类的布局加载器

    /**
     * Use this constructor; the no-arg one leaves the context, list and inflater null.
     */
    constructor(mContext: Context,mList: List<MemberList>):this(){
        this.mContext=mContext
        this.mList=mList
        inflater = LayoutInflater.from(mContext)
    }
    fun setData(mList: List<MemberList>){
        this.mList=mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassInfoAdapter.MyHolder {
        var view = inflater!!.inflate(R.layout.item_class_info_student, parent,false)
        return MyHolder(view)
    }


    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: ClassInfoAdapter.MyHolder, position: Int) {
        holder.tvName.text = ""
        holder.tvName.text = mList!![position].memberName
        // A non-empty memberPic is loaded through GlideUitl. Otherwise the bundled head_img
        // drawable is loaded into the same view, replacing whatever picture a recycled row held.
        if (!StringUtil.isEmpty(mList!![position].memberPic)) {
            GlideUitl.loadHeadPic(mContext!!, mList!![position].memberPic,holder.ivHead)
        } else {
            GlideUitl.loadHeadPic(mContext!!, R.drawable.head_img, holder.ivHead)
        }

    }


    /**
     * Both views are found once per holder, so binding does no view lookups.
     */
    class MyHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var ivHead: CircleImageView =itemview.findViewById(R.id.iv_head)
        var tvName: TextView =itemview.findViewById(R.id.tv_name)
    }

}
