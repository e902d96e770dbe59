package com.brarerio.yikao.bean.cricle

import java.io.Serializable

/**
 * 评论信息
 * @property ccID Int                   评论ID
 * @property commentObjectName String   评论组织名
 * @property commentObjectPic String    评论组织头像
 * @property comment String             评论内容
 * @property commentDate String         评论日期
 * @property isRead Int
 * @property floor String               楼层
 */
data class CommentInfo(
        var ccID: Int,
        var commentObjectName: String,
        var commentObjectPic: String,
        var comment: String,
        var commentDate: String,
        var isRead: Int,
        var floor: String
) : Serializable
