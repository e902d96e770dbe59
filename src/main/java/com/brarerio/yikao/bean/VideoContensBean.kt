package com.brarerio.yikao.bean

import java.math.BigDecimal

/**
 * 课程小节视频实体
 */
data class VideoContensBean(
    var vcpID: Long,
    var niD: String,
    var vcpName: String,
    var vcpPicture: String,
    var vcpPrice: BigDecimal,
    var vcpHour: Long,
    var vcpMinute: Long,
    var vcpSecond: Long,
    var freeMinute: Int,
    var vcpUrl: String,
    var videoTime: Long,
    var isPlay:Boolean = false,
    var isDownLoad: Int,//是否可以下载
    var shareLimint: Int,
    var isKeep: Int,//是否收藏
    var isCanSee: Int,//是否能看
    var videoStatus: Int = 0,//下载状态
    val isFree: Int,//是否是免费
    val lookCount: Int,//观看数
    val shareTitle: String,
    val shareContent: String,
    val sharePic: String,
    val shareBackUrl: String
)
