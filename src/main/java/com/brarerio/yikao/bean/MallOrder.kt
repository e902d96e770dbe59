/*
 * Holds one mall order's number, BigDecimal amounts, date string, integer state code and a
 * nullable list of goods.
 */
package com.brarerio.yikao.bean

import java.io.Serializable
import java.math.BigDecimal

data class MallOrder(
    var orderNo: String,
    var orderPrice: BigDecimal,//订单金额
    var cutMoney: BigDecimal,//减免金额
    var needPayMoney: BigDecimal,//应付金额
    var orderDate: String,
    var postage: BigDecimal,//邮费
    var orderState: Int,
    var mxList: MutableList<GoodsInfo>?
) : Serializable
