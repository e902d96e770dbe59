/*
 * One ordered goods line with BigDecimal prices, plus mutable fields holding picture strings,
 * stars, content and LocalMedia selections.
 */
package com.brarerio.yikao.bean

import com.luck.picture.lib.entity.LocalMedia
import java.math.BigDecimal

/**
 * Only the trailing fields are var; sumPrice is stored as given, not computed from goodsPrice and
 * buyCount.
 */
data class OrderGoods(
    val goodsID: Int,
    val goodsName: String,
    val goodsPictures: List<String>?,
    val goodsPrice: BigDecimal,
    val buyCount: Int,
    val sumPrice: BigDecimal,
    var evaluationPicList: MutableList<String>?,
    var comment: Int,
    var stars: Float,
    var content: String,
    var selectList: MutableList<LocalMedia>?
)
