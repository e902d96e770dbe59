/*
 * Wraps a mutable list of Goods in one data field.
 */
package com.brarerio.yikao.bean

import java.util.ArrayList

data class StoreBean(
    var data: ArrayList<Goods>
)
