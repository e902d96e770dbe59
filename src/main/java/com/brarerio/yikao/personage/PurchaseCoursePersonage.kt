/*
 * Forwards paged queries for the purchased-course list to a privately held PurchaseCourseModel.
 * The nullable listener is passed through unchanged.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.PurchaseCourseListener
import com.brarerio.yikao.model.PurchaseCourseModel

class PurchaseCoursePersonage {

    private val purchaseCourseModel: PurchaseCourseModel = PurchaseCourseModel()

    /**
     * 购买课程列表
     */
    fun queryPurchaseCouselist(page: Int, purchaseCourseListener: PurchaseCourseListener?) {
        purchaseCourseModel.queryPurchaseCouselist(page, purchaseCourseListener)
    }
}
