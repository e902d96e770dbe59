/*
 * Holds one review entry: its target, whether it was reviewed, star count, text, pictures and
 * time.
 */
package com.brarerio.yikao.bean

import java.util.ArrayList

data class Evaluation(
        //订单mx
        val gcID: Int,
        //评价对象名字
        val commentObjectName: String,
        //评价对象头像照片
        val commentObjectPic: String,
        //是否评论1已评论0未评论
        val comment: Int,
        //星星个数
        val stars: Int,
        //评价语
        val remark: String,
        //星图片列表
        val pictureList: ArrayList<String>,
        //评论时间
        val commentDate: String
)
