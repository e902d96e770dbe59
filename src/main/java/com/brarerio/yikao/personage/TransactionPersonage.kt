/*
 * Forwards a student's transaction queries to a private TransactionModel: the total amount, plus
 * paged course-order and store-order lists. The student ID is passed in on every call rather than
 * stored by the object. Results come back through the listener.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.TransactionListener.CourseOrderListener
import com.brarerio.yikao.listener.TransactionListener.StoreOrderListener
import com.brarerio.yikao.listener.TransactionListener.TotalAmountListener
import com.brarerio.yikao.model.TransactionModel

class TransactionPersonage {
    private val transactionModel: TransactionModel = TransactionModel()

    /**
     *  流水总额
     */
    fun obtainTransactionTotalAmount(studentID: Int, listener: TotalAmountListener) {
        transactionModel.obtainTransactionTotalAmount(studentID, listener)
    }

    /**
     *  课程流水列表
     */
    fun obtainTransactionCourseOrder(studentID: Int, pageIndex: Int, listener: CourseOrderListener) {
        transactionModel.obtainTransactionCourseOrder(studentID, pageIndex, listener)
    }

    /**
     *  商品流水列表
     */
    fun obtainTransactionStoreOrder(studentID: Int, pageIndex: Int, listener: StoreOrderListener) {
        transactionModel.obtainTransactionStoreOrder(studentID, pageIndex, listener)
    }
}
