/*
 * Holds one record as a Kotlin data class whose equals, hashCode, copy and toString use all
 * seventeen mutable constructor properties.
 */
package com.brarerio.yikao.bean

import java.math.BigDecimal

/**
 * Because equality uses BigDecimal.equals for sumPrice, records with prices 1.0 and 1.00 compare
 * unequal; changing any var after insertion into a HashSet changes its hashCode.
 */
data class Vc(
    var vcID: Long,
    var vcName: String,
    var vcPicture: String,
    var sumChapter: Long,
    var sumPrice: BigDecimal,
    var isFree: Int,
    var lookCount: Long,
    var vcpHour: Int,
    var vcpMinute: Int,
    var vcpSecond: Int,
    var freeMinute: Int,
    var vcpUrl: String,
    var isDownLoad: Int,
    var shareLimint: Int,
    var isKeep: Int,
    var isCanSee: Int,
    var videoStatus: Int
)
