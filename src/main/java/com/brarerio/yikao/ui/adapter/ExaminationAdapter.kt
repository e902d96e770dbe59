/*
 * Shows exam papers in a RecyclerView. Each row gets the question count, the paper name and a
 * third text field, plus three click handlers. The row and its make-topic image both send the row
 * position to the single item listener. The share icon posts a ShareEvent built from the paper's
 * share fields to the default EventBus. Only the secondary constructor sets the inflater and list.
 * With the no-arg constructor, creating rows or counting items throws until both are set.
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
import com.brarerio.yikao.bean.ZhenTiBean
import com.brarerio.yikao.event.ShareEvent
import com.solrirel.basemodule.util.AppUtil

import org.greenrobot.eventbus.EventBus

class ExaminationAdapter() : RecyclerView.Adapter<ExaminationAdapter.MyHolder>() {
    private var mContext: Context? = null
    private var mList: List<ZhenTiBean>? = null
    private var inflater: LayoutInflater? = null

    constructor(mContext: Context, mList: List<ZhenTiBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        inflater = LayoutInflater.from(mContext)
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    fun setData(mList: List<ZhenTiBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    fun getItem(position: Int): ZhenTiBean {
        return mList!!.get(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        var itemView = inflater!!.inflate(R.layout.item_examination, parent, false)
        var myHolder = MyHolder(itemView)
        return myHolder
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        var bean = mList!!.get(position)
        // The string resource acts as the format pattern, and the count is passed in as text.
        holder.tvTopicNumber.text = String.format(
            AppUtil.getString(R.string.all_topic_number_text),
            bean.questionCount.toString()
        )
        holder.tvTitle.text = bean.paperName
        holder.tvDate.text = bean.isAllowReDo.toString()

        // The handlers capture the position at bind time. setData rebinds every row, so the
        // captured position stays correct after a data change.
        holder.imgMakeTopic.setOnClickListener {
            mOnItemClickListener?.onItemClickListener(position)
        }
        holder.itemView.setOnClickListener {
            mOnItemClickListener?.onItemClickListener(position)
        }
        holder.shareIv.setOnClickListener {
            // paperID must be non-null, or the tap throws on the !!.
            EventBus.getDefault().post(ShareEvent(bean.shareBackUrl,
                bean.sharePic,
                bean.shareTitle,
                bean.shareContent,
                bean.paperID!!
            ))
        }
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not search the view tree
     * again.
     */
    class MyHolder : RecyclerView.ViewHolder {
        var tvTitle: TextView
        var tvTopicNumber: TextView
        var imgMakeTopic: ImageView
        var shareIv: ImageView
        var tvDate: TextView

        constructor(itemView: View):super(itemView){
            tvTitle = itemView.findViewById(R.id.tv_title)
            tvTopicNumber = itemView.findViewById(R.id.tv_topic_number)
            imgMakeTopic = itemView.findViewById(R.id.img_make_topic)
            shareIv = itemView.findViewById(R.id.shareIv)
            tvDate = itemView.findViewById(R.id.tv_date)
        }


    }

    interface OnItemClickListener {
        fun onItemClickListener(position: Int)
    }

    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * Only one listener is kept. A later call replaces the earlier one, and taps before any call
     * do nothing.
     */
    fun setOnClickLitener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }
}
