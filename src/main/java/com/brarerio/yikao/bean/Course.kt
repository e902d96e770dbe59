package com.brarerio.yikao.bean

import java.math.BigDecimal

/**
 * description：课程实体
 */
data class Course(
        val vcID: Long,
        val vsID: Long,
        val vsName: String,
        val vcName: String,
        val vcPicture: String,
        val vcPictureUrl: String,
        val vcDesc: String,
        val studyPeople: String,
        val teacherID: Long,
        val teacherName: String,
        val teacherSex: Int,
        val teacherPic: String,
        val setDateTime: String,
        val sumChapter: Long,
        val sumPrice: BigDecimal,
        val isFree: Int,
        val lookCount: Long
)
