package com.brarerio.yikao

import com.solrirel.basemodule.http.ImHttp
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.UtilsTime
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.TreeMap

/** The base module's response envelope, as every job uses it: a refusal the server sends without a message, and a failed request. */
@RunWith(RobolectricTestRunner::class)
class BaseModuleTest {

    @Test
    fun envelopeReportsARefusalWithoutAMessageWithTheFallbackText() {
        val body = """{"result":0,"errorCode":705}"""
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex -> val b = body.toByteArray(); ex.sendResponseHeaders(200, b.size.toLong()); ex.responseBody.use { it.write(b) } }
            start()
        }
        try {
            var got: String? = null
            RequestHttp().setRequestHttp(TreeMap<String, Any>(), "http://127.0.0.1:${http.address.port}/x", object : RequestListener {
                override fun onSuccess(datas: String?) { got = "ok $datas" }
                override fun onFailure(code: Int, msg: String?) { got = "$code $msg" }
            })
            waitFor { got != null }
            assertEquals("705 暂无错误信息", got)
        } finally { http.stop(0) }
    }

    @Test
    fun messageRequestThatFailsReportsTheNetworkError() {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex -> ex.sendResponseHeaders(500, -1); ex.close() }
            start()
        }
        try {
            var got: String? = null
            ImHttp().setRequestHttp(TreeMap<String, Any>(), "http://127.0.0.1:${http.address.port}/x", object : RequestListener {
                override fun onSuccess(datas: String?) { got = "ok $datas" }
                override fun onFailure(code: Int, msg: String?) { got = "$code $msg" }
            })
            waitFor { got != null }
            assertEquals("401 网络开小差了~", got)
        } finally { http.stop(0) }
    }

    @Test
    fun chapterLengthUnderAMinuteKeepsTheHourMinuteSecondForm() {
        assertEquals("0:0:45", UtilsTime.timeConversions2(45_000))
    }
}
