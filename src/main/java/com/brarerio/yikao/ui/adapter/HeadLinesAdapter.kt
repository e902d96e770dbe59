/*
 * Shows article headlines as cards with a cover picture, title, date and view count. The
 * two-argument constructor stores the context and list and makes the inflater. setData swaps the
 * list and redraws every row. Each bound row reports its article's ID to the listener registered
 * through setOnClickLitener.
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
import com.brarerio.yikao.bean.HeadLinesBean
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.StringUtil

class HeadLinesAdapter : RecyclerView.Adapter<HeadLinesAdapter.MyHoler> {
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mContext: Context? = null
    private var mList: List<HeadLinesBean>? = null
    private var inflater: LayoutInflater? = null

    /**
     * The no-argument constructor leaves the context, list and inflater null. onCreateViewHolder
     * and getItemCount use !! on these, so the adapter must be built with the other constructor
     * before it is shown.
     */
    constructor()

    constructor(mContext: Context, mList: List<HeadLinesBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        inflater = LayoutInflater.from(mContext)
    }

    /**
     * The given list is kept by reference and every row is rebound, so later changes to that list
     * show up on the next redraw.
     */
    fun setData(mList: List<HeadLinesBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHoler {
        return MyHoler(inflater!!.inflate(R.layout.item_headlines, parent, false))
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHoler, position: Int) {
        // The text fields are blanked first so a recycled holder never keeps text from its earlier
        // article.
        holder.tvTitle.text = ""
        holder.tvDate.text = ""
        holder.tvLookNumber.text = ""
        if (!StringUtil.isEmpty(mList!![position].articlePic)) {
            GlideUitl.trimCompress(mContext, mList!![position].articlePic, holder.imgBg)
        } else {
            // Clearing the drawable when no cover is given stops a recycled card from showing the
            // previous article's picture.
            holder.imgBg.setImageDrawable(null)
        }
        holder.tvTitle.text = mList!![position].articleTitle
        holder.tvDate.text = mList!![position].createDate
        holder.tvLookNumber.text = mList!![position].seeCount.toString()
        // The listener captures the position at bind time. A list change goes through setData,
        // which rebinds all rows and so renews these captured positions.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // With no listener registered, a tap does nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener?.onItemClickListener(mList!![position].articleID)
                }
            }
        })
    }

    fun setOnClickLitener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    class MyHoler : RecyclerView.ViewHolder {

        var imgBg: ImageView
        var tvDate: TextView
        var tvTitle: TextView
        var tvLookNumber: TextView

        constructor(itemView: View) : super(itemView) {
            imgBg = itemView.findViewById(R.id.img_bg)
            tvDate = itemView.findViewById(R.id.tv_date)
            tvTitle = itemView.findViewById(R.id.tv_title)
            tvLookNumber = itemView.findViewById(R.id.tv_look_number)
        }
    }

    interface OnItemClickListener {
        fun onItemClickListener(articleID: Int)
    }
}
