/*
 * RecyclerView adapter that lists collected articles, showing each one's picture, title, saved
 * date and view count; a tap reports the article's ID. The secondary constructor sets the context,
 * list and inflater, which onCreateViewHolder, getItemCount and onBindViewHolder dereference with
 * !!. setData swaps in a new list and redraws every row.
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
import com.brarerio.yikao.bean.ArticleBean
import com.solrirel.basemodule.util.GlideUitl

class CollcetArticleAdapter() : RecyclerView.Adapter<CollcetArticleAdapter.MyHolder>() {

    var mContext: Context? = null
    var mList: List<ArticleBean>? = null
    var inflater: LayoutInflater? = null
    /**
     * While null, tapping a row does nothing.
     */
    var mOnClickListener: OnClickListener? = null

    constructor(mContext: Context, mList: List<ArticleBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        inflater = LayoutInflater.from(mContext)
    }

    /**
     * Replaces the list reference and redraws every row, because notifyDataSetChanged gives no
     * finer change information.
     */
    fun setData(mList: List<ArticleBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    /**
     * Looks up the four views once per holder, so binding does not search the layout again.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgBg = itemView.findViewById<ImageView>(R.id.img_bg)
        var tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        var tvDate = itemView.findViewById<TextView>(R.id.tv_date)
        var tvLookNumber = itemView.findViewById<TextView>(R.id.tv_look_number)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        val itemView = inflater!!.inflate(R.layout.item_collect_article, parent, false)
        return MyHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Clears the recycled holder first, so an earlier item's text or picture does not show
        // while the new image loads.
        holder.tvTitle.text = ""
        holder.tvDate.text = ""
        holder.tvLookNumber.text = ""
        holder.imgBg.setImageDrawable(null)
        GlideUitl.loadImageNotCache(mContext, mList!![position].articlePicture, holder.imgBg)
        holder.tvTitle.text = mList!![position].articleTitle
        // The date and the count are shown through toString, so their format is whatever the field
        // types produce.
        holder.tvDate.text = mList!![position].keepDate.toString()
        holder.tvLookNumber.text = mList!![position].lookCount.toString()
        // A new listener replaces the old one on every bind and reports the articleID of the item
        // at the bound position.
        holder.itemView.setOnClickListener {
            if (mOnClickListener != null)
                mOnClickListener?.onClickListener(mList!![position].articleID)
        }


    }


    /**
     * 点击事件
     */
    interface OnClickListener {
        fun onClickListener(articleID: Int)
    }

    /**
     * Replaces any earlier listener; the new one takes effect on the next tap, since bound rows
     * read this field when clicked.
     */
    fun setOnClickListener(mOnClickListener: OnClickListener) {
        this.mOnClickListener = mOnClickListener
    }
}
