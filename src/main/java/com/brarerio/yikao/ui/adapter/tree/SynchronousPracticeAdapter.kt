/*
 * Binds the synchronous-practice list, in which chapter rows show progress and expand into section
 * rows that show a paper's question total and completion state. The structure matches the
 * error-chapter list: it registers one layout per level, dispatches on view type in convert, and
 * casts each row to ChapterBean or SectionBean. Chapter rows take their children lazily from
 * hlCList and toggle expansion. On a section row, a tap on the row opens DoingQuestionsActivity
 * for its paperID, and a tap on its share icon posts a ShareEvent on the default EventBus.
 */
package com.brarerio.yikao.ui.adapter.tree

import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.ChapterBean
import com.brarerio.yikao.bean.SectionBean
import com.brarerio.yikao.bean.ZhenTiBean
import com.brarerio.yikao.event.ShareEvent
import com.brarerio.yikao.ui.activity.DoingQuestionsActivity
import org.greenrobot.eventbus.EventBus

@Suppress("NAME_SHADOWING")
class SynchronousPracticeAdapter(data: ArrayList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    init {
        addItemType(TYPE_LEVEL_0, R.layout.item_first_level)
        addItemType(TYPE_LEVEL_1, R.layout.item_second_level)
    }

    /**
     * Dispatch relies on each entity's item type matching one of the two constants registered in
     * init.
     */
    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {

        when (helper!!.itemViewType) {
            TYPE_LEVEL_0 -> firstLevel(helper,item)
            TYPE_LEVEL_1 -> secondLevel(helper,item)
        }
    }

    private fun secondLevel(helper: BaseViewHolder, item: MultiItemEntity?) {

        val item = item as SectionBean

        with(helper.itemView){
            findViewById<TextView>(R.id.sectionTitleTv).text = item.chapterName
            val totalNumTv = findViewById<TextView>(R.id.totalNumTv)
            // The template comes from the resources: a rebound row's text no longer holds it
            totalNumTv.text = String.format(context.getString(R.string.all_topic_number_text), item.paperSumQa)
            val completedState = findViewById<CheckedTextView>(R.id.completedStateTv)
            // A paper shows as finished only when isEndPaper is exactly 1; any other value shows
            // it as unfinished.
            completedState.isChecked =item.isEndPaper == 1
            // The label is derived from the checked state just set, so a recycled row never keeps
            // the text of its previous paper.
            completedState.text = if (completedState.isChecked) "已完成" else "未完成"

            setOnClickListener {
                // paperID must be non-null when the row is tapped, or the !! throws there rather
                // than at bind time.
                DoingQuestionsActivity.start(it.context, item.paperID!!, ZhenTiBean.SYNCHRONIZATION_PROBLEM, false)
            }

            findViewById<ImageView>(R.id.shareIv).setOnClickListener {

                // The adapter shares nothing itself; it posts the event, and whichever subscriber
                // is registered on the default bus handles it.
                EventBus.getDefault().post(ShareEvent(
                    item.shareBackUrl,
                    item.sharePic,item.shareTitle,
                    item.shareContent,item.paperID!!))
            }
        }
    }

    private fun firstLevel(helper: BaseViewHolder, item: MultiItemEntity?) {
        val item = item as ChapterBean

        with(helper.itemView) {
            findViewById<TextView>(R.id.titleTv).text = item.sectionName
            val indicator = findViewById<CheckedTextView>(R.id.expansionIv)
            val progressTv = findViewById<TextView>(R.id.progressTv)
            // The resource template here too: the first argument is the section count as a string,
            // the second is noDoChapter.
            progressTv.text = String.format(context.getString(R.string.chapter_progress_text),item.hlCList!!.size.toString(),item.noDoChapter)
            indicator.isChecked = item.isExpanded

            setOnClickListener {
                // The position is read at click time because expansions above this row change its
                // adapter position after binding.
                val position = helper.adapterPosition
                if (item.isExpanded) {
                    collapse(position)
                } else {
                    // Children are copied from hlCList only on the first expansion; later
                    // expansions reuse the sub-items already added.
                    if (!item.hasSubItem())
                        item.hlCList!!.forEach { item.addSubItem(it) }
                    expand(position)
                }

                // The indicator is refreshed after the toggle so that it reflects the new
                // isExpanded value.
                indicator.isChecked = item.isExpanded
            }
        }
    }

    companion object {
        /**
         * These values are the keys given to addItemType, so each entity's item type must equal
         * one of them to get a layout.
         */
        const val TYPE_LEVEL_0 = 0
        const val TYPE_LEVEL_1 = 1
    }


}
