/*
 * Wraps a list of Transaction entries under a single read-only data property.
 */
package com.brarerio.yikao.bean

data class TransactionOrder(
    val data: ArrayList<Transaction>
)
