package com.brarerio.yikao.bean

/**
 * 头条
 * @param articleID id
 * @param niD 区域id
 * @param articleTitle 文章标题
 * @param articlePic 图片
 * @param createDate createDate
 * @param seeCount 点击量
 */
data class HeadLinesBean(val articleID: Int,
                         val niD: String,
                         val articleTitle: String,
                         val articlePic: String,
                         val createDate: String,
                         val seeCount: Int)
