/*
 * Receives the raw recommendation response string on success, or an error code and message.
 */
package com.brarerio.yikao.listener

interface RecommendListener {

    fun onRecommendSuccess(datas:String?)

    fun onRecommendFailure(code: Int, msg:String?)

}
