/*
 * Callback pair for the home page request, which delivers its result as a nullable string.
 */
package com.brarerio.yikao.listener

interface HomeLisrener {
    fun onHomeFailure(code: Int, msg: String?)
    fun onHomeSuccess(datas: String?)
}
