/*
 * Immutable name-value pair whose equality compares both strings.
 */
package com.brarerio.yikao.bean

data class OrderRemark(val filedName: String, val filedValue: String)
