/*
 * Requests the home page data for the given vsId and passes the raw response string, or the
 * failure code and message, to the HomeLisrener.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.listener.HomeLisrener
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import java.util.TreeMap

class HomeModel {
    fun getHome(vsId: String, homeView: HomeLisrener) {
        val map = TreeMap<String, Any>()
        map["vsId"] = vsId
        RequestHttp().setRequestHttp(map, Api.GETHOMEDATA, object : RequestListener {
            override fun onSuccess(datas: String?) {
                homeView.onHomeSuccess(datas)
            }

            override fun onFailure(code: Int, msg: String?) {
                homeView.onHomeFailure(code, msg)
            }

        })
    }

}
