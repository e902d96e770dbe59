/*
 * Signals a user-info request's outcome: success carries no data, failure carries a code and
 * message.
 */
package com.brarerio.yikao.listener

interface QueryUserInfoListener {

    fun onUserInfoSuccess()

    fun onUserInfoFailure(code: Int, msg: String?)

}
