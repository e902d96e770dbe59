/*
 * Fetches a student's transaction data from the server: the total order amount, and paged lists of
 * course orders and store orders. Each method puts its parameters in a TreeMap, passes it with an
 * Api endpoint to RequestHttp, and parses the response in an anonymous RequestListener before
 * calling the matching TransactionListener callback. No state is kept between calls, so the
 * methods can be called in any order.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.bean.Transaction
import com.brarerio.yikao.listener.TransactionListener
import com.brarerio.yikao.util.Api
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import org.json.JSONObject
import java.util.TreeMap

class TransactionModel {
    fun obtainTransactionTotalAmount(studentID: Int, listener: TransactionListener.TotalAmountListener) {
        val map = TreeMap<String, Any>()
        map["studentID"] = studentID
        RequestHttp().setRequestHttp(map, Api.API_TRANSACTION_TOTAL_AMOUNT,object :RequestListener{
            override fun onSuccess(datas: String?) {
                val juObject = JSONObject(datas)
                // optInt yields 0 when "ordersSumMoney" is missing or not numeric, so the listener
                // then receives 0 rather than a failure.
                listener.obtainTotalAmountSuccess(juObject.optInt("ordersSumMoney"))
            }

            override fun onFailure(code: Int, msg: String?) {

            }

        })
    }

    fun obtainTransactionCourseOrder(studentID: Int, pageIndex: Int,listener: TransactionListener.CourseOrderListener) {
        val map = TreeMap<String, Any>()
        map["studentID"] = studentID
        map["pageIndex"] = pageIndex
        RequestHttp().setRequestHttp(map, Api.API_TRANSACTION_COURSE_ORDER,object :RequestListener{
            override fun onSuccess(datas: String?) {
                // The TypeToken keeps the generic element type, so Gson builds Transaction objects
                // from a JSON array instead of untyped maps.
                val list = Gson().fromJson<ArrayList<Transaction>>(datas, object :TypeToken<ArrayList<Transaction>>(){}.type)
                listener.obtainCourseOrderSuccess(list)
            }
            override fun onFailure(code: Int, msg: String?) {
                // A null message raises NullPointerException here, so obtainCourseOrderFailed is
                // only ever called with a non-null message.
                if(msg==null){
                    throw NullPointerException()
                }else{
                    listener.obtainCourseOrderFailed(code,msg)
                }
            }

        })
    }

    fun obtainTransactionStoreOrder(studentID: Int, pageIndex: Int,listener: TransactionListener.StoreOrderListener){
        val map = TreeMap<String, Any>()
        map["studentID"] = studentID
        map["pageIndex"] = pageIndex
        RequestHttp().setRequestHttp(map, Api.API_TRANSACTION_STORE_ORDER,object :RequestListener{
            override fun onSuccess(datas: String?) {
                val list = Gson().fromJson<ArrayList<Transaction>>(datas, object :TypeToken<ArrayList<Transaction>>(){}.type)
                listener.obtainStoreOrderSuccess(list)
            }
            override fun onFailure(code: Int, msg: String?) {
                // Same rule as for course orders: obtainStoreOrderFailed only receives a non-null
                // message.
                if(msg==null){
                    throw NullPointerException()
                }else{
                    listener.obtainStoreOrderFailed(code,msg)
                }
            }

        })
    }
}
