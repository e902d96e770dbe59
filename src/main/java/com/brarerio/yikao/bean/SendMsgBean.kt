/*
 * Carries one message ID as an immutable value in a data class.
 */
package com.brarerio.yikao.bean

data class SendMsgBean(
    val msgID: Int //消息ID
)
