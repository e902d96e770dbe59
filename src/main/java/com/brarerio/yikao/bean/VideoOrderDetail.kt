package com.brarerio.yikao.bean

import java.math.BigDecimal
import java.util.ArrayList

/**
 * Description: This is VideoOrderDetail
 */
data class VideoOrderDetail(val orderNo:String, val orderPrice:BigDecimal, val cutMoney:BigDecimal, val needPayMoney:BigDecimal,
                            val orderDate:String, val orderState:Int, val payMothed:Int, val payDate:String, val payOrderNo:String,
                            val truePayMoney:BigDecimal, val orderDesc:String, val orderList:ArrayList<VCP>, val orderDataList:ArrayList<OrderData>)
