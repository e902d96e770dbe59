/*
 * Every property is a var, so fields can be reassigned after construction; lookDate stays an
 * unparsed string.
 */
package com.brarerio.yikao.bean

data class LookHistoryBean(
    var lookID: Long,
    var vcName: String,
    var vcpID: Int,
    var vcpName: String,
    var vcpNiD: String,
    var lookDate: String
)
