/*
 * Serializable record of one address, with numeric province, city and country codes, street text,
 * the recipient and a default flag.
 */
package com.brarerio.yikao.bean

import java.io.Serializable

data class Address(
    var raID: Int,
    var province: Int,
    var city: Int,
    var country: Int,
    var ownArea: String,
    var street: String,
    var isDefault: Int,
    var receiveMan: String,
    var receiveMobile: String,
    var addDate: String
) : Serializable {
}
