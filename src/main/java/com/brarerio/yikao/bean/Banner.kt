package com.brarerio.yikao.bean

/**
 * 描述：Banner对象
 *
 */
data class Banner(
        val bannerID: Long,
        val bannerTitle: String,
        val bannerImage: String,
        val bannerDesc: String,
        val sort: Int,
        val publishDate: String
)
