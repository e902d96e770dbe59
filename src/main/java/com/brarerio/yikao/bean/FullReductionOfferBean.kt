/*
 * Pairs a discount rule's name with the amount it takes off.
 */
package com.brarerio.yikao.bean

import java.math.BigDecimal

data class FullReductionOfferBean(
        val cutMoney: BigDecimal,
        val ruleName: String
)
