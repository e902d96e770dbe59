/*
 * Holds the sign-in callback pair for the mine section; success gives a nullable string.
 */
package com.brarerio.yikao.listener

interface MineListener {
    interface signInListener{
        fun onSignInSuccess(datas: String?)
        fun onSignInFailure(code: Int, msg: String?)
    }
}
