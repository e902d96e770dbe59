/*
 * Collects callbacks for message requests: the inform list, the chat list, system messages,
 * notification updates and sending a chat message.
 */
package com.brarerio.yikao.listener

import com.brarerio.yikao.bean.MyInformBean
import com.brarerio.yikao.bean.SystemInfoBean

/**
 * Description:消息列表监听
 */
interface InformListener{

    interface OnInformListLisener{
        /**
         * upType is passed to both the success and the failure method, so the caller gets it back
         * whatever the outcome.
         */
        fun onInformListSuccess(upType: Int , inform : MyInformBean)
        fun onInformListFailure(upType: Int, code: Int, msg: String?)
    }

    interface OnChatInformListLisener{
        fun onChatInformListSuccess(datas: String?)
        fun onChatInformListFailure(code: Int, msg: String?)
    }

    interface OnSystemInformListener{
        fun onSystemInformSuccess(systemInfoBeanList: List<SystemInfoBean>)
        fun onSystemInformFailure(code: Int, msg: String?)
    }

    interface OnNotificationInformListener{
        /**
         * This interface has the same failure signature as OnSystemInformListener, so a class
         * implementing both has a single onSystemInformFailure for both; success here takes no
         * arguments.
         */
        fun onSystemInformSuccess()
        fun onSystemInformFailure(code: Int, msg: String?)
    }

    //聊天信息的监听
    interface OnSendChatInformLisener{
        /**
         * On success the sent text and the image URL are handed back together with the nullable
         * response string.
         */
        fun onSendChatInformSuccess(datas: String?, msg: String, imgUrl: String)
        fun onSendChatInformFailure(code: Int, msg: String?)
    }
}
