/*
 * Holds one menu entry: IDs, name, picture, target page string, mpSort integer and description.
 */
package com.brarerio.yikao.bean

data class Menu(
    val mpID: Int,
    val mpNiD: String,
    val mpName: String,
    val mpPic: String,
    //跳转的页面地址
    val ownPage: String,
    val mpSort: Int,
    val mpDesc: String
)
