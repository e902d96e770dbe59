/*
 * Shows a list of video downloads in a RecyclerView, one row per VideoDowBean, and turns taps on
 * each row's action button into listener callbacks. The list and a types value come from the
 * constructor or setData. onBindViewHolder reads each item's percent, size, speed, dow flag and
 * videoStatus to set the progress bar, size text and labels. The same videoStatus picks which
 * OnItemClickListener method a tap calls, with the position, types and item.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.SeekBar
import android.widget.TextView

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.VideoDowBean
import com.solrirel.basemodule.util.StringUtil

class VideoDowloadAdapter() : RecyclerView.Adapter<VideoDowloadAdapter.MyHolder>(){

    private var mList:List<VideoDowBean>? = null

    /**
     * Passed unchanged as the types argument of every callback; it stays 0 until setData sets it.
     */
    private var types = 0

    private var inflater: LayoutInflater? = null
    private var mContext: Context? = null

    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * Only this constructor sets the inflater that onCreateViewHolder needs, and getItemCount
     * needs a list from here or from setData.
     */
    constructor(mContext:Context,mList:List<VideoDowBean>):this(){
        this.mContext = mContext
        this.mList = mList
        this.inflater = LayoutInflater.from(mContext)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = inflater?.inflate(R.layout.item_dowload_video,parent,false)
        return MyHolder(view!!)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    fun setOnItemClickListener(mOnItemClickListener:OnItemClickListener?){
        this.mOnItemClickListener = mOnItemClickListener
    }

    /**
     * Replaces both the list and types, then redraws every row.
     */
    fun setData(mLists:List<VideoDowBean>,types:Int){
        this.types = types
        this.mList = mLists

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.dowload_seek.visibility  = View.INVISIBLE
        holder.video_name.text = mList!![position].vcpName
        holder.video_status_btn.isChecked = mList!![position].dow
        // The bar shows only while percent is under 100: 42 shows a bar at 42, and 100 hides it.
        // Status 1 below hides it whatever the percent.
        if(mList!![position].percent<100){
            holder.dowload_seek.visibility = View.VISIBLE
            holder.dowload_seek.progress = mList!![position].percent
        }else{
            holder.dowload_seek.visibility = View.INVISIBLE
        }
        // Falls back to 0M when fileSize is empty, and appends the speed after three spaces only
        // while dow is false. For example, 35M and 300K/s give 35M   300K/s.
        val fileSize = mList!![position].fileSize
        var str = "" + (if(StringUtil.isEmpty(fileSize)) "0M" else fileSize)
       if(!mList!![position].dow){
           val speed = mList!![position].speed
           if(StringUtil.isNotEmpty(speed)) {
               str += "   " + speed
           }
       }

        holder.schedule_text.text = str
        // Each status from 0 to 4 overrides the checked state set from dow and sets both labels: 0
        // failed/retry, 1 play with the status hidden, 2 paused/continue, 3 reserved/cancel, 4
        // downloading/pause.
        when(mList!![position].videoStatus){
            0 -> {
                holder.video_status_btn.isChecked = false
                holder.video_status_btn.text = "重试"
                holder.dowload_status.text = "失败"
                holder.dowload_status.visibility = View.VISIBLE // 失败
            }
            1 -> {
                holder.video_status_btn.isChecked = true
                holder.dowload_seek.visibility = View.INVISIBLE
                holder.video_status_btn.text = "播放"
                holder.dowload_status.visibility = View.GONE // 已下载
            }
            2 -> { // 已暂停
                holder.video_status_btn.isChecked = false
                holder.video_status_btn.text = "继续"
                holder.dowload_status.text = "已暂停"
                holder.dowload_status.visibility = View.VISIBLE
            }
            3 -> { // 预约
                holder.video_status_btn.isChecked = false
                holder.video_status_btn.text = "取消"
                holder.dowload_status.text = "预约"
                holder.dowload_status.visibility = View.VISIBLE
            }
            4 -> { // 下载中
                holder.video_status_btn.isChecked = false
                holder.video_status_btn.text = "暂停"
                holder.dowload_status.text = "下载中"
                holder.dowload_status.visibility = View.VISIBLE
            }
        }

        // The status is re-read at tap time from the current list, at the position captured when
        // bound. Statuses 0 and 2 both request a download.
        holder.video_status_btn.setOnClickListener{
            when(mList!![position].videoStatus){
                0 -> {
                    mOnItemClickListener?.onItemDowloadClickListener(position,types,mList!![position])
                }
                1 -> {
                    // 已下载
                    mOnItemClickListener?.onItemPlayClickListener(position,types,mList!![position])
                }
                2 -> { // 已暂停
                    mOnItemClickListener?.onItemDowloadClickListener(position,types,mList!![position])
                }
                3 -> { // 预约
                    mOnItemClickListener?.onItemCancelClickListener(position,types,mList!![position])
                }
                4 -> {
                    mOnItemClickListener?.onItemPauseCLicklistener(position,types,mList!![position])
                }
            }
        }

    }

    /**
     * Sets the same field as setOnItemClickListener but takes no null; the last call wins.
     */
    fun setOnClickLitener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    /**
     * The five casts throw if the layout's views have other types.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var video_name = itemView.findViewById(R.id.video_name) as TextView
        var dowload_seek = itemView.findViewById(R.id.dowload_seek) as SeekBar
        var schedule_text = itemView.findViewById(R.id.schedule_text) as TextView
        var dowload_status = itemView.findViewById(R.id.dowload_status) as Button
        var video_status_btn = itemView.findViewById(R.id.video_status_btn) as CheckedTextView

    }

    interface OnItemClickListener{
        fun onItemDowloadClickListener(position: Int,types:Int,videoDowBean: VideoDowBean)
        fun onItemCancelClickListener(position: Int,types:Int,videoDowBean: VideoDowBean)
        fun onItemPauseCLicklistener(position: Int,types:Int,videoDowBean: VideoDowBean)
        fun onItemPlayClickListener(position: Int,types:Int,videoDowBean: VideoDowBean)
    }
}
