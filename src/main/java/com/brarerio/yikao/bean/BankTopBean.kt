/*
 * Mutable holder for a name, an Int image and a type, all null by default.
 */
package com.brarerio.yikao.bean

class BankTopBean {
    var name: String? = null
    var img: Int? = null
    var type: String? = null
}
