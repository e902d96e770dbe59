/*
 * Upload callback: success or failure ends it; progress reports uploaded against total size per
 * file path.
 */
package com.solrirel.basemodule.listener

/**
 *
 * @ClassName:      OnRequestFileData
 * @Description:    上传文件回调监听
 */
interface OnRequestFileData {
    fun onSuccess(data: String?)
    fun onFailure(code: Int, msg: String?)
    fun onProgressListener(filePath: String, uploadedSize: Long, totalSize: Long)
}
