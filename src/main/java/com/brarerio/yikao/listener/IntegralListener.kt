/*
 * Delivers a parsed IntefralBean on success, or an error code with a nullable message.
 */
package com.brarerio.yikao.listener

import com.brarerio.yikao.bean.IntefralBean

interface IntegralListener {
    fun onIntegralSuccess(intefralBean: IntefralBean)
    fun onIntegralFailure(code: Int, msg: String?)
}
