/*
 * Models an expandable top-level list entry whose children are SectionBean items parsed from JSON;
 * the private setters leave deserialization as the only way fields get values.
 */
package com.brarerio.yikao.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

class ChapterBean() : AbstractExpandableItem<SectionBean>(), MultiItemEntity {
    /**
     * Gson fills this from either the hlCList or the capList key, and it stays null when neither
     * key is present.
     */
    @SerializedName(value = "hlCList", alternate = ["capList"])
    var hlCList: ArrayList<SectionBean>? = null
        private set
    /**
     * 章 ID
     */

    var sectionID: Int? = null
        private set

    /**
     * 章标题
     */
    var sectionName: String? = null
        private set

    /**
     * 节数量
     */

    var sumChapter: Int? = null
        private set

    /**
     * 未做节数量
     */

    var noDoChapter: Int? = null
        private set

    /**
     * 考点数量
     */

    var sumErrorQaCount: Int? = null
        private set

    /**
     * Level 0 marks each instance as an outermost row.
     */
    override fun getLevel(): Int {
        return 0
    }

    /**
     * Item type 0 marks each instance as the same kind of row.
     */
    override fun getItemType(): Int {
        return 0
    }
}
