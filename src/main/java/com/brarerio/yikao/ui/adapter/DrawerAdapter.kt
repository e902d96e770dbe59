/*
 * Shows the Subject list as drawer rows, each with a name and a picture loaded through GlideUitl,
 * and colours one row as selected. The selected row is chosen by vsId, which setData stores
 * together with the list. A tap writes the subject's id and name into MainApplication's shared
 * fields and then tells the registered listener. Create it with the two-argument constructor,
 * since that is where the inflater and list are set.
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
import com.brarerio.yikao.app.MainApplication
import com.brarerio.yikao.bean.Subject
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.StringUtil

class DrawerAdapter() : RecyclerView.Adapter<DrawerAdapter.MyHolder>() {
    /**
     * Id of the selected subject, stored as text; empty or "0" means none is selected.
     */
    private var vsId:String= ""
    private var mContext: Context? = null
    private var mList: List<Subject>? = null
    private var inflater: LayoutInflater? = null

    constructor(mContext: Context, mList: List<Subject>) : this() {
        this.mContext = mContext
        this.mList = mList
        inflater = LayoutInflater.from(mContext)
    }

    /**
     * Replaces both the list and the selection in one call, so the highlight matches the new data
     * when notifyDataSetChanged rebinds every row.
     */
    fun setData(mList: MutableList<Subject>,vsId:String) {
        this.mList = mList
        this.vsId = vsId
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = inflater?.inflate(R.layout.item_drawer, parent, false)
        return MyHolder(view!!)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Clears the text and sets the default colour first, because a recycled holder may still
        // show a previous row's highlight.
        holder.tvName.text = ""
        holder.tvName.setTextColor(AppUtil.getColors(R.color.a303030))
        holder.tvName.text = mList!![position].vsName
        GlideUitl.loadImageNotCache(mContext, mList!![position].vsPic!!, holder.imgIcon)
        // Highlight the selected subject, or the first one when none is selected
        if (!StringUtil.isEmpty(vsId) && vsId != "0") {
            // vsId is parsed to a number and compared with the row's vsID; for example, with vsId
            // "12", only the row whose vsID is 12 gets the title_bg colour.
            if (mList!![position].vsID == vsId.toLong()) {
                holder.tvName.setTextColor(AppUtil.getColors(R.color.title_bg))
            } else {
                holder.tvName.setTextColor(AppUtil.getColors(R.color.a303030))
            }
        } else {
            if (position == 0) {
                holder.tvName.setTextColor(AppUtil.getColors(R.color.title_bg))
            }
        }
        // The handler uses the row at the position this holder was bound with.
        holder.itemView.setOnClickListener {
            // The shared fields are written before the listener check, so they change on every
            // tap, even when no listener is registered.
            MainApplication.homeTypeId = mList!![position].vsID
            MainApplication.homeTypeName = mList!![position].vsName
            if (mOnItemClickListener == null) {
                return@setOnClickListener
            }

            // vsID is passed as text; for example, an id of 12 arrives as "12".
            mOnItemClickListener?.onItemClickListener(mList!![position].vsID.toString(),mList!![position].vsName)
        }
    }

    private var mOnItemClickListener: DrawerAdapter.OnItemClickListener? = null

    fun setOnClickLitener(mOnItemClickListener: DrawerAdapter.OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }


    interface OnItemClickListener {
        fun onItemClickListener(vsID:String,vsName:String)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName = itemView.findViewById<TextView>(R.id.tv_name)
        var imgIcon = itemView.findViewById<ImageView>(R.id.img_icon)
    }
}
