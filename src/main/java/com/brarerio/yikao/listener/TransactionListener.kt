/*
 * Callback contracts for order queries. Store orders and course orders each deliver either a list,
 * or a code with a non-null message. The order total has only a success callback, which delivers
 * an Int.
 */
package com.brarerio.yikao.listener

import com.brarerio.yikao.bean.Transaction

import java.util.ArrayList

interface TransactionListener {

    /**
     * 获取商品订单
     */
    interface StoreOrderListener {
        fun obtainStoreOrderSuccess(list: ArrayList<Transaction>)

        fun obtainStoreOrderFailed(code: Int, errMsg: String)
    }

    /**
     * 获取课程订单
     */
    interface CourseOrderListener {
        fun obtainCourseOrderSuccess(list: ArrayList<Transaction>)

        fun obtainCourseOrderFailed(code: Int, errMsg: String)
    }

    /**
     * 获取订单总金额
     */
    interface TotalAmountListener {
        fun obtainTotalAmountSuccess(ordersSumMoney: Int)
    }


}
