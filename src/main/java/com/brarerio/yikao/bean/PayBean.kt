/*
 * Immutable payment record: a Double price, an Int payType and twelve String fields, compared by
 * value.
 */
package com.brarerio.yikao.bean

data class PayBean(
    val price: Double,
    val orderNo: String,
    val payType: Int,
    val appid:String,
    val mch_id:String,
    val priv_alipay:String,
    val key:String,
    val sign:String,
    val nonce_str:String,
    val order_id:String,
    val name:String,
    val body:String,
    val notify_url:String,
    val timeStamp:String
)
