/*
 * Request callback: success gets raw response text, failure gets code and message.
 */
package com.solrirel.basemodule.listener

/**
 *
 * @ClassName:      OnRequestDataList
 * @Description:    请求接口回调监听
 */
interface OnRequestDataList {
    fun onSuccess(data: String?)
    fun onFailure(code: Int, msg: String?)
}
