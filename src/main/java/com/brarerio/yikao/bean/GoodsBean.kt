package com.brarerio.yikao.bean

/**
 * Not Serializable, and goodsPrice is a Double here, not BigDecimal.
 */
data class GoodsBean(
    val keepID:Int,//收藏表主ID
    val keepDate:String,//收藏时间
    val goodsID:Int,//商品ID
    val goodsNiD:String,//商品唯一NID
    val goodsName:String,//商品名称
    val goodsPrice:Double,//商品价格
    val lookCount:Int//商品浏览量
)
