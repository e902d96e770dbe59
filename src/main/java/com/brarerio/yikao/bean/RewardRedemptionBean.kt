package com.brarerio.yikao.bean

import java.math.BigDecimal

/**
 * Fields are var, so changing one alters hashCode; don't mutate instances used as hash keys.
 */
data class RewardRedemptionBean(
    var vcrID:Int,//兑换记录ID
    var vcrNiD:String,//用户
    var changeScore:Int,//花费积分
    var createDate:String,//创建时间
    var changeDesc:String,//兑换备注
    var vcName:String,//公司名称
    var vcPicture:String,//公司头像
    var vcpID:Int,//商品ID
    var vcpNiD:String,//创建者
    var vcpName:String,//商品名称
    var vcpPicture:String,//商品图片
    var vcpPrice:BigDecimal,//商品所需积分
    var isChanged:Int//是否已兑换：0-否；1-是
)
