/*
 * Wraps an InformModel for notices and chat. It pages through the user's notices and the system
 * notices, sends a chat message and pages through chat messages. All listeners are nullable, every
 * argument is forwarded unchanged and nothing is returned.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.InformListener
import com.brarerio.yikao.model.InformModel

class InformPersonage {
    private val informModel = InformModel()

    //    消息 -- 获取我的通知信息列表
    fun getMyInform(
        page: Int,
        upType: Int,
        onInfromListLisener: InformListener.OnInformListLisener?
    ) {
        informModel.getMyInform(page, upType, onInfromListLisener)
    }

    fun getSystemInform(page: Int, onSystemInformListener: InformListener.OnSystemInformListener?) {
        informModel.getSystemInform(page, onSystemInformListener)
    }

    /**
     * ChatPersonage.sendMsg takes classID as Int? and targetNiD as a non-null String. Here both
     * are nullable Strings, and an imgUrl is also carried.
     */
    fun sendChatInform(
        chatType: Int,
        classID: String?,
        targetNiD: String?,
        msgType: Int,
        msgContent: String,
        imgUrl: String,
        onSendChatInformLisener: InformListener.OnSendChatInformLisener?
    ) {
        informModel.sendChatInform(
            chatType,
            classID,
            targetNiD,
            msgType,
            msgContent,
            imgUrl,
            onSendChatInformLisener
        )
    }

    /**
     * Uses the same chatType, classID and targetNiD parameters as sendChatInform, plus a page
     * number.
     */
    fun getChatInformList(
        page: Int,
        chatType: Int,
        classID: String?,
        targetNiD: String?,
        onChatInformListLisener: InformListener.OnChatInformListLisener?
    ) {
        informModel.getChatInformList(page, chatType, classID, targetNiD, onChatInformListLisener)
    }
}
