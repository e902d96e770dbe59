/*
 * Mutable, serializable goods line whose sumPrice is stored as given, not computed from goodsPrice
 * and buyCount.
 */
package com.brarerio.yikao.bean

import java.io.Serializable
import java.math.BigDecimal

data class GoodsInfo(
    var goodsID:Int,
    var goodsName:String,
    var goodsPictures:List<String>?,
    var goodsPrice:BigDecimal,
    var buyCount:Int,
    var sumPrice:BigDecimal
) : Serializable
