/*
 * Shows live sessions as cards with a cover, a teacher avatar, a start time, a title, a view count
 * and the teacher's name. It is built and fed the same way as the headline adapter, through the
 * two-argument constructor and setData. A tap reports the session's URL and its ID as a string.
 * The listener is a public property, so it can be set directly or through setOnClickLitener.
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
import com.brarerio.yikao.bean.Live
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.StringUtil
import com.solrirel.basemodule.view.CircleImageView

class HomeHotLiveAdapter : RecyclerView.Adapter<HomeHotLiveAdapter.MyHolder> {
    var mOnItemClickListener: OnItemClickListener? = null
    private var mContext: Context? = null
    private var mList: List<Live>? = null
    private var inflater: LayoutInflater? = null

    /**
     * The no-argument constructor leaves the inflater and list null. onCreateViewHolder and
     * getItemCount dereference them with !!, so the two-argument constructor is required.
     */
    constructor()

    constructor(mContext: Context, mList: List<Live>) : this() {
        this.mContext = mContext
        this.mList = mList
        inflater = LayoutInflater.from(mContext)
    }

    fun setData(mList: List<Live>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(inflater!!.inflate(R.layout.item_home_hot_live, parent, false))
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    /**
     * The four texts are cleared before they are filled, so a recycled holder never shows values
     * from another session.
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.tvDate.text = ""
        holder.tvTitle.text = ""
        holder.tvPlayNumber.text = ""
        holder.tvName.text = ""
        // The cover and the avatar are each loaded only when their URL is non-empty. Otherwise the
        // drawable is cleared, so a recycled card does not keep a stale image.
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
        holder.tvDate.text = mList!![position].lvBeginTime
        holder.tvTitle.text = mList!![position].lvTitle
        // The count is shown as plain digits, so a lookCount of 1200 appears as "1200".
        holder.tvPlayNumber.text = mList!![position].lookCount.toString()
        holder.tvName.text = mList!![position].teacherName
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // lvID is turned into a String for the listener, so an ID of 42 arrives as "42".
                // The position is fixed at bind time and is renewed when setData rebinds the rows.
                if (mOnItemClickListener != null) mOnItemClickListener?.onItemClickListener(mList!![position].lvUrl, mList!![position].lvID.toString())
            }
        })
    }

    fun setOnClickLitener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    class MyHolder : RecyclerView.ViewHolder {
        var imgBg: ImageView
        var imgHead: CircleImageView
        var tvState: TextView
        var tvDate: TextView
        var tvTitle: TextView
        var tvPlayNumber: TextView
        var tvName: TextView

        constructor(itemView: View) : super(itemView) {
            imgBg = itemView.findViewById(R.id.img_bg)
            imgHead = itemView.findViewById(R.id.img_head)
            tvState = itemView.findViewById(R.id.tv_state)
            tvDate = itemView.findViewById(R.id.tv_date)
            tvTitle = itemView.findViewById(R.id.tv_title)
            tvPlayNumber = itemView.findViewById(R.id.tv_play_number)
            tvName = itemView.findViewById(R.id.tv_name)
        }
    }

    interface OnItemClickListener {
        fun onItemClickListener(url: String, lvID: String)
    }
}
