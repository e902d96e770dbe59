/*
 * Checks a password-reset form locally and, if every check passes, sends the phone number, code
 * and new password (twice) to the FIND_PWD endpoint. Local and server results both go through one
 * ForgetPwsListener.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.listener.ForgetPwsListener
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.StringUtil
import java.util.TreeMap

class ForgetPwsModel {
    fun sendForgetPwsInfo(phone: String, code: String, pws: String,pws2:String?, forgetPwsListener: ForgetPwsListener?) {

        // The checks run in order, and the first failure reports code 101 with a message and
        // returns before any request is made. For example, a 10-character phone stops here even if
        // the other fields are valid.
        if (StringUtil.isEmpty(phone) || phone.length != 11) {
            forgetPwsListener?.onForgetPwsFailure(101, "请输入11位手机号码")
            return
        }

        if (StringUtil.isEmpty(code) || code.length != 6) {
            forgetPwsListener?.onForgetPwsFailure(101, "请输入6位验证码")
            return
        }

        if (StringUtil.isEmpty(pws) || pws.length < 6 || pws.length > 20) {
            forgetPwsListener?.onForgetPwsFailure(101, "请输入6-20位登录密码")
            return
        }
        // A null pws2 never equals the non-null pws, so it fails here; as a result surePwd is
        // never sent as null.
        if(pws!=pws2){
            forgetPwsListener?.onForgetPwsFailure(101, "两次密码不一致")
            return
        }

        val map = TreeMap<String, Any?>()
        map["mobile"] = phone
        map["newPwd"] = pws
        map["surePwd"] = pws2
        map["yzm"] = code
        RequestHttp().setRequestHttp(map, Api.FIND_PWD, object :RequestListener{
            override fun onSuccess(datas: String?) {
                forgetPwsListener?.onForgetPwsSuccess(datas)
            }

            override fun onFailure(code: Int, msg: String?) {
                forgetPwsListener?.onForgetPwsFailure(code, msg)
            }

        })
    }

}
