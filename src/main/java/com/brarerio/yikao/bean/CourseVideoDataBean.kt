/*
 * Mutable data class collecting one course's display details, its Course list and its
 * VideoContensBean list.
 */
package com.brarerio.yikao.bean

import java.math.BigDecimal

/**
 * sumPrice is a BigDecimal, so generated equals also compares scale: 1.0 and 1.00 differ.
 */
data class CourseVideoDataBean(
        var vcName: String,
        var vcPicture: String,
        var sumChapter: Long,
        var sumPrice: BigDecimal,
        var studyPeople: String,
        var teacherName: String,
        var vcDesc: String,
        var vcList: MutableList<Course>,
        var vcpList: List<VideoContensBean>
)
