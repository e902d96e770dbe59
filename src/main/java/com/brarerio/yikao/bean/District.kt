/*
 * Pairs a numeric area ID with its display name for one district.
 */
package com.brarerio.yikao.bean

class District(
        var areaID: Int,
        var areaName: String
)
