/*
 * Describes one cart line and is serializable so it can be passed whole. Only counts and isCheck
 * can change after construction.
 */
package com.brarerio.yikao.bean

import java.io.Serializable
import java.math.BigDecimal
import java.util.ArrayList

data class ShopCart(
    val goodsID: Int, //商品ID
    var counts: Int, //购买数量
    val goodsName: String, //商品名称
    val pictureList: ArrayList<String>,
    val goodsPrice: BigDecimal,
    val url: String,
    val postage: String,
    var isCheck: Boolean
) : Serializable
