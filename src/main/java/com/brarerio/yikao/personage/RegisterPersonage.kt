/*
 * Forwards registration data to a RegisterModel: phone, code, password and a teacherInfo flag.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.RegisterListener
import com.brarerio.yikao.model.RegisterModel

class RegisterPersonage {

    val registerModel: RegisterModel = RegisterModel()

    /**
     * 发送注册信息
     */
    fun sendRegisterInfo(
        phone: String,
        code: String,
        pws: String,
        teacherInfo: Int?,
        registerListener: RegisterListener?
    ) {
        // A null teacherInfo throws NullPointerException here, before the model is called.
        registerModel.sendRegisterInfo(phone, code, pws, teacherInfo!!, registerListener)
    }

}
