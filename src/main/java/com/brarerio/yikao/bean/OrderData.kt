/*
 * A single read-only name and value string pair.
 */
package com.brarerio.yikao.bean

data class OrderData(
    val orderDataName: String,
    val orderDataValue: String

)
