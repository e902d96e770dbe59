/*
 * Binds a two-level expandable RecyclerView list in which chapter rows show a title and a section
 * count, and section rows show an error-question count. The constructor ties each level's view
 * type to a layout, and convert casts each row to the bean for its level. Tapping a chapter row
 * fills its children from hlCList the first time and then toggles them open or shut. Tapping a
 * section row opens AnalyzeActivity with the section serialized to JSON.
 */
package com.brarerio.yikao.ui.adapter.tree

import android.widget.CheckedTextView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.ChapterBean
import com.brarerio.yikao.bean.SectionBean
import com.brarerio.yikao.bean.ZhenTiBean
import com.brarerio.yikao.ui.activity.AnalyzeActivity
import com.brarerio.yikao.util.GsonUtils

@Suppress("NAME_SHADOWING")
class ErrChapterAdapter(data: ArrayList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    init {
        addItemType(TYPE_LEVEL_0, R.layout.item_first_level_err)
        addItemType(TYPE_LEVEL_1, R.layout.item_second_level_err)
    }

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {

        // A view type other than 0 or 1 falls through with nothing bound.
        when (helper!!.itemViewType) {
            TYPE_LEVEL_0 -> firstLevel(helper,item)
            TYPE_LEVEL_1 -> secondLevel(helper,item)
        }
    }

    private fun secondLevel(helper: BaseViewHolder, item: MultiItemEntity?) {

        val item = item as SectionBean

        with(helper.itemView){
            findViewById<TextView>(R.id.sectionTitleTv).text = item.chapterName
            findViewById<TextView>(R.id.qaNumTv).text = "${item.errorQaCount}"

            setOnClickListener {
                // The section is passed as a JSON string built at click time, so later changes to
                // the bean do not reach the opened screen.
                AnalyzeActivity.start(it.context, GsonUtils.toJson(item), ZhenTiBean.SYNCHRONIZATION_PROBLEM, 0)
            }
        }
    }

    private fun firstLevel(helper: BaseViewHolder, item: MultiItemEntity?) {
        val item = item as ChapterBean

        with(helper.itemView) {
            findViewById<TextView>(R.id.titleTv).text = item.sectionName
            val indicator = findViewById<CheckedTextView>(R.id.expansionIv)
            // hlCList must be non-null when the row binds, or the !! throws.
            findViewById<TextView>(R.id.sectionNumTv).text = "${item.hlCList!!.size}"
            indicator.isChecked = item.isExpanded

            setOnClickListener {
                // The position is read on click rather than on bind, because expanding an earlier
                // chapter shifts this row down.
                val position = helper.adapterPosition
                if (item.isExpanded) {
                    collapse(position)
                } else {
                    // Children are added only on the first expansion and reused afterwards, so
                    // later changes to hlCList are not shown.
                    if (!item.hasSubItem())
                        item.hlCList!!.forEach { item.addSubItem(it) }
                    expand(position)
                }

                // The indicator is read again after collapse or expand has flipped isExpanded.
                indicator.isChecked = item.isExpanded
            }
        }
    }

    companion object {
        const val TYPE_LEVEL_0 = 0
        const val TYPE_LEVEL_1 = 1
    }


}
