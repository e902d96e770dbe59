package com.brarerio.yikao

import com.brarerio.yikao.ui.activity.MainActivity
import com.brarerio.yikao.ui.activity.SettingActivity
import com.solrirel.basemodule.base.BaseFragment
import com.solrirel.basemodule.db.DbUtil
import com.solrirel.basemodule.db.db_bean.DB_UserInfoDataBean
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.crud.DataSupport
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.TreeMap

/** The base module's user record and response envelope, as every job uses them. */
@RunWith(RobolectricTestRunner::class)
class BaseModuleTest {

    @Test
    fun theRecordStoredAtLoginIsReadBackEncryptedByActivitiesAndFragments() {
        Backend.restart()
        loginAs(STUDENT)
        val row = DataSupport.where("dbKeys = ?", DbUtil.dbkey).find(DB_UserInfoDataBean::class.java).single()
        assertFalse(row.userInfoData.contains(STUDENT))                      // kept encrypted
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals(STUDENT, settings.userInfo!!.loginUserMobile)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<BaseFragment>().first()
        assertEquals(settings.userInfo!!.loginUserID, fragment.userInfo!!.loginUserID)
    }

    @Test
    fun envelopeHandsDataOnOrReportsTheServersError() {
        var body = ""
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex -> val b = body.toByteArray(); ex.sendResponseHeaders(200, b.size.toLong()); ex.responseBody.use { it.write(b) } }
            start()
        }
        try {
            for ((answer, expected) in listOf(
                """{"result":1,"errorCode":200,"data":{"picName":"a.png"}}""" to "ok {\"picName\":\"a.png\"}",
                """{"result":0,"errorCode":4003,"errorMsg":"用户未登陆"}""" to "4003 用户未登陆",
                """{"result":0,"errorCode":705}""" to "705 暂无错误信息")) {
                body = answer
                var got: String? = null
                RequestHttp().setRequestHttp(TreeMap<String, Any>(), "http://127.0.0.1:${http.address.port}/x", object : RequestListener {
                    override fun onSuccess(datas: String?) { got = "ok $datas" }
                    override fun onFailure(code: Int, msg: String?) { got = "$code $msg" }
                })
                waitFor { got != null }
                assertEquals(expected, got)
            }
        } finally { http.stop(0) }
    }
}
