/*
 * Logs in by phone and password: input is checked locally, the credentials are posted, the raw
 * reply is stored as user info, and a follow-up user-info query must succeed before login success
 * is reported.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.listener.LoginListener
import com.brarerio.yikao.listener.QueryUserInfoListener
import com.brarerio.yikao.personage.QueryUserInfoPersonage
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.base.BaseUtil
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.StringUtil
import java.util.TreeMap

class LoginModel {
    val baseUtil: BaseUtil = BaseUtil()
    fun sendLoginInfo(phone: String, pws: String, loginListener: LoginListener?) {
        // The phone must be exactly 11 characters and the password 6 to 20 inclusive; a failed
        // check reports code 101 without sending anything. The phone is checked first, so a
        // 10-character phone with a 5-character password reports only the phone message.
        if (!StringUtil.isEmpty(phone) && phone.length == 11) {
            if (!StringUtil.isEmpty(pws) && pws.length >= 6 && pws.length <=20) {
                val map = TreeMap<String, Any>()
                map["mobile"] = phone
                map["loginPwd"] = pws
                RequestHttp().setRequestHttp(map, Api.LOGIN, object : RequestListener {

                    override fun onSuccess(datas: String?) {
                        setUserInfo(datas, loginListener)

                    }

                    override fun onFailure(code: Int, msg: String?) {
                        loginListener?.onLoginFailure(code, msg)
                    }

                })
            } else {
                loginListener?.onLoginFailure(101, "请输入6-20位登录密码")
            }
        } else {
            loginListener?.onLoginFailure(101, "请输入11位手机号码")
        }

    }

    private fun setUserInfo(datas: String?, loginListener: LoginListener?) {
        // The reply is stored before the query runs, and a failed query is reported as a login
        // failure while that stored info stays in place.
        baseUtil.setUserInfo(datas!!)
        QueryUserInfoPersonage().queryUserInfo(object : QueryUserInfoListener {
            override fun onUserInfoSuccess() {
                loginListener?.onLoginSuccess(datas)
            }

            override fun onUserInfoFailure(code: Int, msg: String?) {
                loginListener?.onLoginFailure(code, msg)
            }
        })
    }
}
