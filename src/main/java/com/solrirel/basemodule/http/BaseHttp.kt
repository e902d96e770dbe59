/*
 * Sends form POST requests through one AsyncHttpClient and reports the outcome to a
 * RequestListener. doPost checks connectivity first. It then turns each map entry into a string
 * parameter, sets 5-second timeouts, logs the URL and the map as JSON, and passes the nested
 * ResponseData handler to the client. ResponseData sends a non-empty body to onSuccess. An empty
 * body, or any failure, goes to onFailure with the NETWORK_TIME_FAILURE code.
 */
package com.solrirel.basemodule.http

import com.google.gson.Gson
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.LogUtil
import com.solrirel.basemodule.util.StringUtil
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.RequestHandle
import com.loopj.android.http.RequestParams
import com.loopj.android.http.TextHttpResponseHandler
import cz.msebera.android.httpclient.Header

class BaseHttp {
    /**
     * Created once per BaseHttp instance; the timeouts set in doPost stay on it for later requests
     * from the same instance.
     */
    val client: AsyncHttpClient

    init {
        client = AsyncHttpClient()
    }

    /**
     * 请求POST
     */
    fun doPost(httpUrl: String, map: Map<String, Any>, requestListener: RequestListener): RequestHandle? {
        // When offline it returns null and sends nothing, so no listener callback fires and the
        // caller must handle the null handle.
        if (!AppUtil.checkNet()) {
            AppUtil.showToast("当前无网络,请检查网络是否连接!")
            return null
        }

        val params = RequestParams()
        for ((key, value) in map) {
            // Every value is sent as its string form, e.g. an entry "page" to 2 becomes page=2.
            params.add(key, value.toString())
        }
        client.connectTimeout = 5000//毫秒
        client.setTimeout(5000)//毫秒

        LogUtil.i("请求地址   $httpUrl")
        LogUtil.i("请求数据    " + Gson().toJson(map))
        return client.post(httpUrl, params, ResponseData(requestListener))
    }

    /**
     * 返回请求是否成功
     */
    class ResponseData : TextHttpResponseHandler {
        var requestListener: RequestListener? = null

        /**
         * Leaves requestListener null, but both callbacks dereference it with !!, so a listener
         * must be set before any response arrives.
         */
        constructor() {}

        constructor(requestListener: RequestListener) : this() {
            this.requestListener = requestListener
        }

        override fun onSuccess(statusCode: Int, headers: Array<Header>?, responseString: String?) {
            // A null or empty body counts as a failure even when the HTTP status is a success.
            if (!StringUtil.isEmpty(responseString)) {
                requestListener!!.onSuccess(responseString)
            } else {
                requestListener!!.onFailure(RequestListener.NETWORK_TIME_FAILURE, RequestListener.NETWORK_TIME_FAILURE_MSG)
            }
        }

        override fun onFailure(statusCode: Int, headers: Array<Header>?, responseString: String?, throwable: Throwable?) {
            // The status code, body and throwable are not used; every failure is reported with the
            // same code and message.
            requestListener!!.onFailure(RequestListener.NETWORK_TIME_FAILURE, RequestListener.NETWORK_TIME_FAILURE_MSG)
        }
    }
}
