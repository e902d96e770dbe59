/*
 * Refreshes the stored login user's profile from the backend according to its login identity.
 * Students are fetched from Api.GETSTUDENTDETAIL and teachers from Api.GETTEACHERDETAILBYID, both
 * through ImHttp. On success the matching detail is set on the user read back from BaseUtil, the
 * other role's detail is cleared, and the whole object is written back as JSON through setUserInfo
 * before the listener is told. The query is skipped when there is no stored user or no
 * loginUserID.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.listener.QueryUserInfoListener
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.base.BaseUtil
import com.solrirel.basemodule.bean.UserInfoBean
import com.solrirel.basemodule.http.ImHttp
import com.solrirel.basemodule.listener.RequestListener
import java.util.TreeMap

class QueryUserInfoModel {

    /**
     * One BaseUtil is shared by the dispatcher and both callbacks, and each read goes through
     * getUserInfo again instead of caching the user.
     */
    val baseUtil = BaseUtil()

    /**
     * The early returns call neither listener method, so a caller waiting for success or failure
     * hears nothing when no user or loginUserID is stored.
     */
    fun queryUserInfo(queryUserInfoListener: QueryUserInfoListener?) {
        if (baseUtil.getUserInfo() == null) {
            return
        }
        if (baseUtil.getUserInfo()?.loginUserID == null) {
            return
        }

        /*1 学生, 2 教师*/
        when (baseUtil.getUserInfo()?.loginIdentity) {
            1 -> queryStudentInfo(queryUserInfoListener)
            2 -> queryTeacherInfo(queryUserInfoListener)
            else -> queryUserInfoListener?.onUserInfoSuccess()
        }
    }

    /*APP后台获取学生个数据*/
    private fun queryStudentInfo(queryUserInfoListener: QueryUserInfoListener?) {
        val map = TreeMap<String, Any>()
        // The !! depends on the loginUserID null check in queryUserInfo having passed just before
        // this call.
        map["studentID"] = baseUtil.getUserInfo()?.loginUserID!!

        ImHttp().setRequestHttp(map, Api.GETSTUDENTDETAIL, object : RequestListener {
            override fun onSuccess(datas: String?) {
                val student = baseUtil.gson.fromJson(datas, UserInfoBean.StudenInfo::class.java)
                // The user is re-read when the response arrives, not captured when the request was
                // sent, so the merged object reflects whatever is stored at that moment.
                val userInfo = baseUtil.getUserInfo()
                userInfo?.studenInfo = student
                // Clearing teacherInfo keeps only one role's detail on the stored user;
                // queryTeacherInfo does the mirror image by clearing studenInfo.
                userInfo?.teacherInfo = null

                val newUserInfo = baseUtil.gson.toJson(userInfo)
                baseUtil.setUserInfo(newUserInfo)

                queryUserInfoListener?.onUserInfoSuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                queryUserInfoListener?.onUserInfoFailure(code, msg)
            }
        })
    }

    /*获取老师详细个数据*/
    private fun queryTeacherInfo(queryUserInfoListener: QueryUserInfoListener?) {

        val map = TreeMap<String, Any>()
        map["teacherID"] = baseUtil.getUserInfo()?.loginUserID!!

        ImHttp().setRequestHttp(map, Api.GETTEACHERDETAILBYID, object : RequestListener {
            override fun onSuccess(datas: String?) {
                val teacher = baseUtil.gson.fromJson(datas, UserInfoBean.TeacherInfo::class.java)

                val userInfo = baseUtil.getUserInfo()
                userInfo?.studenInfo = null
                userInfo?.teacherInfo = teacher

                val newUserInfo = baseUtil.gson.toJson(userInfo)

                baseUtil.setUserInfo(newUserInfo)

                queryUserInfoListener?.onUserInfoSuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                queryUserInfoListener?.onUserInfoFailure(code, msg)
            }
        })

    }

}
