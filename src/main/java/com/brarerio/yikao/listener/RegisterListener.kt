/*
 * Receives the raw registration response string on success, or an error code and message.
 */
package com.brarerio.yikao.listener

interface RegisterListener {

    fun onRegisterSuccess(datas : String?)

    fun onRegisterFailure(code: Int, msg:String?)
}
