/*
 * Fetches one page of live entries for a given vsID and passes the raw response string to an
 * optional listener without parsing it.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.listener.LiveOnlineListener
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import java.util.TreeMap

class LiveOnlineModel {
    fun getLiveList(vsID: Long, pageIndex: Int, onLiveOnlineListener: LiveOnlineListener.OnLiveOnlineListener?) {
        val map = TreeMap<String, Any>()
        map["vsID"] = vsID
        map["pageIndex"] = pageIndex
        RequestHttp().setRequestHttp(
            map,
            Api.GETLIVEONLINEDATA,
            object : RequestListener {
                override fun onSuccess(datas: String?) {
                    // datas!! throws if the success payload is null, so the listener only ever
                    // receives a non-null string.
                    onLiveOnlineListener?.onLiveOnlineSucess(datas!!)
                }

                override fun onFailure(code: Int, msg: String?) {
                    onLiveOnlineListener?.onLiveOnlineFail(code, msg)
                }

            })
    }
}
