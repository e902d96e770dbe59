/*
 * Pairs a read-only vcpName with a BigDecimal price in a data class.
 */
package com.brarerio.yikao.bean

import java.math.BigDecimal

data class VCP(
    val vcpName: String,
    val vcpPrice: BigDecimal
)
