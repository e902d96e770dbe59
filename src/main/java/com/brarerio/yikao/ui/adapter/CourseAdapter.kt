/*
 * Binds course rows showing a cover picture, chapter count, price, title and view count. Row taps
 * are reported through an optional OnItemClickListener. Data enters through the secondary
 * constructor or through setData, which refreshes the whole list. The no-arg constructor leaves
 * the inflater and list null, so it must not be used on its own before rows are created or
 * counted. Each bind first clears the texts, so fields that are not set again show nothing stale.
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
import com.brarerio.yikao.bean.Course
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.StringUtil

/*
 * 课程Adapter
 */
class CourseAdapter() : RecyclerView.Adapter<CourseAdapter.MyHolder>() {
    private var mList: List<Course>? = null
    private var mContext: Context? = null
    private var inflater: LayoutInflater? = null//当前类的布局加载器
    var mOnitemClickListener: OnItemClickListener? = null

    /**
     * Sets the context, the list and the inflater that onCreateViewHolder, getItemCount and the
     * picture loading depend on.
     */
    constructor(mContext: Context, list: List<Course>) : this() {
        this.mContext = mContext
        this.mList = list
        inflater = LayoutInflater.from(mContext)
    }

    fun setData(list: List<Course>) {
        this.mList = list
        if (mList == null) {
            this.mList = emptyList<Course>().toMutableList()
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseAdapter.MyHolder {
        var view = inflater!!.inflate(R.layout.item_course, parent, false)
        return MyHolder(view)
    }


    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: CourseAdapter.MyHolder, position: Int) {
        // The price is only written when isFree is 0 or 1, so clearing it here keeps a recycled
        // row from showing another course's price.
        holder.tvCourseNumber.text = ""
        holder.tvPeice.text = ""
        holder.tvTitle.text = ""
        holder.tvPlayNumber.text = ""
        // Without a picture the image is cleared; otherwise a recycled row would keep the old
        // cover.
        if (!StringUtil.isEmpty(mList!![position].vcPicture)) {
            GlideUitl.trimCompress(mContext, mList!![position].vcPicture, holder.imgBg)
        } else {
            holder.imgBg.setImageDrawable(null)
        }
        holder.tvCourseNumber.text = String.format(AppUtil.getString(R.string.classnum_text), mList!![position].sumChapter)
        // isFree 0 shows the free label in title_bg colour. isFree 1 shows sumPrice after a yuan
        // sign in aff5757 colour, for example sumPrice 99 gives ￥99. Any other value leaves the
        // price blank but keeps the previous text colour.
        if (mList!![position].isFree == 0) {
            holder.tvPeice.text = "免费"
            holder.tvPeice.setTextColor(AppUtil.getColors(R.color.title_bg))
        } else if (mList!![position].isFree == 1) {
            holder.tvPeice.text = "￥" + mList!![position].sumPrice
            holder.tvPeice.setTextColor(AppUtil.getColors(R.color.aff5757))
        }
        holder.tvTitle.text = mList!![position].vcName
        holder.tvPlayNumber.text = mList!![position].lookCount.toString()
        // The lambda captures the position at bind time, and a tap does nothing while no listener
        // is set.
        holder.itemView.setOnClickListener {
            mOnitemClickListener?.onItemClickListener(position,mList!![position])
        }

    }


    /**
     * All views are found once per holder; rlLayout is looked up but not used in binding.
     */
    class MyHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var imgBg: ImageView = itemview.findViewById(R.id.img_bg)
        var tvCourseNumber: TextView = itemview.findViewById(R.id.tv_course_number)
        var tvTitle: TextView = itemview.findViewById(R.id.tv_title)
        var tvPlayNumber: TextView = itemview.findViewById(R.id.tv_play_number)
        var tvPeice: TextView = itemview.findViewById(R.id.tv_peice)
        var rlLayout:RelativeLayout = itemview.findViewById(R.id.rl_layout)
    }

    /**
     * Sets the listener read by row clicks; the public field can also be assigned directly.
     */
    fun setOnClickLitener(mOnitemClickListener: OnItemClickListener) {
        this.mOnitemClickListener = mOnitemClickListener
    }

    /**
     * Receives the tapped row's position and its Course.
     */
    interface OnItemClickListener {
        fun onItemClickListener(position: Int, data: Course)
    }

}
