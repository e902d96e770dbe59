/*
 * Wraps the list of cart lines in one mutable data field.
 */
package com.brarerio.yikao.bean

import java.util.ArrayList

data class ShopCartBean(
    var data: ArrayList<ShopCart>
)
