/*
 * Holds one logged-in account and answers profile queries from either its student record or its
 * teacher record, chosen by loginIdentity: 1 reads studenInfo, 2 reads teacherInfo, and any other
 * value gives a fixed default ("", 0 or -1). Every accessor is a when over loginIdentity. The name
 * and image accessors first check the value with StringUtil.isEmpty and return "" when that check
 * is true. The other accessors apply !! to the chosen record, so a null record for the matching
 * identity throws NullPointerException.
 */
package com.solrirel.basemodule.bean

import com.solrirel.basemodule.util.StringUtil

import java.io.Serializable
import java.math.BigDecimal

/**
 * Both nested records are nullable, and nothing here checks that the record matching loginIdentity
 * is set. Callers must pair identity 1 with studenInfo and identity 2 with teacherInfo before
 * reading any derived property.
 */
class UserInfoBean(
    var loginIdentity:Int,
    var loginUserID:Int,
    var loginUserNiD:String,
    var loginUserMobile:String,
    var loginUserToken:String,
    var registerDate:String,
    var studenInfo:StudenInfo?,
    var teacherInfo:TeacherInfo?
):Serializable{
    /**
     * Students use studentName and teachers use niCheng. The !! runs only after StringUtil.isEmpty
     * has returned false for that value. The type is String? but every branch yields a non-null
     * String or throws.
     */
    val userName:String? get(){
        return when(loginIdentity){
            1->{
                if(!StringUtil.isEmpty(studenInfo?.studentName)){
                    studenInfo?.studentName!!
                }else{
                    ""
                }
            }
            2->{
                if(!StringUtil.isEmpty(teacherInfo?.niCheng)){
                    teacherInfo?.niCheng!!
                }else{
                    ""
                }
            }
            else->{
                ""
            }
        }
    }

    /**
     * This follows the same guarded pattern as userName, reading headImageUrl for students and
     * headPicUrl for teachers. For example, identity 2 with an empty headPicUrl returns "".
     */
    val headImg:String? get(){
        return when(loginIdentity){
            1->{
                if(!StringUtil.isEmpty(studenInfo?.headImageUrl)){
                    studenInfo?.headImageUrl!!
                }else{
                    ""
                }
            }
            2->{
                if(!StringUtil.isEmpty(teacherInfo?.headPicUrl)){
                    teacherInfo?.headPicUrl!!
                }else{
                    ""
                }
            }
            else->{
                ""
            }
        }
    }

    /**
     * This reads headImage or headPicName, not the fields that headImg reads, and uses the same
     * isEmpty guard.
     */
    fun getheadImageName():String?{
        return when(loginIdentity){
            1->{
                if(!StringUtil.isEmpty(studenInfo?.headImage)){
                    studenInfo?.headImage!!
                }else{
                    ""
                }
            }
            2->{
                if(!StringUtil.isEmpty(teacherInfo?.headPicName)){
                    teacherInfo?.headPicName!!
                }else{
                    ""
                }
            }
            else->{
                ""
            }
        }
    }

    /**
     * Students give studyScore and teachers give sumScore. There is no emptiness guard here, so
     * identity 1 with a null studenInfo throws. The else literal 0 is typed as Long from the
     * declared return type.
     */
    val integral:Long get(){
        return when(loginIdentity){
            1->{
                studenInfo?.studyScore!!
            }
            2->{
                teacherInfo?.sumScore!!
            }
            else->{
                0
            }
        }
    }
    
    /**
     * Both records carry their own classHour, so the branches differ only in which record is read.
     */
    val classHour:Long get(){
        return when(loginIdentity){
            1->{
                studenInfo?.classHour!!
            }
            2->{
                teacherInfo?.classHour!!
            }
            else->{
                0
            }
        }
    }

    /**
     * The else branch returns 0, the same value a record could hold, so 0 alone does not show that
     * identity was unmatched.
     */
    val sex:Int get(){
        return when(loginIdentity){
            1->{
                studenInfo?.studentSex!!
            }
            2->{
                teacherInfo?.teacherSex!!
            }
            else->{
                0
            }
        }
    }

    val birthday:String get(){
        return when(loginIdentity){
            1->{
                studenInfo?.birthday!!
            }
            2->{
                teacherInfo?.birthday!!
            }
            else->{
                ""
            }
        }
    }

    /**
     * This returns the record's own mobile field, not loginUserMobile from the constructor; the
     * two can differ.
     */
    val phone:String get(){
        return when(loginIdentity){
            1->{
                studenInfo?.mobile!!
            }
            2->{
                teacherInfo?.mobile!!
            }
            else->{
                ""
            }
        }
    }
    
    /**
     * This reads weiXin from the chosen record and throws when that record is null.
     */
    fun getWX():String{
        return when(loginIdentity){
            1->{
                studenInfo?.weiXin!!
            }
            2->{
                teacherInfo?.weiXin!!
            }
            else->{
                ""
            }
        }
    }

    /**
     * This reads qq from the chosen record and throws when that record is null.
     */
    fun getQQ():String{
        return when(loginIdentity){
            1->{
                studenInfo?.qq!!
            }
            2->{
                teacherInfo?.qq!!
            }
            else->{
                ""
            }
        }
    }
    
    val email:String get(){
        return when(loginIdentity){
            1->{
                studenInfo?.email!!
            }
            2->{
                teacherInfo?.email!!
            }
            else->{
                ""
            }
        }
    }

    /**
     * This returns the record's studentID or teacherID, which is separate from loginUserID. Any
     * identity other than 1 or 2 yields -1.
     */
    val ID:Int get(){
        return when(loginIdentity){
            1->{
                studenInfo?.studentID!!
            }
            2->{
                teacherInfo?.teacherID!!
            }
            else ->{
                -1
            }
        }
    }


    /**
     * This is the student record. In this class only studentName, headImage, headImageUrl,
     * studyScore, classHour, studentSex, birthday, mobile, weiXin, qq, email and studentID are
     * read; the rest are carried unread.
     */
    data class StudenInfo(
        var studentID: Int,
        var studentNiD: String,
        var gradeID: Int,
        var gradeName: String,
        var classID: Int,
        var className: String,
        var mobile: String,
        var studentName: String,
        var studentSex: Int,
        var iDCardNo: String,
        var birthday: String,
        var headImage: String,
        var headImageUrl: String,
        var nation: String,
        var province: Int,
        var city: Int,
        var country: Int,
        var ownArea: String,
        var homeAddress: String,
        var nowAddress: String,
        var weiXin: String,
        var qq: String,
        var email: String,
        var studentState: Int,
        var exigency: String,
        var relationship: String,
        var contactPhone: String,
        var signature: String,
        var balance: BigDecimal,
        var studyScore: Long,
        var registerDate: String,
        var likeCount: Int,
        var winCount: Int,
        var classHour: Long,
        var noReadMsgCount: Int,
        var waitPayOrderCount: Int,
        var waitDeliverOrderCount: Int,
        var waitGetOrderCount: Int,
        var waitCommentOrderCount: Int,
        var finishOrderCount:Int
    )
    /**
     * This is the teacher record. niCheng serves as the display name and sumScore as the integral.
     * Fields such as balance, discount and the order counts are not read by this class.
     */
    data class TeacherInfo(
        var teacherID: Int,
        var teacherNiD: String,
        var niCheng: String,
        var teacherSex: Int,
        var headPicName: String,
        var headPicUrl: String,
        var registerDate: String,
        var mobile: String,
        var email: String,
        var accountState: Int,
        var tgID: Int,
        var tgName: String,
        var discount: BigDecimal,
        var trueName: String,
        var iDCardNo: String,
        var birthday: String,
        var nation: String,
        var education: String,
        var school: String,
        var major: String,
        var jobName: String,
        var professional: String,
        var beginWorkDate: String,
        var province: Int,
        var city: Int,
        var country: Int,
        var homeAddress: String,
        var nowAddress: String,
        var qq: String,
        var weiXin: String,
        var introduce: String,
        var balance: BigDecimal,
        var commendCount: Int,
        var erWeiMa: String,
        var erWeiMaUrl: String,
        var sumScore: Long,
        var mainTeacher: Double,
        var signature: String,
        var classHour: Long,
        var noReadMsgCount: Int,
        var waitPayOrderCount: Int,
        var waitDeliverOrderCount: Int,
        var waitGetOrderCount: Int,
        var waitCommentOrderCount: Int,
        var finishOrderCount:Int
    )
}
