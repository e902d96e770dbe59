/*
 * Fetches the purchased course list for the logged-in user. It builds a sorted parameter map and
 * sends it through RequestHttp to Api.GETBUYVIDEOCHAPTERDATA. On success it parses the JSON body
 * with Gson into a list of PurchaseCourseBean and hands that list to the listener. Failures pass
 * the code and message straight through.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.bean.PurchaseCourseBean
import com.brarerio.yikao.listener.PurchaseCourseListener
import com.brarerio.yikao.util.Api
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.base.BaseUtil
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import java.util.TreeMap

class PurchaseCourseModel {

    fun queryPurchaseCouselist(
        page: Int,
        purchaseCourseListener: PurchaseCourseListener?
    ) {
        val map = TreeMap<String, Any>()
        // buyObjectID is added only when BaseUtil reports a stored user; with none, the request
        // still goes out, with an empty map, instead of stopping here.
        if (BaseUtil().getUserInfo() != null) {
            BaseUtil().getUserInfo()!!.let {
                map["buyObjectID"] = it.ID
            }
        }

        RequestHttp().setRequestHttp(map, Api.GETBUYVIDEOCHAPTERDATA, object : RequestListener {
            override fun onFailure(code: Int, msg: String?) {
                purchaseCourseListener?.oPurchaseCourseListFail(code, msg)
            }

            override fun onSuccess(datas: String?) {

                // The TypeToken keeps the generic element type that a plain class literal would
                // lose to erasure, so Gson builds PurchaseCourseBean items rather than maps.
                val purchaseList = Gson().fromJson<MutableList<PurchaseCourseBean>>(
                    datas,
                    object : TypeToken<List<PurchaseCourseBean>>() {
                    }.type
                )

                purchaseCourseListener?.onPurchaseCourseListSuccess(purchaseList)
            }

        })
    }

}
