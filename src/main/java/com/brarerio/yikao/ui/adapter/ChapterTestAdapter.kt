/*
 * Fills each paper row from a ZhenTiBean. It formats the total question count and the done count
 * into string resources. When the share icon is tapped, it posts a ShareEvent built from the
 * bean's share fields on the default EventBus.
 */
package com.brarerio.yikao.ui.adapter

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.ZhenTiBean
import com.brarerio.yikao.event.ShareEvent
import com.solrirel.basemodule.util.AppUtil
import com.sanjie.zy.adpter.ZYRecyclerViewAdapter
import com.sanjie.zy.adpter.ZYViewHolder

import org.greenrobot.eventbus.EventBus

class ChapterTestAdapter(mRecyclerView: RecyclerView, dataLists: List<ZhenTiBean>) :
    ZYRecyclerViewAdapter<ZhenTiBean>(mRecyclerView, dataLists, R.layout.item_chater_test) {
    override fun bindData(holder: ZYViewHolder, data: ZhenTiBean, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.titleTv).text = data.paperName
        // Both counts are turned into strings before formatting, so the resource placeholders
        // receive text rather than numbers.
        holder.itemView.findViewById<TextView>(R.id.questionsNumTv).text =
            String.format(AppUtil.getString(R.string.all_topic_number_text), data.questionCount.toString())
        holder.itemView.findViewById<TextView>(R.id.doneNumTv).text =
            String.format(AppUtil.getString(R.string.done_text), data.doExameCount.toString())
        holder.itemView.findViewById<ImageView>(R.id.shareIv).setOnClickListener {
            // paperID is forced non-null only inside the click lambda, so a missing ID throws when
            // share is tapped, not when the row binds.
            EventBus.getDefault().post(ShareEvent(data.shareBackUrl,data.sharePic,data.shareTitle,data.shareContent,data.paperID!!))
        }
    }
}
