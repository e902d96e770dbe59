/*
 * Sends a phone and password to a LoginModel, which the public loginModel property also exposes to
 * callers.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.LoginListener
import com.brarerio.yikao.model.LoginModel

class LoginPersonage {
     val  loginModel= LoginModel()
     fun sendLoginInfo(phone:String,pws:String,loginListener: LoginListener?){
         loginModel.sendLoginInfo(phone,pws,loginListener)
     }

}
