package com.brarerio.yikao.bean

import java.io.Serializable
import java.math.BigDecimal
import java.util.ArrayList

/**
 * Serializable so a whole Goods can be passed around. isKeep is the only var, and since data
 * classes compare every field, changing it changes equals and hashCode.
 */
data class Goods(
    val goodsID:Int,//商品ID
    val goodsNiD:String,//商品唯一性ID
    val goodsName:String,//商品名称
    val goodsNo:String,//商品编号
    val goodsMothed:Int,//商品是否有颜色搭配,1:有，0:没有

    val pictureList:ArrayList<String>,//商品图片列表
    val goodsLabelList:ArrayList<String>,//商品标签列表
    val goodsPrice:BigDecimal,//商品价格
    val goodsState:Int,//状态，1：上架，0：下架
    val createDate:String,//创建日期
    val isCommand:Int,//是否是推荐商品
    val isNew:Int,//是否是新品
    val isHot:Int,//是否是热销商品
    val isFreeSend:Int,//是否包邮
    val postage:Int,//邮费，默认包邮时，邮费为0
    val goodsDesc:String,//商品描述

    val payedCount:Int,//已经购买数量
    val commentCount:Int,//评论数量
    var isKeep:Int//是否已收藏,1:已收藏，0:未收藏
) : Serializable
