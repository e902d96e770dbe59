/*
 * Callback pair for the teacher request; success returns a non-null string.
 */
package com.brarerio.yikao.listener

interface MyTeacherListener {
    fun onMyTeacherSuccess(data:String)

    fun onMyTeacherFail(code: Int, msg: String?)
}
