/*
 * Read-only record of one saved article, pairing the keep id and date with article details.
 */
package com.brarerio.yikao.bean

data class ArticleBean(
    val keepID: Int,
    val keepDate: String,
    val articleID: Int,
    val articleNiD: String,
    val articleTitle: String,
    val lookCount: Int,
    val articlePicture: String,

    )
