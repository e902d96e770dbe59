/*
 * Binds ZhenTiBean papers into item_mock_test rows: the title, question and done counts formatted
 * through string resources, and a checked "done / not done" label. A share icon posts a ShareEvent
 * on EventBus's default bus, so whichever subscriber is registered handles the sharing, not the
 * adapter.
 */
package com.brarerio.yikao.ui.adapter

import android.support.v7.widget.AppCompatCheckedTextView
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

class MockTestAdapter(mRecyclerView: RecyclerView, dataLists: MutableList<ZhenTiBean>) : ZYRecyclerViewAdapter<ZhenTiBean>(mRecyclerView, dataLists, R.layout.item_mock_test) {
    override fun bindData(holder: ZYViewHolder, data: ZhenTiBean, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.titleTv).text = data.paperName
        holder.itemView.findViewById<TextView>(R.id.questionsNumTv).text = String.format(AppUtil.getString(R.string.all_topic_number_text), data.questionCount.toString())
        holder.itemView.findViewById<TextView>(R.id.doneNumTv).text = String.format(AppUtil.getString(R.string.done_text), data.doExameCount.toString())
        holder.itemView.findViewById<ImageView>(R.id.shareIv).setOnClickListener {
            // The listener is replaced on every bind, so the captured data always matches the row
            // now shown. paperID `!!` throws at click time if it is null.
            EventBus.getDefault().post(ShareEvent(data.shareBackUrl, data.sharePic, data.shareTitle, data.shareContent, data.paperID!!))
        }
        // A null isDoExame counts as not done; only the value 1 marks the paper done.
        holder.itemView.findViewById<AppCompatCheckedTextView>(R.id.isDoneTv).isChecked = data.isDoExame != null && data.isDoExame == 1
        holder.itemView.findViewById<AppCompatCheckedTextView>(R.id.isDoneTv).text = if (data.isDoExame != null && data.isDoExame == 1) "已做" else "未做"
    }
}
