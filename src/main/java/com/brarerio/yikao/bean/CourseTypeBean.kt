/*
 * Plain mutable holder for one type option; not a data class, so instances compare by identity.
 */
package com.brarerio.yikao.bean

class CourseTypeBean(
        var scID: Int,
        var scName: String
)
