/*
 * Wraps a ResponseBody so that reading it reports running byte counts to a ProgressListener.
 * Content type and length come from the wrapped body. source() wraps the original source only
 * once, so the count keeps growing across reads.
 */
package com.solrirel.basemodule.http

import okhttp3.MediaType
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

class ProgressResponseBody(responseBodys:ResponseBody?,progressListeners:ProgressListener?):ResponseBody() {

    private var responseBody:ResponseBody?=null
    private var progressListener:ProgressListener?=null
    init {
        this.responseBody=responseBodys
        this.progressListener=progressListeners
    }
    private var bufferedSource: BufferedSource?=null
    override fun contentType(): MediaType? {
        return responseBody!!.contentType()
    }
    override fun contentLength(): Long {
        return responseBody!!.contentLength()
    }
    override fun source(): BufferedSource? {
        // Cached so that every caller shares one counting source and totalBytesRead never
        // restarts.
        if (bufferedSource==null) {
            bufferedSource = Okio.buffer(source(responseBody!!.source()))
        }
        return bufferedSource
    }
    private fun source(source: Source):Source{
        return object : ForwardingSource(source){
            internal var totalBytesRead = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val bytesRead = super.read(sink, byteCount)
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += if (bytesRead.toInt() != -1){ bytesRead } else{ 0 }
                // Example with a length of 8192 and reads of 4096, 4096, then the end of the
                // stream: the updates are (4096, 8192, false), (8192, 8192, false) and (8192,
                // 8192, true).
                progressListener!!.update(totalBytesRead, responseBody!!.contentLength(), bytesRead.toInt() == -1)
                return bytesRead
            }
        }
    }

    interface ProgressListener{
        fun update(bytesRead:Long,contentLength:Long,done:Boolean)
    }

}
