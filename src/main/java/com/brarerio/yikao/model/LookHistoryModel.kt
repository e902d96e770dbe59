/*
 * Reads and deletes the user's viewing history. queryLookHistory posts a page index, plus the
 * current user's ID as lookObjectID when user info is stored, and parses the reply into a list of
 * LookHistoryBean; removeLookHistory posts a single lookID. Both forward results to optional
 * listeners and pass failures through unchanged.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.bean.LookHistoryBean
import com.brarerio.yikao.listener.LookHistoryListener
import com.brarerio.yikao.util.Api
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.base.BaseUtil
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import java.util.TreeMap

class LookHistoryModel {
    fun queryLookHistory(
        page: Int,
        onQueryLookHistoryListener: LookHistoryListener.OnQueryLookHistoryListener?
    ) {
        val map = TreeMap<String, Any>()
        map["pageIndex"] = page
        // With no stored user info, only pageIndex is sent.
        if (BaseUtil().getUserInfo() != null) map["lookObjectID"] =
            BaseUtil().getUserInfo()!!.ID
        RequestHttp().setRequestHttp(
            map,
            Api.GETLOOKHISTORYPAGEDATA,
            object : RequestListener {
                override fun onSuccess(datas: String?) {
                    // Gson returns null for a null payload, which becomes an empty list here, so
                    // the listener never gets null.
                    val list: MutableList<LookHistoryBean>? = Gson().fromJson(
                        datas,
                        object : TypeToken<MutableList<LookHistoryBean?>?>() {}.getType()
                    )

                    onQueryLookHistoryListener?.onQueryLookHistorySucess(
                        list ?: mutableListOf<LookHistoryBean>().toMutableList()
                    )
                }

                override fun onFailure(code: Int, msg: String?) {
                    onQueryLookHistoryListener?.onQueryLookHistoryFailure(code, msg)
                }

            })
    }

    fun removeLookHistory(
        lookID: Long, position: Int?,
        onRemoveLookHistoryListener: LookHistoryListener.OnRemoveLookHistoryListener?
    ) {
        val map = TreeMap<String, Any>()
        map["lookID"] = lookID
        RequestHttp().setRequestHttp(
            map,
            Api.DELETELOOKHISTORY,
            object : RequestListener {
                override fun onSuccess(datas: String?) {
                    // position is not part of the request; it is only echoed back to the success
                    // callback and may be null.
                    onRemoveLookHistoryListener?.onRemoveLookHistorySucess(position)
                }

                override fun onFailure(code: Int, msg: String?) {
                    onRemoveLookHistoryListener?.onRemoveLookHistoryFailure(code, msg)
                }

            })

    }
}
