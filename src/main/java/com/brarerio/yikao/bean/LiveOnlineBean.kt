/*
 * Pairs one list of Live records with total counts as Int.
 */
package com.brarerio.yikao.bean

data class LiveOnlineBean(
    val sumCount: Int,
    val sumPage: Int,
    val dataList: List<Live>
)
