/*
 * Binds a list of MyClassBean entries into RecyclerView rows inflated from item_myclass, showing
 * each class's picture, name and student count. The two-argument constructor sets the context,
 * list and inflater that row creation and binding rely on. setData swaps in a new list and
 * redraws. A row tap passes the class name and classID, as text, to the registered
 * OnClickListener, if one is set.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.MyClassBean
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.view.CircleImageView

class MyClassAdapter : RecyclerView.Adapter<MyClassAdapter.MyHolder> {

    var mContext: Context? = null
    var mList: List<MyClassBean>? = null
    var inflater: LayoutInflater? = null

    /**
     * Leaves context, list and inflater null; the overrides below force-unwrap them, so they must
     * be set before this adapter is attached.
     */
    constructor()

    constructor(mContext: Context, mList: List<MyClassBean>) {
        this.mContext = mContext
        this.mList = mList
        inflater = LayoutInflater.from(mContext)
    }

    fun setData(mList: List<MyClassBean>) {
        this.mList = mList
        // No per-item diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = inflater!!.inflate(R.layout.item_myclass, parent, false)

        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        // Cleared first so a recycled holder does not show the previous row's text.
        holder.tvName.text = ""
        holder.tvClassNumber.text = ""

        GlideUitl.loadHeadPic(mContext!!, mList!![position].classPic, holder.ivHead)
        holder.tvName.text = mList!![position].className
        // haveStudent is passed as the format argument to the student_number_text resource.
        holder.tvClassNumber.text = String.format(AppUtil.getString(R.string.student_number_text), mList!![position].haveStudent)


        // The listener is read when the tap happens, so one registered after binding still
        // receives taps.
        holder.itemView.setOnClickListener {
            if (onClickListener != null) {
                // classID is turned into a String to fit the shared callback signature.
                onClickListener!!.onClickListener(
                    mList!![position].className,
                    mList!![position].classID.toString()
                )
            }
        }
    }

    var onClickListener: OnClickListener? = null
    fun setmOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onClickListener(name: String, targetNiD: String)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivHead: CircleImageView = itemView.findViewById(R.id.iv_head)
        var tvName: TextView = itemView.findViewById(R.id.tv_name)
        var tvClassNumber: TextView = itemView.findViewById(R.id.tv_class_number)//班级人数

    }
}
