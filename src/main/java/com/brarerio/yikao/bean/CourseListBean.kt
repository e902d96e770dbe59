/*
 * Mutable data class wrapping a Course list alongside its sumCount and sumPage values.
 */
package com.brarerio.yikao.bean

data class CourseListBean(
        var dataList: List<Course>,
        var sumCount: Int,
        var sumPage: Int
)
