package com.brarerio.yikao

import android.os.Looper
import com.brarerio.yikao.server.Server
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The tests' backend: stubs/server started in-process on the port the app is pointed at
 * (yikao.test.port, reserved by the build; yikao.server.url names it), freshly seeded per test.
 */
object Backend {
    private var server: Server? = null

    fun restart(): Server {
        printStrayCrashes()
        server?.stop()
        return Server.start(System.getProperty("yikao.test.port").toInt()).also { server = it }
    }
}

/**
 * Bugly, set up by each test's app start, ends the process on an uncaught exception on any thread (such as
 * the app's dialog thread of an earlier test, outliving it): that would end the whole run, so such an
 * exception is printed instead and the test goes on (its checks decide).
 */
fun printStrayCrashes() = Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught on ${t.name}: $e"); e.printStackTrace() }

/** Lets real time pass for the network and runs what it posted to the main thread, until [done] holds (10 s at most). */
fun waitFor(what: String = "the app's answer", done: () -> Boolean) {
    printStrayCrashes()
    val looper = shadowOf(Looper.getMainLooper())
    repeat(200) {
        looper.idle()
        if (done()) return
        Thread.sleep(50)
        looper.idleFor(Duration.ofMillis(50))
    }
    throw AssertionError("timed out waiting for $what")
}

const val STUDENT = "13800000001"
const val TEACHER = "13900000002"

/** Logs in through the app's own LoginModel, as LoginActivity does (the record is stored for every screen). */
fun loginAs(phone: String, password: String = "123456") {
    var answer: Pair<Int, String?>? = null
    com.brarerio.yikao.model.LoginModel().sendLoginInfo(phone, password, object : com.brarerio.yikao.listener.LoginListener {
        override fun onLoginSuccess(datas: String?) { answer = 1 to datas }
        override fun onLoginFailure(code: Int, msg: String?) { answer = code to msg }
    })
    waitFor("login") { answer != null }
    check(answer!!.first == 1) { "login failed: ${answer!!.second}" }
}
