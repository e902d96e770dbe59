/*
 * Receives the login result: either the response as a nullable string, or an error code with a
 * message.
 */
package com.brarerio.yikao.listener

interface LoginListener {
    fun onLoginSuccess(datas: String?)
    fun onLoginFailure(code: Int, msg: String?)
}
