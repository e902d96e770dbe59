/*
 * Callback pair for saving personal info: success carries no data, and failure gives an error code
 * with a nullable message.
 */
package com.brarerio.yikao.listener

interface PersonalInfoListener {
    interface OnSavePersonalInfoListener{
        fun onSavePersonalInfoSuccess()
        fun onSavePersonalInfoFailure(code: Int, msg: String?)
    }
}
