/*
 * Holds one team chat message as mutable fields: sender details, message type and content, send
 * date and picture size.
 */
package com.brarerio.yikao.bean

data class TeamChatBean(
    var picWidth:Int,
    var picHeight:Int,
    var msgID:Int,
    var sendObject:Int,
    var sendObjectID:Int,
    var sendObjectNiD:String,
    var sendObjectName:String,
    var sendObjectPic:String,
    var msgType:Int,
    var msgContent:String,
    var sendDate:String
)
