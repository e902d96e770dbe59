/*
 * Requests one page of the integral list from a private IntegralModel; the listener may be null
 * and is forwarded as is.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.IntegralListener
import com.brarerio.yikao.model.IntegralModel

class IntegralPersonage  {
    private val integralModel=IntegralModel()

    fun  getIntegraList(page:Int,integralListener: IntegralListener?){
          integralModel.getIntegraList(page,integralListener)
    }
}
