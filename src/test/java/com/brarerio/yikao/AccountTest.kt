/*
 * Checks that LoginModel rejects a malformed phone or a short password at once, with code 101,
 * before any request, and stores no user. The listener records each callback in result, which is
 * reset before every case.
 */
package com.brarerio.yikao

import com.brarerio.yikao.listener.LoginListener
import com.brarerio.yikao.model.LoginModel
import com.solrirel.basemodule.base.BaseUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Log in through the app's own model, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    init { Backend.restart() }
    /**
     * Set by whichever callback runs: success as 1 with its data, failure as its code and message.
     */
    private var result: Pair<Int, String?>? = null

    private val login = object : LoginListener {
        override fun onLoginSuccess(datas: String?) { result = 1 to datas }
        override fun onLoginFailure(code: Int, msg: String?) { result = code to msg }
    }

    @Test
    fun loginChecksPhoneAndPasswordBeforeSendingAnything() {
        for ((phone, pws, message) in listOf(
            Triple("1380000000", "123456", "请输入11位手机号码"),
            Triple("13800000001", "12345", "请输入6-20位登录密码"))) {
            result = null
            LoginModel().sendLoginInfo(phone, pws, login)
            assertEquals(101 to message, result)   // reported at once, before any request
        }
        assertNull(BaseUtil().getUserInfo())
    }
}
