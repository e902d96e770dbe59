/*
 * Validates the sign-up fields locally, submits the registration, and on success logs in straight
 * away with the same phone and password, so the listener hears of success only after both requests
 * pass. Local rejections use code 101 and stop before any request is made; server failures from
 * either request pass their own code and message to onRegisterFailure.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.listener.LoginListener
import com.brarerio.yikao.listener.RegisterListener
import com.brarerio.yikao.personage.LoginPersonage
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.StringUtil
import java.util.TreeMap

class RegisterModel{
    fun sendRegisterInfo(phone: String, code: String, pws: String, teacherInfo: Int, registerListener: RegisterListener?){
        // Length is counted in characters only, so any 11-character phone passes whether or not it
        // is all digits.
        if (StringUtil.isEmpty(phone)||phone.length!=11){
            registerListener?.onRegisterFailure(101,"请输入11位手机号码")
            return
        }
        if (StringUtil.isEmpty(code)||code.length!=6){
            registerListener?.onRegisterFailure(101,"请输入6位验证码")
            return
        }
        // Example: a 5-character password fails, 6 or 20 characters pass, and 21 fails.
        if (StringUtil.isEmpty(pws)||pws.length<6||pws.length>20){
            registerListener?.onRegisterFailure(101,"请输入6-20位登录密码")
            return
        }
        val map = TreeMap<String,Any>()
        map["mobile"] = phone
        map["passWord"] = pws
        map["yzm"] = code
        // Zero or a negative value leaves teacherID out of the request entirely.
        if (teacherInfo>0){
            map["teacherID"] = teacherInfo
        }
        RequestHttp().setRequestHttp(map, Api.REGISTER, object : RequestListener {
            override fun onSuccess(datas: String?) {
                // The registration response body is dropped; the success payload the caller
                // receives is the login response.
                sendLogin(phone,pws,registerListener)
            }
            override fun onFailure(code: Int, msg: String?) {
                registerListener?.onRegisterFailure(code,msg)
            }
        })
    }

    private fun sendLogin(phone: String, pws: String, registerListener: RegisterListener?) {
        LoginPersonage().sendLoginInfo(phone,pws,object : LoginListener{
            override fun onLoginSuccess(datas: String?) {
                registerListener?.onRegisterSuccess(datas)
            }
            override fun onLoginFailure(code: Int, msg: String?) {
                // A login failure here is reported as a registration failure even though the
                // registration request itself succeeded.
                registerListener?.onRegisterFailure(code,msg)
            }
        })

    }
}
