/*
 * Holds one chapter's paper data for a multi-type list: counts, integer flags, the wrong-answer
 * questions and the share details. Every field starts null.
 */
package com.brarerio.yikao.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.util.ArrayList

class SectionBean : MultiItemEntity {
    /**
     * Returns the constant 1, so the multi-item adapter gives every instance the same view type.
     */
    override fun getItemType(): Int = 1

    var chapterID: Int? = null
    var chapterName: String? = null
    var paperID: Int? = null
    var isAllowReDo: Int? = null
    var paperSumQa: Int? = null
    var isEndPaper: Int? = null
    var errorQaCount: Int? = null
    var errorQaList: ArrayList<QaBean>? = null
    var shareBackUrl: String? = null
    var shareTitle: String? = null
    var shareContent: String? = null
    var sharePic: String? = null
}
