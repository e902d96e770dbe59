package com.brarerio.yikao.bean

import java.math.BigDecimal
import java.util.ArrayList

/**
 * 交易记录类
 */
data class Transaction(
    val orderNo: String,
    val orderPrice: BigDecimal,
    val cutMoney: BigDecimal,
    val needPayMoney: BigDecimal,
    val orderDate: String,
    val orderState: Int,
    val sumChapter:Int,
    val vcID: Int,
    val vcName: String,
    val vcPicture: String,
    var mxList:ArrayList<TransactionGoods>?
)
