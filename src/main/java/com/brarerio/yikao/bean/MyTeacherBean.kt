/*
 * Immutable value holding one teacher's identifiers, name, sex, photo and mobile strings, compared
 * by all seven fields.
 */
package com.brarerio.yikao.bean

data class MyTeacherBean(
    val teacherID: Int,
    val teacherNiD: String,
    val teacherName: String,
    val teacherSex: Int,
    val teacherMothed: Int,
    val teacherHeadPic: String,
    val teacherMobile: String
)
