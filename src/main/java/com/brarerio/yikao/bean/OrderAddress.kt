/*
 * Groups shrName, shrMobile and shrAddress as one immutable, non-null value with structural
 * equality.
 */
package com.brarerio.yikao.bean

data class OrderAddress(
    val shrName: String,
    val shrMobile: String,
    val shrAddress: String
)
