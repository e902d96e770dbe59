/*
 * Holds one goods entry of a transaction: ID, name, picture list, price, buy count and sum price,
 * with prices as BigDecimal and all fields mutable.
 */
package com.brarerio.yikao.bean

import java.math.BigDecimal

data class TransactionGoods(
    var goodsID: Int,
    var goodsName: String,
    var goodsPictures: ArrayList<String>,
    var goodsPrice: BigDecimal,
    var buyCount: Int,
    var sumPrice: BigDecimal
)
