/*
 * Binds video course entries into rows that show a number, a title, a formatted duration and a
 * checked title marking the entry now playing. videoStatus picks which controls a row shows: 0
 * shows the play icon, 1 shows the share icon and a free-preview label, and 2 shows a price button
 * and the preview label. Tapping a row that is not playing moves the isPlay flag to it, redraws
 * every row and reports the bean to the listener. The share and price buttons report their bean
 * too. The list must be set before the RecyclerView asks for a count.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.VideoContensBean
import com.solrirel.basemodule.util.UtilsTime

class CourseContentsAdapter : RecyclerView.Adapter<CourseContentsAdapter.MyHolder> {

    /**
     * Leaves every field null; only the two-argument constructor sets inflater, which
     * onCreateViewHolder dereferences.
     */
    constructor()

    /**
     * The inflater is built once here and reused for every row this adapter creates.
     */
    constructor(mContext: Context, mList: MutableList<VideoContensBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        this.inflater = LayoutInflater.from(mContext)
    }

    private var mContext: Context? = null
    /**
     * The adapter holds the caller's list by reference, so the isPlay writes in the click handler
     * land in the caller's beans.
     */
    private var mList: MutableList<VideoContensBean>? = null
    private var mOnItemClickListener: OnItemOrderByTypeClickListener? = null
    private var inflater: LayoutInflater? = null

    /**
     * Swaps the list reference and redraws all rows, and the isPlay flags already in the new beans
     * decide which title is checked.
     */
    fun setData(mLists: MutableList<VideoContensBean>) {
        this.mList = mLists
        if (mList == null) {
            mList = emptyList<VideoContensBean>().toMutableList()
        }

        notifyDataSetChanged()
    }

    // Items with status 2 still have to be bought
    fun getBuyVideoList(): MutableList<VideoContensBean> {
        // A new list is built on each call, in adapter order, and is empty when nothing has status
        // 2; the beans in it are the ones the adapter shows.
        var list = emptyList<VideoContensBean>().toMutableList()
        mList!!.forEach {
            if (it.videoStatus == 2) {
                list.add(it)
            }
        }
        return list
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemOrderByTypeClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(inflater!!.inflate(R.layout.item_course_contens, parent, false))
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        // vcpID is shown as plain text, so an ID of 7 appears as "7".
        holder.item_course_num.text = mList!!.get(position).vcpID.toString()
        holder.item_course_title.text = mList!!.get(position).vcpName
        holder.item_course_time.text = UtilsTime.timeConversions2(mList!!.get(position).videoTime)
        // The checked state mirrors isPlay, so after a tap's full redraw only the tapped row is
        // checked.
        holder.item_course_title.isChecked = (mList!!.get(position).isPlay)
        // A status other than 0, 1 or 2 matches no branch, so the views keep whatever visibility
        // this recycled holder last had.
        when (mList!!.get(position).videoStatus) {
            1 -> {

                holder.pice_btn.visibility = View.GONE
                holder.item_play_btn.visibility = View.GONE
                holder.item_share_btn.visibility = View.VISIBLE
                // For example, a freeMinute of 3 shows the label with 3 in it, while 0 or a
                // negative value hides the label.
                if (mList!!.get(position).freeMinute > 0) {
                    holder.free_text.visibility = View.VISIBLE
                    holder.free_text.setText("可试看前${mList!!.get(position).freeMinute}分钟")
                } else {
                    holder.free_text.visibility = View.GONE
                }
            }
            0 -> {

                holder.pice_btn.visibility = View.GONE
                holder.item_play_btn.visibility = View.VISIBLE
                holder.item_share_btn.visibility = View.GONE
                holder.free_text.visibility = View.GONE
            }
            2 -> {
                // The price is put into the button text as is, so a vcpPrice of 9.9 reads "￥9.9
                // 购买".
                holder.pice_btn.setText("￥${mList!!.get(position).vcpPrice} 购买")
                holder.pice_btn.visibility = View.VISIBLE
                holder.item_play_btn.visibility = View.GONE
                holder.item_share_btn.visibility = View.GONE
                if (mList!!.get(position).freeMinute > 0) {
                    holder.free_text.visibility = View.VISIBLE
                    holder.free_text.setText("可试看前${mList!!.get(position).freeMinute}分钟")
                } else {
                    holder.free_text.visibility = View.GONE
                }
            }
        }
        // The listener is set again on every bind and captures the position this holder was bound
        // at.
        holder.itemView.setOnClickListener(View.OnClickListener {

            // Tapping the row that is already playing does nothing: it clears no flags and fires
            // no callback.
            if (!mList!![position].isPlay) {
                // Every flag is cleared first, so exactly one bean is left playing after the tap.
                for (i in 0 until mList!!.size) {
                    mList!![i].apply {
                        isPlay = false
                    }
                }

                mList!![position].apply {
                    isPlay = true
                }
                // The previously checked row can be anywhere in the list, so the whole list is
                // redrawn, not just the two changed rows.
                notifyDataSetChanged()
                mOnItemClickListener?.onItemContentsClickListener(mList!!.get(position))
            }

        })
        // This is wired on every bind, but the share icon is only visible for status 1.
        holder.item_share_btn.setOnClickListener {
            mOnItemClickListener?.onItemContenShareClickListener(mList!!.get(position))
        }
        // The price button is only visible for status 2, so a buy callback only comes from those
        // rows.
        holder.pice_btn.setOnClickListener {
            mOnItemClickListener?.onItemContenBuyClickListener(mList!!.get(position))
        }
    }

    /**
     * The seven views are looked up once, when the holder is created, and each later bind reuses
     * them.
     */
    class MyHolder(itemVaiew: View) : RecyclerView.ViewHolder(itemVaiew) {
        var item_course_num: TextView = itemView.findViewById(R.id.item_course_num)
        var item_course_title: CheckedTextView = itemView.findViewById(R.id.item_course_title)
        var item_course_time: TextView = itemView.findViewById(R.id.item_course_time)
        var pice_btn: Button = itemView.findViewById(R.id.item_pice_btn)
        var item_play_btn: ImageView = itemView.findViewById(R.id.item_play_btn)
        var item_share_btn: ImageView = itemView.findViewById(R.id.item_share_btn)
        var free_text: TextView = itemView.findViewById(R.id.free_text)
    }


    interface OnItemOrderByTypeClickListener {
        fun onItemContentsClickListener(videoContens: VideoContensBean)

        fun onItemContenShareClickListener(videoContens: VideoContensBean)
        fun onItemContenBuyClickListener(videoContens: VideoContensBean)

    }
}
