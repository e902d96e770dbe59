/*
 * Carries a nullable VideoOrder list with sumCount and sumPage, serializable as one object.
 */
package com.brarerio.yikao.bean

import java.io.Serializable

    /**
     * dataList is nullable, so readers must handle a missing list.
     */
    data class VideoOrderBean(var sumCount:Int,var sumPage:Int,var dataList: List<VideoOrder>?):Serializable
