/*
 * Shows a list of ZhenTiBean papers in a RecyclerView, one item_years_zhenti row each, with the
 * paper name and a done count. The two-argument constructor stores the context and the list and
 * builds the inflater. setData later swaps the list and redraws every row. Taps on the row or its
 * make-topic image go to mOnItemClickListener with the row's position, while the share icon posts
 * a ShareEvent on the default EventBus.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.RecyclerView.ViewHolder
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

class YearsZhenTiAdapter() : RecyclerView.Adapter<YearsZhenTiAdapter.MyHolder>() {

    private var mContext: Context? = null
    private var mList: List<ZhenTiBean>? = null
    private var inflater: LayoutInflater? = null

    /**
     * Only this constructor creates the inflater, and onCreateViewHolder depends on it; the
     * no-argument form leaves mList and inflater null.
     */
    constructor(mContext: Context, mList: List<ZhenTiBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        inflater = LayoutInflater.from(mContext)
    }

    /**
     * Keeps the given list itself and asks the RecyclerView to rebind all rows.
     */
    fun setData(mList: List<ZhenTiBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    /*返回指定 position 的 item。*/
    fun getItem(position: Int): ZhenTiBean {
        return mList!![position]
    }

    //实现Adapter的时候一般都会重写这几个方法
    //创建ViewHolder，onCreateViewHolder（）；返回一个ViewHolder实例
    //里面进行布局、View的实例化等操作。
    //实例化展示的view，并返回viewholder对象
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = inflater!!.inflate(R.layout.item_years_zhenti, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        // Throws if neither the constructor nor setData has supplied a list.
        return mList!!.size
    }

    //设置布局属性，onBindViewHolder（）；获取到数据，然后给View绑定数据。
    //显示数据
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val bean = mList!![position]
        // Fills the done_text format resource with the exam count, which is turned into a string
        // first.
        holder.tvDone.text = String.format(AppUtil.getString(R.string.done_text), bean.doExameCount.toString())
        holder.tvTitle.text = bean.paperName
        //单击事件
        holder.imgMakeTopic.setOnClickListener { v ->
            if (mOnItemClickListener != null) {
                mOnItemClickListener?.onItemClickListener(position)
            }
        }

        holder.itemView.setOnClickListener { v ->
            if (mOnItemClickListener != null) {
                mOnItemClickListener?.onItemClickListener(position)
            }
        }

        holder.shareIv.setOnClickListener {
            // paperID must be non-null, or the !! throws when the share icon is tapped.
            EventBus.getDefault().post(ShareEvent(bean.shareBackUrl, bean.sharePic, bean.shareTitle, bean.shareContent, bean.paperID!!))
        }
    }

    interface OnItemClickListener {
        fun onItemClickListener(position: Int)
    }

    /**
     * Stays null until setOnClickLitener is called, and row taps do nothing until then.
     */
    var mOnItemClickListener: OnItemClickListener? = null
    fun setOnClickLitener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    //自定义ViewHolder类，得到该项布局中的view对象
    class MyHolder(itemView: View) : ViewHolder(itemView) {
        var tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        var tvDone = itemView.findViewById<TextView>(R.id.tv_done)
        var shareIv = itemView.findViewById<ImageView>(R.id.shareIv)
        var imgMakeTopic = itemView.findViewById<ImageView>(R.id.img_make_topic)
    }

}
