/*
 * Holds a class's ID, name, picture, teacher ID, member and student lists, plus headcounts stored
 * as fields rather than computed from those lists.
 */
package com.brarerio.yikao.bean

data class ClassInfoBean(
    var memberList: List<MemberList>,
    var studentList: List<StudentList>,
    var classID: Int,
    var className: String,
    var classPic: String,
    var classTeacher: Int,
    var memberSumCount: Int,
    var studentCount: Int,
    var teacherCount: Int
)
