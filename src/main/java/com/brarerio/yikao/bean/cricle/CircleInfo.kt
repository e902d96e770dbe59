/*
 * Holds one record's ids, counts, text and date strings, picture strings and nested CommentInfo
 * list as a mutable, Java-serializable value.
 */
package com.brarerio.yikao.bean.cricle

import java.io.Serializable
import java.util.ArrayList

/**
 * Equality and hashCode cover all twenty-two fields, including both lists element by element, so
 * changing any field alters the hash. Serializing also writes every CommentInfo element.
 */
data class CircleInfo(
        var fcID:Int,
        var fcType:Int,
        var faBuContent:String,
        var faBuDate:String,
        var fbrSf:Int,
        var fbrID:Int,
        var fbrName:String,
        var fbrHeadImage:String,
        var lookCount:Int,
        var likeCount:Int,
        var zhuanFaCount:Int,
        var commentCount:Int,
        var isDianZan:Int,
        var isSelfFaBu:Int,
        var oldFcID:Int,
        var yuanChuangSf:Int,
        var yuanChuangID:Int,
        var yuanChuangName:String,
        var yuanChuangPic:String,
        var zhuanFaRemark:String,
        var addPics:ArrayList<String>,
        var pinLunList:ArrayList<CommentInfo>
        ):Serializable
