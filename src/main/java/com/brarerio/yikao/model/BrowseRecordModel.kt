/*
 * Requests one page of a student's browsing records, keyed by pageIndex and studentID, and passes
 * the caller's listener straight to RequestHttp.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.base.BaseUtil
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener

import java.util.HashMap

class BrowseRecordModel{
    fun getStudentLookDataList(pageIndex:Int,studentID:Int,listener:RequestListener){
        // A HashMap, unlike the TreeMap used in the other models, leaves parameter order
        // unspecified.
        val map: HashMap<String, Any> = hashMapOf()
        map["pageIndex"]=pageIndex
        // The caller's listener receives the raw response.
        map["studentID"]=studentID
        RequestHttp().setRequestHttp(map, Api.GETSTUDENTLOOKDATALIST, listener)
    }
}
