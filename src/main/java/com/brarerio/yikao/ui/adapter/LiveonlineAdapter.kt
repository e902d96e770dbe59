/*
 * Shows live sessions in a RecyclerView, one row per Live with a background picture, teacher
 * avatar, start time, title, view count and teacher name. The list comes from the two-argument
 * constructor or from setData, and onCreateViewHolder inflates item_live_online through the
 * inflater built from that constructor's context. onBindViewHolder loads images with
 * GlideUitl.trimCompress and fills the text views cached in MyHolder. Tapping a row passes the
 * item's lvUrl and lvID to the listener.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.Live
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.StringUtil
import com.solrirel.basemodule.view.CircleImageView

class LiveonlineAdapter : RecyclerView.Adapter<LiveonlineAdapter.MyHolder> {
    /**
     * This field is public, so the listener can be set directly or through setOnClickLitener.
     */
    var mOnItemClickListener: OnItemClickListener? = null
    private var mContext: Context? = null
    private var mList: List<Live>? = null
    private var inflater: LayoutInflater? = null

    constructor()

    constructor(mContext: Context, mList: List<Live>) {
        this.mContext = mContext
        this.mList = mList
        inflater = LayoutInflater.from(mContext)
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged so every row is bound again.
     */
    fun setData(mList: List<Live>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = inflater!!.inflate(R.layout.item_live_online, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        // Needs mList to be set first, by the two-argument constructor or by setData.
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        // All four text views are blanked before they are filled from the item below.
        holder.tvDate.setText("")
        holder.tvTitle.setText("")
        holder.tvPlayNumber.setText("")
        holder.tvName.setText("")

        // An empty lvPic or teacherHeadPic skips loading and clears that ImageView.
        if (!StringUtil.isEmpty(mList!![position].lvPic)) {
            GlideUitl.trimCompress(mContext, mList!![position].lvPic, holder.imgBg)
        } else {
            holder.imgBg.setImageDrawable(null)
        }
        if (!StringUtil.isEmpty(mList!![position].teacherHeadPic)) {
            GlideUitl.trimCompress(mContext, mList!![position].teacherHeadPic, holder.imgHead)
        } else {
            holder.imgHead.setImageDrawable(null)
        }

        holder.tvDate.setText(mList!![position].lvBeginTime)
        holder.tvTitle.setText(mList!![position].lvTitle)
        // lookCount is converted to a String first because TextView.setText(Int) would treat the
        // number as a string resource id.
        holder.tvPlayNumber.setText(mList!![position].lookCount.toString())
        holder.tvName.setText(mList!![position].teacherName)

        holder.itemView.setOnClickListener {
            if (mOnItemClickListener != null) {
                // The position captured at bind time picks the item. Its lvID is passed as text,
                // so an id of 12 arrives as "12".
                mOnItemClickListener?.onItemClickListener(mList!![position].lvUrl, mList!![position].lvID.toString())
            }
        }
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgBg = itemView.findViewById<ImageView>(R.id.img_bg)
        var imgHead = itemView.findViewById<CircleImageView>(R.id.img_head)
        var tvState = itemView.findViewById<TextView>(R.id.tv_state)
        var tvDate = itemView.findViewById<TextView>(R.id.tv_date)
        var tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        var tvPlayNumber = itemView.findViewById<TextView>(R.id.tv_play_number)
        var tvName = itemView.findViewById<TextView>(R.id.tv_name)
        var rlLayout = itemView.findViewById<RelativeLayout>(R.id.rl_layout)
    }

    fun setOnClickLitener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClickListener(name: String, lvID: String)
    }
}
