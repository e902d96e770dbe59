/*
 * Fills RecyclerView rows from item_my_teacher with a MyTeacherBean list, showing avatar, name, a
 * role label and mobile number. The two-argument constructor supplies the context, list and
 * inflater that creation and binding force-unwrap. setData replaces the list and rebinds every
 * row. The send-message view and the whole row both pass the teacher's name and teacherNiD to the
 * same optional OnClickListener, so the receiver cannot tell which of the two was tapped.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.MyTeacherBean
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.view.CircleImageView

class MyTeacherAdapter : RecyclerView.Adapter<MyTeacherAdapter.MyHolder> {
    var mContext: Context? = null
    var mList: List<MyTeacherBean>? = null
    var inflater: LayoutInflater? = null

    /**
     * Leaves every field null; set them before attaching or the force-unwraps below throw.
     */
    constructor()

    constructor(mContext: Context, mList: List<MyTeacherBean>) {
        this.mContext = mContext
        this.mList = mList
        inflater = LayoutInflater.from(mContext)
    }

    fun setData(mList: List<MyTeacherBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = inflater!!.inflate(R.layout.item_my_teacher, parent, false)

        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        holder.tvName.text = ""
        // Blanked first because the role switch below has no fallback branch: a teacherMothed of,
        // say, 4 sets nothing, so without this a recycled holder would keep the previous teacher's
        // label.
        holder.tvMothed.text = ""
        holder.tvPhone.text = ""
        //设置老师的头像
        GlideUitl.loadHeadPic(mContext!!, mList!![position].teacherHeadPic, holder.ivHead)
        //老师名称
        holder.tvName.text = mList!![position].teacherName
        //老师身份
        when (mList!![position].teacherMothed) {
            // Codes 1, 2 and 3 each select one bracketed role label.
            1 -> holder.tvMothed.text = "(班主任)"
            2 -> holder.tvMothed.text = "(推荐老师)"
            3 -> holder.tvMothed.text = "(任课老师)"
        }

        holder.tvPhone.text = mList!![position].teacherMobile

        // The listener is looked up at tap time, so registering it after binding still works.
        holder.tvSendMsg.setOnClickListener {
            if (onClickListener != null) {
                onClickListener!!.onClickListener(
                    mList!![position].teacherName,
                    mList!![position].teacherNiD
                )
            }
        }

        // Sends exactly the same name and teacherNiD as the send-message tap.
        holder.itemView.setOnClickListener {
            if (onClickListener != null) {
                onClickListener!!.onClickListener(
                    mList!![position].teacherName,
                    mList!![position].teacherNiD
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
        var tvMothed: TextView = itemView.findViewById(R.id.tv_mothed)
        var tvPhone: TextView = itemView.findViewById(R.id.tv_phone)
        var tvSendMsg: TextView = itemView.findViewById(R.id.tv_send_msg)

    }

}
