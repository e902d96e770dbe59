/*
 * Hands a phone, code, password and optional second password to its ForgetPwsModel unchanged.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.ForgetPwsListener
import com.brarerio.yikao.model.ForgetPwsModel

class ForgetPwsPersonage {
 val  forgetPwsModel= ForgetPwsModel()
 /**
  * No comparison of pws with pws2 happens here.
  */
 fun sendForgetPwsInfo(phone:String,code:String,pws:String,pws2:String?,forgetPwsListener: ForgetPwsListener?){
  forgetPwsModel.sendForgetPwsInfo(phone,code,pws,pws2,forgetPwsListener)
 }
}
