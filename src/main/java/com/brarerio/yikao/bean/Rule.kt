/*
 * Serializable rule with BigDecimal bounds and cutMoney; generated equality treats 1.0 and 1.00 as
 * different.
 */
package com.brarerio.yikao.bean

import java.io.Serializable
import java.math.BigDecimal

data class Rule(
    val ruleID:Int,
    val ruleName:String,
    val minValue:BigDecimal,
    val maxValue:BigDecimal,
    val cutMoney:BigDecimal
):Serializable
