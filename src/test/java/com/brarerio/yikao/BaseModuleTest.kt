/*
 * Checks the base module's HTTP response handling, a time formatter and the encrypted user-info
 * store under Robolectric. Both request tests go through answer. It starts a throwaway HTTP server
 * on a free loopback port, sends a request to it, and waits until the listener has filled in a
 * result string. The server is stopped in a finally block, so a failed wait does not leave it
 * bound. The user-info test writes through DbUserData and then reads the raw LitePal column back,
 * so it can compare cipher texts.
 */
package com.brarerio.yikao

import com.solrirel.basemodule.db.DbUtil
import com.solrirel.basemodule.db.db_bean.DB_UserInfoDataBean
import com.solrirel.basemodule.db.db_util.DbUserData
import com.solrirel.basemodule.http.ImHttp
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.AESencrypt
import com.solrirel.basemodule.util.UtilsTime
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.crud.DataSupport
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.TreeMap

/** The base module, as every job uses it: its response envelope (a refusal the server sends without a message, a failed request) and the user info it stores. */
@RunWith(RobolectricTestRunner::class)
class BaseModuleTest {

    @Test
    fun envelopeReportsARefusalWithoutAMessageWithTheFallbackText() {
        // The server answers HTTP 200 with result 0 and only an errorCode. The expected string is
        // therefore that code followed by the module's fallback text, in answer's "code msg" form.
        val got = answer(200, """{"result":0,"errorCode":705}""") { url, listener -> RequestHttp().setRequestHttp(TreeMap<String, Any>(), url, listener) }
        assertEquals("705 暂无错误信息", got)
    }

    @Test
    fun messageRequestThatFailsReportsTheNetworkError() {
        // A 500 with an empty body must surface as code 401 with the network error text, not as
        // the status the server sent.
        val got = answer(500, "") { url, listener -> ImHttp().setRequestHttp(TreeMap<String, Any>(), url, listener) }
        assertEquals("401 网络开小差了~", got)
    }

    @Test
    fun chapterLengthUnderAMinuteKeepsTheHourMinuteSecondForm() {
        // 45 000 ms is 45 s with no hours or minutes, and no field is zero-padded, which gives
        // 0:0:45.
        assertEquals("0:0:45", UtilsTime.timeConversions2(45_000))
    }

    /** What [request]'s listener reports when a local server answers [status] with [body]. */
    @Test
    fun userInfoIsStoredUnderAFreshCipherTextEachTime() {
        val store = DbUserData(DbUtil.dbkey)
        // Reads the stored column directly, so the assertions compare cipher text rather than what
        // getUserData returns.
        fun stored() = DataSupport.where("dbKeys = ?", DbUtil.dbkey).find(DB_UserInfoDataBean::class.java)[0].userInfoData
        val info = "{\"userName\":\"aaaaaaaaaaaaaaaa\",\"nickName\":\"aaaaaaaaaaaaaaaa\"}"
        store.setUserData(info)
        val first = stored()
        store.setUserData(info)
        // Storing the same info twice must give two different stored values, so equal input must
        // not give equal cipher text.
        assertNotEquals(first, stored())
        // Even though the cipher texts differ, reading back still yields the plain JSON.
        assertEquals(info, store.getUserData())
        assertEquals(info, AESencrypt.aesDecrypt(            // as the earlier AES/ECB form stored it
            "szCZNoe6hT4uBfRW8cRSsfbyXs6+44SrHepV4q0NYMKYf9OoGagrhHkyS0AJkeuDToEqNQlx5FKpT3doXc39Iw==", DbUtil.httpKey))
    }

    /**
     * Returns "ok data" on success or "code msg" on failure. request receives the server's URL and
     * the listener it must call.
     */
    private fun answer(status: Int, body: String, request: (String, RequestListener) -> Unit): String {
        // Port 0 lets the OS pick a free port, which is read back through http.address.port.
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val b = body.toByteArray()
                // For HttpServer a length of -1 means no body, while 0 would mean a chunked body
                // of unknown length.
                ex.sendResponseHeaders(status, if (b.isEmpty()) -1 else b.size.toLong())
                ex.responseBody.use { it.write(b) }
            }
            start()
        }
        try {
            var got: String? = null
            request("http://127.0.0.1:${http.address.port}/x", object : RequestListener {
                override fun onSuccess(datas: String?) { got = "ok $datas" }
                override fun onFailure(code: Int, msg: String?) { got = "$code $msg" }
            })
            // got is set from inside a listener callback, so the result is only read after the
            // wait sees it non-null.
            waitFor { got != null }
            return got!!
        } finally { http.stop(0) }
    }
}
