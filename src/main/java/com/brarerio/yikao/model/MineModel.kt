/*
 * Sends a check-in request built from caller-supplied login fields and a ckObjectID, and relays
 * the outcome to a MineListener.signInListener. The reply body and the error code pass through
 * unparsed.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.listener.MineListener
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import java.util.TreeMap

class MineModel {

    fun signIn(loginIdentity: Int, loginUserNiD: String, loginUserToken: String, ckObjectID: Int, signInListener: MineListener.signInListener) {
        // TreeMap keeps the parameters ordered by key name, so they reach setRequestHttp in the
        // same sorted order on every call.
        val map: MutableMap<String, Any> = TreeMap()

        map["loginIdentity"] = loginIdentity
        map["loginUserNiD"] = loginUserNiD
        map["loginUserToken"] = loginUserToken
        map["ckObjectID"] = ckObjectID

        RequestHttp().setRequestHttp(map, Api.EXCUTECHECKIN, object : RequestListener {
            override fun onSuccess(datas: String?) {
                signInListener?.onSignInSuccess(datas)
            }

            override fun onFailure(code: Int, msg: String?) {
                signInListener?.onSignInFailure(code,msg)
            }

        })
    }

}
