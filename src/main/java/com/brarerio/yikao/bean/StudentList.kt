/*
 * Pairs the searched keyword with a list of Students; both fields are mutable.
 */
package com.brarerio.yikao.bean

data class StudentList(
    var keyWord: String, //搜索的关键词
    var students: List<Students>
)
