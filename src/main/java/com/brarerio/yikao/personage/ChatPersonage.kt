/*
 * Passes a chat message straight to a ChatModel and returns nothing.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.SendMsgListener
import com.brarerio.yikao.model.ChatModel

class ChatPersonage {
    /**
     * Public and mutable, so a caller can replace the model; sendMsg reads this property on each
     * call.
     */
    var chatModel =
        ChatModel()

    //发送聊天内容
    fun sendMsg(chatType:Int,targetNiD:String,classID:Int?,msgType:Int,msgContent:String,sendMsgListener: SendMsgListener) {
        // A null classID is forwarded as is.
        chatModel.sendMsg(chatType, targetNiD, classID, msgType, msgContent, sendMsgListener)
    }
}
