package com.brarerio.yikao.bean

/**
 * Data-class equality compares all six fields, not just classID alone.
 */
data class MyClassBean(
    val classID: Int,//班级ID
    val className: String,//班级名称
    val classPic: String,//班级图片
    val bzrTeacher: Int,//班主任老师ID
    val haveStudent: Int,//班级学生数
    val classTalkID: Int//班级群聊ID
)
