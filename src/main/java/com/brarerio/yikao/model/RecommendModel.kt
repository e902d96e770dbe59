/*
 * Requests the list behind Api.GETMySTUDENTDATALIST for the logged-in user, sending the login
 * identity, NiD, token and user ID. It passes the raw response string, or the failure code and
 * message, to the listener without parsing.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.listener.RecommendListener
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.base.BaseUtil
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import java.util.TreeMap

class RecommendModel {

    fun getRecommendList(recommendListener: RecommendListener) {
        val map = TreeMap<String, Any>()
        // Each !! throws if no user is stored, so this must be called only after login; a fresh
        // BaseUtil is created for every field.
        map["loginIdentity"] = BaseUtil().getUserInfo()!!.loginIdentity
        map["loginUserNiD"] = BaseUtil().getUserInfo()!!.loginUserNiD
        map["loginUserToken"] = BaseUtil().getUserInfo()!!.loginUserToken

        map["userID"] = BaseUtil().getUserInfo()!!.loginUserID
        RequestHttp().setRequestHttp(map, Api.GETMySTUDENTDATALIST, object : RequestListener {
            override fun onSuccess(datas: String?) {
                recommendListener.onRecommendSuccess(datas)
            }

            override fun onFailure(code: Int, msg: String?) {
                recommendListener.onRecommendFailure(code, msg)
            }
        })
    }

}
