/*
 * Receives the raw send-message response string on success, or an error code and message.
 */
package com.brarerio.yikao.listener

interface SendMsgListener {

    fun onSendMsgSuccess(datas: String?)

    fun onSendMsgFailure(code: Int, msg: String?)
}
