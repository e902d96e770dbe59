/*
 * Mutable Serializable holder whose equality is identity-based, as a plain class.
 */
package com.brarerio.yikao.bean

import java.io.Serializable

class PermissionTypeBean(var code: Int, var permission: String, var msg: String) : Serializable
