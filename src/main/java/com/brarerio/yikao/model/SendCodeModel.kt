/*
 * Checks that the phone is 11 characters and asks the server to send a verification code to it,
 * forwarding the server's outcome and raw response text to the listener; a wrong length is
 * reported with code 101 and no request is made.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.listener.SendCodeListener
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.StringUtil
import java.util.TreeMap

class SendCodeModel {
    fun sendCode(phone:String,sendCodeListener: SendCodeListener?){
        if (StringUtil.isEmpty(phone)||phone.length!=11){
            sendCodeListener?.onSendCodeFailure(101,"请输入11位手机号码")
            return
        }
        val map = TreeMap<String,Any>()
        // The key is capitalised here, unlike mobile in the register request; keys are
        // case-sensitive.
        map["Mobile"] = phone
        RequestHttp().setRequestHttp(map, Api.SENDCODE, object : RequestListener {
            override fun onSuccess(datas: String?) {
                sendCodeListener?.onSendCodeSuccess(datas)
            }

            override fun onFailure(code: Int, msg: String?) {
                sendCodeListener?.onSendCodeFailure(code,msg)
            }
        })
    }
}
