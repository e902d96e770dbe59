/*
 * Holds a picture's name and URL, both nullable and reassignable, as a data class.
 */
package com.brarerio.yikao.bean

data class UpImageBean(
    var picName: String?,
    var picUrl: String?
)
