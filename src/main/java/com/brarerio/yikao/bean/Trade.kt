/*
 * Holds one trade record as mutable fields: type, name, integer value and date string.
 */
package com.brarerio.yikao.bean

data class Trade(
    var tradeType:Int,
    var tradeName:String,
    var tradeValue:Int,
    var tradeDate:String
)
