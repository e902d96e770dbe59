/*
 * Receives a purchased-course list on success, or an error code and message.
 */
package com.brarerio.yikao.listener

import com.brarerio.yikao.bean.PurchaseCourseBean

interface PurchaseCourseListener {
    fun onPurchaseCourseListSuccess(purchaseList:MutableList<PurchaseCourseBean>)

    fun oPurchaseCourseListFail(code: Int, msg: String?)
}
