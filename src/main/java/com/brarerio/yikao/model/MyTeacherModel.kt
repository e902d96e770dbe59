/*
 * Requests the current user's teacher list with credentials read from AppUtil.getUserInfo(). It
 * passes the raw reply, or the failure code and message, to an optional MyTeacherListener.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.listener.MyTeacherListener
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.AppUtil
import java.util.TreeMap

class MyTeacherModel {

    /**
     * A null listener still sends the request, and the ?. calls simply drop the result.
     */
    fun getMyTeacherList(myTeacherListener: MyTeacherListener?) {
        val map: MutableMap<String, Any> = TreeMap()

        map["loginIdentity"] = AppUtil.getUserInfo()?.loginIdentity!!
        map["loginUserNiD"] = AppUtil.getUserInfo()?.loginUserNiD!!
        map["loginUserToken"] = AppUtil.getUserInfo()?.loginUserToken!!
        map["userID"] = AppUtil.getUserInfo()?.loginUserID!!

        RequestHttp().setRequestHttp(map, Api.GETMYTEACHERLIST, object : RequestListener {
            override fun onSuccess(datas: String?) {
                // A null success body throws here via !! instead of reaching the listener.
                myTeacherListener?.onMyTeacherSuccess(datas!!)
            }

            override fun onFailure(code: Int, msg: String?) {
                myTeacherListener?.onMyTeacherFail(code, msg)
            }

        })
    }
}
