/*
 * Forwards a phone number to a SendCodeModel to send a code and reports through a required
 * listener.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.SendCodeListener
import com.brarerio.yikao.model.SendCodeModel

class SendCodePersonage {

    val sendCodeModel: SendCodeModel = SendCodeModel()

    fun sendCode(phone: String, sendCodeListener: SendCodeListener) {
        sendCodeModel.sendCode(phone, sendCodeListener)
    }

}
