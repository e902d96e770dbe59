/*
 * Shows CourseBean entries in a RecyclerView, one item_collect_video row each, with name, count,
 * picture and a price or free label. A tap passes the entry's vcpID to the listener. The
 * two-argument constructor must be used, since it alone sets the context and inflater that binding
 * and view creation need. setData replaces the list and redraws all rows.
 */
package com.brarerio.yikao.ui.adapter.collect

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.CourseBean
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.GlideUitl

class CollcetVideoAdapter() : RecyclerView.Adapter<CollcetVideoAdapter.MyHolder>() {

    var mOnClickListener: OnClickListener? = null

    var mContext: Context? = null

    var mList: MutableList<CourseBean>? = null

    var inflater: LayoutInflater? = null

    constructor(mContext: Context, mList: MutableList<CourseBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        inflater = LayoutInflater.from(mContext)
    }

    fun setData(mList: MutableList<CourseBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder( inflater!!.inflate(R.layout.item_collect_video, parent, false))
    }

    override fun getItemCount() = mList!!.size


    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        holder.tv_name.text = ""
        holder.tv_number.text = ""
        holder.tv_price.text = ""

        // Drops the old drawable before the new load starts, so a recycled row shows no stale
        // picture while the image arrives.
        holder.iv_commodity_bg.setImageDrawable(null)
        GlideUitl.loadImageNotCache(mContext,mList!![position].vcpPicture,holder.iv_commodity_bg)

        holder.tv_name.text = mList!![position].vcpName
        ///播放次数
        holder.tv_number.text = mList!![position].lookCount.toString()

        // Compares exactly with 0.0, so only a zero price shows the free label; a price such as
        // 12.5 shows "¥12.5". Both branches set the colour, because a recycled view keeps its last
        // colour.
        if (mList!![position].vcpPrice == 0.0) {
            holder.tv_price.setTextColor(AppUtil.getColors(R.color.a29cccc))
            holder.tv_price.text = AppUtil.getString(R.string.free_text)
        } else {
            holder.tv_price.setTextColor(AppUtil.getColors(R.color.aff4949))
            holder.tv_price.text = "¥${mList!![position].vcpPrice}"
        }

        // The handler keeps the position from this bind and looks up mList at click time. The
        // matching vcpID is then widened to Long for the listener.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                if (mOnClickListener != null) {
                    // The safe call skips the tap when no listener has been set.
                    mOnClickListener?.onClickListener(mList!![position].vcpID.toLong())
                }
            }
        })
    }

    fun setOnClickListener(mOnClickListener: OnClickListener) {

        this.mOnClickListener = mOnClickListener

    }


    /**
     * Callback for a tapped row, given that row's vcpID.
     */
    interface OnClickListener {

        fun onClickListener(vcID: Long)

    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var iv_commodity_bg = itemView.findViewById<ImageView>(R.id.iv_commodity_bg)

        var tv_name = itemView.findViewById<TextView>(R.id.tv_name)

        var tv_number = itemView.findViewById<TextView>(R.id.tv_number)

        var tv_price = itemView.findViewById<TextView>(R.id.tv_price)

    }


}
