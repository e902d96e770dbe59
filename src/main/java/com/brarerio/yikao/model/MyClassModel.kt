/*
 * Fetches a paged list of the current user's classes and the details of one class. Each request
 * fills a parameter map from the stored user info and sends it through ImHttp. Each result is
 * forwarded to a listener, either as a raw string or as a code and message.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.listener.MyClassListener
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.http.ImHttp
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.AppUtil
import java.util.TreeMap

class MyClassModel {

    fun getMyClassList(pageIndex: Int, myClassListener: MyClassListener) {
        val map: MutableMap<String, Any> = TreeMap()

        // Each !! throws NullPointerException if getUserInfo() returns null or the field is null,
        // so a stored user is required before any request is sent.
        map["loginIdentity"] = AppUtil.getUserInfo()?.loginIdentity!!
        map["loginUserNiD"] = AppUtil.getUserInfo()?.loginUserNiD!!
        map["loginUserToken"] = AppUtil.getUserInfo()?.loginUserToken!!
        map["userID"] = AppUtil.getUserInfo()?.loginUserID!!
        map["pageIndex"] = pageIndex

        ImHttp().setRequestHttp(map, Api.GETMYCLASSLIST, object : RequestListener {
            override fun onSuccess(datas: String?) {
                // datas!! throws if the success body is null, so onMyClassSuccess only ever
                // receives a non-null string.
                myClassListener?.onMyClassSuccess(datas!!)
            }

            override fun onFailure(code: Int, msg: String?) {
                myClassListener?.onMyClassFail(code, msg)
            }

        })
    }

    fun getClassInfo(classID: String, classInfo: MyClassListener.ClassInfo) {
        val map: MutableMap<String, Any> = TreeMap()

        map["loginIdentity"] = AppUtil.getUserInfo()?.loginIdentity!!
        map["loginUserNiD"] = AppUtil.getUserInfo()?.loginUserNiD!!
        map["loginUserToken"] = AppUtil.getUserInfo()?.loginUserToken!!
        map["classID"] = classID

        ImHttp().setRequestHttp(map, Api.GETCLASSDETAIL, object : RequestListener {
            override fun onSuccess(datas: String?) {
                classInfo?.onClassInfoSuccess(datas!!)
            }

            override fun onFailure(code: Int, msg: String?) {
                classInfo?.onClassInfoFail(code, msg)
            }
        })
    }
}
