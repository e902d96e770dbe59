/*
 * Holds one chat message's sender, group, timestamp, type codes, and text or image content, all
 * mutable.
 */
package com.brarerio.yikao.bean

class ChatBean(
        var userImgUrl: String,
        var userName: String,
        var userId: String,
        var groupId: String,
        var timeData: Long,
        var chatType: Int,
        var msgType: Int,
        var chatText: String,
        var chatImgUrl: String)
