/*
 * Sends a chat message. sendMsg combines the logged-in user's identity, id and token with the chat
 * target and content, posts them to the chat endpoint and relays the outcome to a SendMsgListener.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.listener.SendMsgListener
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.AppUtil

import java.util.TreeMap

class ChatModel {

    fun sendMsg(chatType: Int,
                targetNiD: String,
                classID: Int?,
                msgType: Int,
                msgContent: String,
                sendMsgListener: SendMsgListener) {
        val map: MutableMap<String, Any> = TreeMap()
        // Needs a logged-in user: if getUserInfo() or any of these three fields is null, the !!
        // throws before any request goes out.
        map["loginIdentity"] = AppUtil.getUserInfo()?.loginIdentity!!
        map["loginUserNiD"] = AppUtil.getUserInfo()?.loginUserNiD!!
        map["loginUserToken"] = AppUtil.getUserInfo()?.loginUserToken!!
        map["chatType"] = chatType
        map["targetNiD"] = targetNiD
        // classID is optional, and its key is left out entirely when it is null.
        if (classID != null) {
            map["classID"] = classID
        }
        map["msgType"] = msgType
        map["msgContent"] = msgContent

        RequestHttp().setRequestHttp(map, Api.EXCUTECHAT, object : RequestListener {
            override fun onSuccess(datas: String?) {
                sendMsgListener?.onSendMsgSuccess(datas!!)
            }

            override fun onFailure(code: Int, msg: String?) {
                sendMsgListener?.onSendMsgFailure(code, msg)
            }
        })
    }
}
