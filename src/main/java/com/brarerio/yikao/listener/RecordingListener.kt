/*
 * Receives the raw recording response string on success, or an error code and message.
 */
package com.brarerio.yikao.listener

interface RecordingListener {

    fun onRecordingSuccess(datas : String?)

    fun onRecordingFailure(code: Int, msg:String?)
}
