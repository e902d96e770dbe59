/*
 * A Serializable data class for one like record; equals, hashCode and copy use all five
 * constructor fields.
 */
package com.brarerio.yikao.bean.cricle

import java.io.Serializable

data class AgreeInfo(
    /** 点赞信息ID */
    var clID: Int,
    /** 点赞人 */
    var likeObjectName: String,
    /** 点赞人头像 */
    var likeObjectPic: String,
    /** 点赞时间 */
    var likeDate: String,
    /** 是否已读 */
    var isRead: Int
) :Serializable{



}
