/*
 * Reports forgot-password or change-password results, and the companion holds the two mode codes,
 * 0 and 1.
 */
package com.brarerio.yikao.listener

interface ForgetPwsListener {
    fun onForgetPwsFailure(code: Int, msg: String?)
    fun onForgetPwsSuccess(datas: String?)

    companion object {
        val FORGETPWS_CODE = 0 //忘记密码
        val CHANGEPASSWORD_CODE = 1 //修改密码
    }
}
