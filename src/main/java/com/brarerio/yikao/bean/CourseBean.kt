/*
 * Immutable data class; equality, hashCode and copy cover all nine constructor fields, keep and
 * vcp alike.
 */
package com.brarerio.yikao.bean

data class CourseBean(
        val keepID: Int,
        val keepDate: String,

        val vcpID: Long,
        val vcpNiD: String,
        val vcpName: String,
        val vcpPrice: Double,
        val lookCount: Int,
        val vcpPicture: String)
