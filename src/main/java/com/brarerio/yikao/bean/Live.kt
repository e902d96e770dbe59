/*
 * Immutable record of one live session; the generated equals and copy cover all fourteen fields,
 * and dates and times stay unparsed strings.
 */
package com.brarerio.yikao.bean

data class Live (
    val lvID:Long,
    val lvTitle:String,
    val vsID:Long,
    val vsName:String,
    val teacherID:Long,
    val teacherName:String,
    val lvPic:String,
    val lvUrl:String,
    val lvDate:String,
    val lvBeginTime:String,
    val lvEndTime:String,
    val setDateTime:String,
    val lookCount:Long,
    val teacherHeadPic:String
)
