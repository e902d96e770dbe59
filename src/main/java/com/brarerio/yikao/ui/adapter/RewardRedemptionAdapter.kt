/*
 * Shows RewardRedemptionBean items in a RecyclerView; each row has an image, two names, a score,
 * and either an exchange button or a status image. Use the secondary constructor, because it sets
 * the context, list and inflater. onCreateViewHolder, getItemCount and onBindViewHolder read these
 * with !!, and the no-argument constructor leaves them null. setData swaps in a new list and
 * redraws every row. The listener passed to setOnClickLitener receives taps on a row's exchange
 * button.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.RewardRedemptionBean
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.StringUtil

class RewardRedemptionAdapter() : RecyclerView.Adapter<RewardRedemptionAdapter.MyHolder>() {
    private var mContext: Context? = null
    private var mList: List<RewardRedemptionBean>? = null
    private var inflater: LayoutInflater? = null
    private var mOnItemClickListener: OnItemClickListener? = null

    constructor(mContext: Context, mList: List<RewardRedemptionBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        inflater = LayoutInflater.from(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        return MyHolder(inflater!!.inflate(R.layout.item_reward, parent, false))
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    fun setData(mList: List<RewardRedemptionBean>): Unit {
        this.mList = mList
        this.notifyDataSetChanged()
    }

    /**
     * Fills a recycled holder from the item at position. Both name fields are always assigned,
     * with an empty string when the bean's value is empty, so no text from the holder's previous
     * item is left behind.
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {

        // When there is a picture address, the image goes through the cached loader; otherwise a
        // colour resource is loaded without cache in its place.
        if (StringUtil.isNotEmpty(mList!![position].vcpPicture)) {
            GlideUitl.loadImageHasCache(mContext, mList!![position].vcpPicture, holder.item_img)
        } else {
            GlideUitl.loadImageNotCache(mContext, R.color.ab4b4b4, holder.item_img)
        }
        var vcName: String = ""
        var vcpName: String = ""
        if (StringUtil.isNotEmpty(mList!![position].vcName)) {
            vcName = mList!![position].vcName
        }

        holder.item_reward_text.text = vcName

        if (StringUtil.isNotEmpty(mList!![position].vcpName)) {
            vcpName = mList!![position].vcpName
        }

        holder.item_redemption_data.text = vcpName
        // The score is printed with a fixed suffix appended, e.g. changeScore 50 shows as "50积分".
        holder.item_integral_text.text = mList!![position].changeScore.toString() + "积分"

        // An isChanged of 0 shows the button and hides the status image, and any other value does
        // the reverse, so exactly one of the two is visible.
        if (mList!![position].isChanged == 0) {
            holder.item_exchange_btn.visibility = View.VISIBLE
            holder.item_redemption_status.visibility = View.GONE
        } else {
            holder.item_exchange_btn.visibility = View.GONE
            holder.item_redemption_status.visibility = View.VISIBLE
        }

        // A new listener replaces the old one on every bind and captures this bind's position, so
        // a tap reports that position and the item at it in mList.
        holder.item_exchange_btn.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                mOnItemClickListener?.onItemClickListener(position,mList!!.get(position))
            }
        })

    }

    fun setOnClickLitener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }
    /**
     * Looks up the row's views once per holder, so binding doesn't search the layout again.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item_img = itemView.findViewById<ImageView>(R.id.item_img)
        var item_reward_text = itemView.findViewById<TextView>(R.id.item_reward_text)
        var item_redemption_data = itemView.findViewById<TextView>(R.id.item_redemption_data)
        var item_integral_text = itemView.findViewById<TextView>(R.id.item_integral_text)
        var item_exchange_btn = itemView.findViewById<Button>(R.id.item_exchange_btn)
        var item_redemption_status = itemView.findViewById<ImageView>(R.id.item_redemption_status)
    }

    interface OnItemClickListener {
        fun onItemClickListener(position: Int, rewardBean: RewardRedemptionBean)
    }
}
