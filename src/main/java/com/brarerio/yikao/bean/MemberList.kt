/*
 * Holds one member's ID, name, picture string and the integer memberSf value.
 */
package com.brarerio.yikao.bean

data class MemberList(
    var memberID: Int,
    var memberSf: Int,
    var memberName: String,
    var memberPic: String
)
