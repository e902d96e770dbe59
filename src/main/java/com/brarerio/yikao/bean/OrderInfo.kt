/*
 * Groups one order's state, recipient address, item lists and payment totals.
 */
package com.brarerio.yikao.bean

import java.math.BigDecimal

/**
 * payMoney is a BigDecimal, while postAge is an Int.
 */
data class OrderInfo(val orderState : Int, val orderStateIco : String, val shouHuoRen : OrderAddress, val orderDataList : ArrayList<OrderData>, val mxList : ArrayList<OrderGoods>, val postAge: Int, val payMoney: BigDecimal, val orderMsg : String)
