/*
 * Requests one page of the current user's points trade records and hands a parsed IntefralBean to
 * an optional listener; failures are passed through as code and message.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.bean.IntefralBean
import com.brarerio.yikao.listener.IntegralListener
import com.brarerio.yikao.util.Api
import com.google.gson.Gson
import com.solrirel.basemodule.base.BaseUtil
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.StringUtil
import java.util.TreeMap

class IntegralModel {

    fun getIntegraList(page: Int, integralListener: IntegralListener?) {
        val map = TreeMap<String, Any>()
        map["pageIndex"] = page
        // userID is added only when stored user info exists; otherwise the request goes out with
        // just pageIndex.
        if (BaseUtil().getUserInfo() != null) map["userID"] = BaseUtil().getUserInfo()!!.ID
        RequestHttp().setRequestHttp(map, Api.GETSCORETRADERECORDPAGEDATA, object : RequestListener {
            override fun onFailure(code: Int, msg: String?) {
                integralListener?.onIntegralFailure(code, msg)
            }

            override fun onSuccess(datas: String?) {
                // An empty payload skips parsing and yields IntefralBean(0, empty list) instead.
                val bean: IntefralBean? =
                    if (StringUtil.isNotEmpty(datas)) {
                        Gson().fromJson(datas, IntefralBean::class.java)
                    } else {
                        IntefralBean(0, mutableListOf())
                    }
                integralListener?.onIntegralSuccess(bean!!)
            }
        })
    }
}
