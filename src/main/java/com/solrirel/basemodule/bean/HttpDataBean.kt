package com.solrirel.basemodule.bean

/**
 * Envelope of every server response: result 1 is success, data then holds the payload (any
 * JSON); any other result is a failure described by errorCode and errorMsg.
 */
class HttpDataBean {
    var result: Int = 0
    var errorCode: Int = 0
    var errorMsg: String? = null
    var data: Any? = null
}
