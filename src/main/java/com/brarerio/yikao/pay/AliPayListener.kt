/*
 * Callback contract through which Pay reports an Alipay success or failure.
 */
package com.brarerio.yikao.pay

interface AliPayListener {
    fun aliPaySuccess()
    fun aliPayFailed()
}
