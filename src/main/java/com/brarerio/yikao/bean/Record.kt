/*
 * Immutable study entry: date text, integer study time and two names.
 */
package com.brarerio.yikao.bean

data class Record(
    val studyDate: String,
    val studyTime: Int,
    val vcName: String,
    val vcpName: String
)
