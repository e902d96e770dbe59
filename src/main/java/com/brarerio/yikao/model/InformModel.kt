/*
 * Wraps four message-center requests: the inform summary, the system message list, sending a chat
 * message and paging chat history. Each method builds a sorted TreeMap of parameters, sends it
 * through a new ImHttp and forwards the outcome to an optional listener, so a null listener simply
 * drops it. Only the summary and system-list replies are parsed here, with the shared Gson; the
 * other two pass the raw reply on. No state is kept between calls apart from that Gson instance.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.bean.MyInformBean
import com.brarerio.yikao.bean.SystemInfoBean
import com.brarerio.yikao.listener.InformListener
import com.brarerio.yikao.util.Api
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.http.ImHttp
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.StringUtil
import java.util.TreeMap

class InformModel {
    private val gson: Gson = Gson()

    /**
     * 获取消息中心信息
     */
    fun getMyInform(page: Int, upType: Int, onInfromListLisener: InformListener.OnInformListLisener?) {
        val map = TreeMap<String, Any>()
        map["pageIndex"] = page
        // upType is not sent to the server; both callbacks get it back unchanged.
        ImHttp().setRequestHttp(map, Api.GETMYMSGINDEXDATA, object : RequestListener {
            override fun onSuccess(datas: String?) {
                // Gson returns null for a null payload, which is replaced here by MyInformBean(0,
                // empty list).
                val bean =
                    gson.fromJson<MyInformBean>(datas, MyInformBean::class.java) ?: MyInformBean(0, ArrayList())
                // Gson sets fields by reflection and can leave this list null when the JSON lacks
                // it, so it is swapped for an empty list before the listener sees the bean.
                if (bean.chatTjList == null) {
                    bean.chatTjList = ArrayList()
                }
                onInfromListLisener?.onInformListSuccess(upType, bean)
            }

            override fun onFailure(code: Int, msg: String?) {
                onInfromListLisener?.onInformListFailure(upType, code, msg)
            }

        })
    }


    /**
     * 获取系统消息列表
     */
    fun getSystemInform(page: Int, onSystemInformListener: InformListener.OnSystemInformListener?) {
        val map = TreeMap<String, Any>()
        map["pageIndex"] = page
        ImHttp().setRequestHttp(
            map,
            Api.GETSYSTEMMSGDATALIST,
            object : RequestListener {
                override fun onSuccess(datas: String?) {
                    var list: MutableList<SystemInfoBean> = mutableListOf()
                    // A null or empty payload skips parsing, and the listener gets an empty list
                    // instead.
                    if (StringUtil.isNotEmpty(datas)) {
                        list = gson.fromJson<MutableList<SystemInfoBean>>(datas,
                            object : TypeToken<MutableList<SystemInfoBean>>() {}.type
                        )
                    }
                    onSystemInformListener?.onSystemInformSuccess(systemInfoBeanList = list)
                }

                override fun onFailure(code: Int, msg: String?) {
                    onSystemInformListener?.onSystemInformFailure(code, msg)
                }

            })
    }

    /**
     * 发送消息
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
        val map = TreeMap<String, Any>()
        map["chatType"] = chatType
        // chatType 1 addresses one target by targetNiD and 2 a class by classID; any other value
        // sends neither id. The chosen id must be non-null, or !! throws before the request goes
        // out.
        when(chatType){
            1 -> map["targetNiD"] = targetNiD!!
            2 -> map["classID"] = classID!!
        }
        map["msgType"] = msgType
        map["msgContent"] = msgContent
        ImHttp().setRequestHttp(
            map,
            Api.EXCUTESENDCHATMSG,
            object : RequestListener {
                override fun onSuccess(datas: String?) {
                    // The reply comes back together with the msgContent and imgUrl that were given
                    // to this call.
                    onSendChatInformLisener?.onSendChatInformSuccess(datas, msgContent, imgUrl)
                }

                override fun onFailure(code: Int, msg: String?) {
                    onSendChatInformLisener?.onSendChatInformFailure(code, msg)
                }

            })
    }

    /**
     * 获取聊天消息
     */
    fun getChatInformList(page: Int, chatType: Int, classID: String?, targetNiD: String?, onChatInformListLisener: InformListener.OnChatInformListLisener?) {
        val map = TreeMap<String, Any>()
        map["pageIndex"] = page
        map["chatType"] = chatType
        // Same id rule as sendChatInform: 1 needs targetNiD, 2 needs classID, and a null in the
        // chosen one throws before sending.
        when(chatType){
            1 -> map["targetNiD"] = targetNiD!!
            2 -> map["classID"] = classID!!
        }
        ImHttp().setRequestHttp(
            map,
            Api.GETCHATMSGDATALIST,
            object : RequestListener {
                // The reply is passed on unparsed, so the listener does its own decoding.
                override fun onSuccess(datas: String?) {
                    onChatInformListLisener?.onChatInformListSuccess(
                        datas = datas
                    )
                }

                override fun onFailure(code: Int, msg: String?) {
                    onChatInformListLisener?.onChatInformListFailure(code, msg)
                }

            })
    }
}
