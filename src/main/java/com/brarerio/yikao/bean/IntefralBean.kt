package com.brarerio.yikao.bean

/**
 * 积分
 * @param sumScore 总积分
 */
data class IntefralBean(var sumScore: Int, var tradeList: List<Trade>)
