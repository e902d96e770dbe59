/*
 * Delivers a parsed PeriodBean on success, or an error code with a nullable message.
 */
package com.brarerio.yikao.listener

import com.brarerio.yikao.bean.PeriodBean

interface PeriodListener {
    fun onPeriodSuccess(periodBean: PeriodBean)
    fun onPeriodFailure(code: Int, msg: String?)
}
