package com.brarerio.yikao.bean

/**
 * <pre>
 *     desc   : This is 订单类型
 * </pre>
 */
object VideoOrderType {
    /**
     * These are plain Int constants, so the compiler accepts any Int in their place.
     */
    const val ALL = 0
    const val WAIT_PAY = 1
    const val COMPLETE = 2
}
