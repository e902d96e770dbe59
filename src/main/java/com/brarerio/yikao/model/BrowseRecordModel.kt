package com.brarerio.yikao.model

import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.base.BaseUtil
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener

import java.util.HashMap

class BrowseRecordModel{
    fun getStudentLookDataList(pageIndex:Int,listener:RequestListener){
        // Unlike the other models, keys go into a HashMap, so their order is unspecified.
        val map: HashMap<String, Any> = hashMapOf()
        map["pageIndex"]=pageIndex
        val userInfo = BaseUtil().getUserInfo()
        // Requires a logged-in user: the !! throws if getUserInfo returns null. The caller's
        // listener receives the raw response.
        map["studentID"]=userInfo!!.ID
        RequestHttp().setRequestHttp(map, Api.GETSTUDENTLOOKDATALIST, listener)
    }
}
