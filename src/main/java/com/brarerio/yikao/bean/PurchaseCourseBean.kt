/*
 * Immutable course value with ID, name, picture, total chapters and buyChapters.
 */
package com.brarerio.yikao.bean

data class PurchaseCourseBean(
    val vcID: Long,
    val vcName: String,
    val vcPicture: String,
    val sumChapters: Int,
    val buyChapters: Int
)
