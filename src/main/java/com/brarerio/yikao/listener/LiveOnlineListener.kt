/*
 * Callback pair for the live online request; success delivers a non-null string.
 */
package com.brarerio.yikao.listener

interface LiveOnlineListener{

    interface OnLiveOnlineListener{
        fun onLiveOnlineSucess(data : String)
        fun onLiveOnlineFail(code: Int, msg: String?)
    }
}
