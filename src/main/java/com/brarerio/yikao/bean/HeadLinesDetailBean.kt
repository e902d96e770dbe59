package com.brarerio.yikao.bean

/**
 * 头条具体内容
 * @param articleTitle title
 * @param createDate 发表时间
 * @param seeCount 点击量
 * @param keepCount 收藏数量
 * @param IsKeep 是否被收藏
 * @param articleUrl 内容url
 */
data class HeadLinesDetailBean (val niD: String,
                     val articleTitle: String,
                     val createDate: String,
                     val seeCount: Int,
                     val keepCount: Int,
                     val IsKeep: Int,
                     val articleUrl: String
)
