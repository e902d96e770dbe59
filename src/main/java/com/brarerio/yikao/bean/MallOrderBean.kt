/*
 * Wraps a list of mall orders, which may be null, with integer totals sumCount and sumPage.
 */
package com.brarerio.yikao.bean

import java.io.Serializable

data class MallOrderBean(
        var sumCount: Int,
        var sumPage: Int,
        var dataList: MutableList<MallOrder>?
) : Serializable
