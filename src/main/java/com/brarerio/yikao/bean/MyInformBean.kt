/*
 * Pairs a system message count with a replaceable list of ChatTj items, marked Serializable.
 */
package com.brarerio.yikao.bean

import java.io.Serializable

data class MyInformBean(
    val sumSysMsgCount: Int,
    var chatTjList: ArrayList<ChatTj>
): Serializable
