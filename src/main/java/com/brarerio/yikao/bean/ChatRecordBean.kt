package com.brarerio.yikao.bean

import org.litepal.crud.DataSupport

/**
 * 聊天记录对象
 *
 * 参数：
 * chatId       QAFriendsMingLuID/聊天关系id
 * loginUserID  自己id
 * userId       对方id
 * userName     对方名称
 * userHead     对方头像（网络图片）
 * msgType      信息类型：1 文字；2 图片
 * msgContent   信息内容
 * chatType     聊天类型：0 单聊; 1 群聊
 * msgId        信息ID（QAMingLuID）
 * msgTime      发送时间戳
 * chatSender   发送接收状态
 */
class ChatRecordBean : DataSupport() {
    /**
     * Fields are nullable boxed types so a record can be created empty and filled later. LitePal
     * stores each property as a column.
     */
    var chatId: Int? = null
    var loginUserID: String? = null
    var userId: Int? = null
    var userName: String? = null
    var userHead: String? = null
    var msgType: Int? = null
    var msgContent: String? = null
    var chatType: Int? = null
    var msgId: Int? = null
    var msgTime: Long? = null
    var chatSender: Int? = null
}
