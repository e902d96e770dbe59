/*
 * Looks up one teacher's base data by sending the given id as teacherNiD to
 * Api.GETTEACHERBASEDATA. It parses the reply into UserInfoBean.TeacherInfo for the listener and
 * forwards failures unchanged.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.listener.QueryTeacherListener
import com.brarerio.yikao.util.Api
import com.google.gson.Gson
import com.solrirel.basemodule.bean.UserInfoBean
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import java.util.TreeMap

class QueryTeacherModel {

    fun queryTeacherInfo(
        ids: String,
        queryTeacherListener: QueryTeacherListener?
    ) {

        val map = TreeMap<String, Any>()
        // ids is sent as one string value under teacherNiD and is not split or checked here.
        map["teacherNiD"] = ids

        RequestHttp().setRequestHttp(map, Api.GETTEACHERBASEDATA, object : RequestListener {
            override fun onFailure(code: Int, msg: String?) {
                queryTeacherListener?.onQueryTeacherInfoFailure(code, msg)
            }

            override fun onSuccess(datas: String?) {
                // Gson returns null for a null body, so the listener can receive a null bean on
                // the success path.
                var bean = Gson().fromJson<UserInfoBean.TeacherInfo>(
                    datas,
                    UserInfoBean.TeacherInfo::class.java
                )
                queryTeacherListener?.onQueryTeacherInfoSuccess(bean)
            }
        })
    }

}
