/*
 * Holds the points gained as one mutable integer.
 */
package com.brarerio.yikao.bean

data class SignInBean(
    var getScore: Int
) // 获取的积分
