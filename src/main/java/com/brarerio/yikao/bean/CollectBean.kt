/*
 * Groups course, article and goods entries into three read-only lists.
 */
package com.brarerio.yikao.bean

data class CollectBean(
        val courseList: List<CourseBean>,
        val articleList: List<ArticleBean>,
        val goodsList: List<GoodsBean>
)
