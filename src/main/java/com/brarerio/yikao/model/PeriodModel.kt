/*
 * Fetches one page of study time records: it sends pageIndex, parses the reply into a PeriodBean
 * with the class's single Gson instance, and hands the bean to the optional listener.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.bean.PeriodBean
import com.brarerio.yikao.listener.PeriodListener
import com.brarerio.yikao.util.Api
import com.google.gson.Gson
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import java.util.TreeMap

class PeriodModel {

    private val gson= Gson()

    fun queryPeriodList(page: Int,periodListener:PeriodListener?){
        val map = TreeMap<String, Any>()
        map["pageIndex"] = page
        RequestHttp().setRequestHttp(map,Api.GETSTUDYTIMERECORDPAGEDATA,object :RequestListener{
            override fun onSuccess(datas: String?) {
               val periodBean = gson.fromJson<PeriodBean>(datas,PeriodBean::class.java)
                // With a null listener, both the result and any failure are dropped silently.
                periodListener?.onPeriodSuccess(periodBean)
            }
            override fun onFailure(code: Int, msg: String?) {
                periodListener?.onPeriodFailure(code,msg)
            }

        })
    }


}
