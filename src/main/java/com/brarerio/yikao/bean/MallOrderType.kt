/*
 * Names integer codes for order stages, from waiting for payment to completed.
 */
package com.brarerio.yikao.bean

object MallOrderType {
    const val WAIT_PAY = 0
    const val WAIT_SEND = 1
    const val WAIT_RECEIVER = 3
    const val WAIT_EVALUATE = 4
    const val ALREADY_COMPLETE = 5
}
