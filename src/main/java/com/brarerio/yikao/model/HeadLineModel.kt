/*
 * Issues the headline article requests: a paged, keyword-filtered list and a single article's
 * detail. Each forwards the raw response string, or the failure code and message, to its listener.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.app.MainApplication
import com.brarerio.yikao.listener.HeadLineListener
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import java.util.TreeMap

class HeadLineModel {
    fun getHeadLinePageData(likeWords: String, pageIndex: Int, headLineListener: HeadLineListener) {
        val map = TreeMap<String, Any>()
        // The list is scoped by the shared MainApplication.homeTypeId, so it reflects whatever
        // value is set there when the call is made.
        map["vsId"] = MainApplication.homeTypeId
        map["likeWords"] = likeWords
        map["pageIndex"] = pageIndex
        RequestHttp().setRequestHttp(map, Api.GETHEADLINEDATALIST, object : RequestListener {
            override fun onSuccess(datas: String?) {
                headLineListener.onHeadLineSuccess(datas)
            }

            override fun onFailure(code: Int, msg: String?) {
                headLineListener.onHeadLineFailure(code, msg)
            }

        })
    }

    /**
     * Unlike the collection list calls, the caller passes in the login fields rather than having
     * them read from stored user info.
     */
    fun getHeadLineDetail(loginIdentity: Int, loginUserNiD: String, loginUserToken: String, articleID: Int, keepObjectID: Int, detail: HeadLineListener.detail) {
        val map = TreeMap<String, Any>()
        map["loginIdentity"] = loginIdentity
        map["loginUserNiD"] = loginUserNiD
        map["loginUserToken"] = loginUserToken
        map["keepObjectID"] = keepObjectID
        map["articleID"] = articleID
        RequestHttp().setRequestHttp(map, Api.GETHEADLINEDETAIL,object:RequestListener{
            override fun onSuccess(datas: String?) {
                detail.onDetailSuccess(datas)
            }

            override fun onFailure(code: Int, msg: String?) {
                detail.onDetailFailure(code, msg)
            }

        })
    }

}
