package com.brarerio.yikao.bean

/**
 * 聊天对象
 *
 *
 * 参数：
 * userName		 名称
 * userHead		 头像（网络图片）
 * msgType		 信息类型：1 文字；2 图片
 * msgContent	 消息内容
 * msgId		 对方id
 * msgTime		 时间戳
 * chatSender	 发送对象：0为发送，1为接受（expand拓展）
 *
 */
data class ChatMsgBean(
        var userName: String,
        var userHead: String,
        var msgType: Int,
        var msgContent: String,
        var msgId: Int,
        var msgTime: Long,
        var chatSender: Int
)
