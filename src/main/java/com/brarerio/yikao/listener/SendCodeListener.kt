/*
 * Receives the raw send-code response string on success, or an error code and message.
 */
package com.brarerio.yikao.listener

interface SendCodeListener {

    fun onSendCodeSuccess(datas : String?)

    fun onSendCodeFailure(code: Int, msg:String?)
}
