/*
 * Forwards a sign-in request to a public MineModel, with the caller's login identity, NiD, token
 * and ckObjectID.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.MineListener
import com.brarerio.yikao.model.MineModel

class MinePersonage {
      val mineModel = MineModel()

      fun signIn(loginIdentity:Int,loginUserNiD:String,loginUserToken:String,ckObjectID:Int, signInListener:MineListener.signInListener){
           mineModel.signIn(loginIdentity,loginUserNiD,loginUserToken,ckObjectID,signInListener)
      }
}
