package com.brarerio.yikao.bean

import java.io.Serializable
import java.math.BigDecimal

/**
 * Description: Video order data class
 */
data class VideoOrder(
    var orderNo: String,
    var orderPrice: BigDecimal,
    var cutMoney: BigDecimal,
    var needPayMoney: BigDecimal,
    var orderDate: String,
    var orderState: Int,
    var sumChapter: Int,
    var vcName: String,
    var vcPicture: String
):Serializable
