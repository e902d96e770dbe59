package com.brarerio.yikao

import com.brarerio.yikao.listener.LoginListener
import com.brarerio.yikao.listener.RegisterListener
import com.brarerio.yikao.listener.SendCodeListener
import com.brarerio.yikao.model.LoginModel
import com.brarerio.yikao.model.RegisterModel
import com.brarerio.yikao.model.SendCodeModel
import com.solrirel.basemodule.base.BaseUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Log in and register through the app's own models, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val server = Backend.restart()
    private var result: Pair<Int, String?>? = null

    private val login = object : LoginListener {
        override fun onLoginSuccess(datas: String?) { result = 1 to datas }
        override fun onLoginFailure(code: Int, msg: String?) { result = code to msg }
    }
    private val register = object : RegisterListener {
        override fun onRegisterSuccess(datas: String?) { result = 1 to datas }
        override fun onRegisterFailure(code: Int, msg: String?) { result = code to msg }
    }

    private fun registerWithSmsCode(phone: String) {
        var sent = false
        SendCodeModel().sendCode(phone, object : SendCodeListener {
            override fun onSendCodeSuccess(datas: String?) { sent = true }
            override fun onSendCodeFailure(code: Int, msg: String?) { throw AssertionError(msg) }
        })
        waitFor("the SMS code") { sent }
        result = null
        RegisterModel().sendRegisterInfo(phone, server.state().smsCode(phone), "secret1", 0, register)
        waitFor { result != null }
    }

    @Test
    fun loginChecksPhoneAndPasswordBeforeSendingAnything() {
        for ((phone, pws, message) in listOf(
            Triple("1380000000", "123456", "请输入11位手机号码"),
            Triple("13800000001", "12345", "请输入6-20位登录密码"),
            Triple("13800000001", "1".repeat(21), "请输入6-20位登录密码"))) {
            result = null
            LoginModel().sendLoginInfo(phone, pws, login)
            assertEquals(101 to message, result)   // reported at once, before any request
        }
        assertNull(BaseUtil().getUserInfo())
    }

    @Test
    fun registeredStudentIsLoggedInWithTheProfileFromTheServer() {
        registerWithSmsCode("13700000009")
        assertEquals(1, result!!.first)
        val user = BaseUtil().getUserInfo()!!
        assertEquals("13700000009", user.studenInfo!!.mobile)
        assertEquals(user.loginUserID, user.studenInfo!!.studentID)
    }

    @Test
    fun serverRefusalsReachTheListener() {
        LoginModel().sendLoginInfo("13800000001", "wrong-pass", login)
        waitFor { result != null }
        assertEquals("用户名密码错误", result!!.second)

        registerWithSmsCode("13700000009")
        registerWithSmsCode("13700000009")
        assertEquals("此用户已经注册", result!!.second)
    }
}
