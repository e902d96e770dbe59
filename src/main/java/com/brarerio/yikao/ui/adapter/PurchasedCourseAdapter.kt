/*
 * Lists purchased courses, one item_purchased_course row per PurchaseCourseBean, with a cover
 * image, the course name, the total lesson count and the purchased lesson count. The secondary
 * constructor supplies the context used for image loading and the inflater used to create rows.
 * setData replaces the list and redraws every row. Taps go through ClickUtil.fastClick and, if a
 * listener was registered with setOnClickLitener, report the tapped row's position and bean.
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
import com.brarerio.yikao.bean.PurchaseCourseBean
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.StringUtil

class PurchasedCourseAdapter():RecyclerView.Adapter<PurchasedCourseAdapter.MyHolder>(){

    private var mOnItemClickListener: OnItemClickListener? = null

    private var mContext: Context? = null

    private var inflater: LayoutInflater? = null

    private var mList: List<PurchaseCourseBean>? = null

    // 设置 item 点击监听事件
    interface OnItemClickListener {
        fun onItemClickListener(position:Int,purchaseCourseBean: PurchaseCourseBean)
    }

    constructor(mContext: Context, mList: List<PurchaseCourseBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        inflater = LayoutInflater.from(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = inflater?.inflate(R.layout.item_purchased_course, parent, false)
        return MyHolder(view!!)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    fun setData(mLists: List<PurchaseCourseBean>) {
        this.mList = mLists
        if (mList == null)
            mList = emptyList<PurchaseCourseBean>().toMutableList()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        // Rows are recycled, so a course with no picture clears the image explicitly. Otherwise a
        // reused holder would keep showing the previous course's cover.
        if(!StringUtil.isEmpty(mList!![position].vcPicture))
        GlideUitl.trimCompress(mContext,mList!![position].vcPicture,holder.item_img)
        else
        holder.item_img.setImageDrawable(null)
        holder.item_couse_title.text = mList?.get(position)!!.vcName
        // The counts are joined into fixed text: sumChapters 12 gives "共12节课", and buyChapters 3
        // on the next line gives "已购买3节课".
        holder.item_couse.text = "共"+mList?.get(position)!!.sumChapters+"节课"
        holder.item_couse_num.text = "已购买"+mList?.get(position)!!.buyChapters+"节课"
        //点击事件
        ClickUtil.fastClick(holder.itemView,object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                mOnItemClickListener?.onItemClickListener(position,mList!![position])
            }

        })

    }

    /**
     * Each inflated row looks up its four views once here, so later binds only set their content.
     */
    class MyHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val item_img = itemView.findViewById<ImageView>(R.id.item_img)
        val item_couse_title = itemView.findViewById<TextView>(R.id.item_couse_title)
        val item_couse = itemView.findViewById<TextView>(R.id.item_couse)
        val item_couse_num = itemView.findViewById<TextView>(R.id.item_couse_num)
    }

    fun setOnClickLitener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

}
