package com.brarerio.yikao.bean

/**
 * 描述：聊天推荐表
 *
 * 参数：
 * chatType         聊天类型：0 单聊; 1 群聊
 * objectNiD        单聊 对方ID,/群聊 群ID;(根据消息类型区分)
 * objectName       单聊 对方名称,/群聊 群ID（根据消息类型区分）
 * objectPic        单聊 对方头像,/群聊 群头像（根据消息类型区分）
 * noReadCount      未读取消息数量
 * lastMsgType      最后一条消息类型
 * lastMsgContent   最后信息内容
 * lastMsgDate      最后信息时间戳
 */
data class ChatTj(
        val chatType: Int,
        val objectNiD: String,
        val objectName: String,
        val objectPic: String,
        val noReadCount: Int,
        val lastMsgType: Int,
        val lastMsgContent: String,
        val lastMsgDate: String
)
