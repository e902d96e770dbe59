/*
 * Holds shared keys and request codes for the group and contact screens as companion properties.
 * Most are var, so any caller can reassign them at runtime. The phone projection goes with the two
 * index fields: column 0 is the display name and column 1 is the number.
 */
package com.solrirel.base

import android.provider.ContactsContract

class BaseTag {
    companion object {
        //列表选中状态
        var GROUPCHECKED = "checked"
        //列表选择状态
        var GROUPCHOOSE = "choose"
        //选择群成员请求页
        var GROUPCHOOSECODE = 1001
        //有哪些人
        var ALLGROUPMEMBER = "allgroupmember"
        //群成员
        var GROUPMEMBER = "member"
        //群ID
        var GROUPID = "groupId"
        //群基本信息
        var GROUPINFO = "groupInfo"
        //群投资信息
        var GROUPDATA = "teamData"
        //群是否为管理员
        var ISGROUPADMIN = "isAdmin"

        var GROUPINTENTTYPE = "type"

        var GROUPINVITEMODE = "invitemode"
        /**
         * 获取通讯录的查询列
         */
        var PHONES_PROJECTION= arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)
        /**
         * 显示名称
         */
        var PHONES_DISPLAY_NAME_INDEX = 0
        /**
         * 号码
         */
        var PHONES_NUMBER_INDEX = 1

        var FRIEND_LIST_CODE = 4

        var UPTEAMDATA = 1002

        var CHECKED_LIST_CODE = 5

        /**
         * These two are val, so unlike the others they cannot be reassigned.
         */
        val TEAMANNOUNCEMENT = 101
        val TEAMSETTING = 102

        var UPDATEGROUPMEMBERS = 0
}
}
