/*
 * Callbacks for the user's class list and, through the nested ClassInfo, for one class's details;
 * both succeed with a non-null string.
 */
package com.brarerio.yikao.listener

interface MyClassListener {
    fun onMyClassSuccess(data:String)

    fun onMyClassFail(code: Int, msg: String?)

    interface ClassInfo{
        fun onClassInfoSuccess(data:String)

        fun onClassInfoFail(code: Int, msg: String?)
    }
}
