/*
 * Holds one student record in a data class whose properties are all var, so equals, hashCode and
 * copy use the current values, and an instance changed while inside a HashSet or HashMap can hash
 * differently.
 */
package com.brarerio.yikao.bean

data class Students(var studentID: Int,
                    var studentNiD: String,
                    var studentName: String,
                    var firstKeyWord: String,
                    var studentSex: Int,
                    var studentPic: String,
                    var mobile : String,
                    var studyScore: Int,
                    var studyTime: String,
                    var birthday: String,
                    var weiXin: String,
                    var qq: String,
                    var email: String)
{
    /**
     * Lists all thirteen properties in constructor order as name=value pairs, for example
     * Students(studentID=7, studentNiD=..., ..., email=...).
     */
    override fun toString(): String {
        return "Students(studentID=$studentID, studentNiD=$studentNiD, " +
                "studentName=$studentName, firstKeyWord=$firstKeyWord, " +
                "studentSex=$studentSex, studentPic=$studentPic, " +
                "mobile=$mobile, studyScore=$studyScore, " +
                "studyTime=$studyTime, birthday=$birthday, " +
                "weiXin=$weiXin, qq=$qq, email=$email)"
    }
}
