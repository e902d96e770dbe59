/*
 * Robolectric tests that drive the account screens (login, registration, password reset, settings
 * and QR scanning) the way a user would, typing into fields and tapping buttons, against a backend
 * server restarted for each test. The Backend.kt helpers carry data and control: type fills an
 * EditText, tap clicks a view and runs the main looper, next opens the activity a screen started,
 * message waits for the dialog and closes it, and waitFor lets real time pass for network replies.
 * Tests read SMS codes from the server's state. The stored user from BaseUtil links one screen's
 * outcome to the next.
 */
package com.brarerio.yikao

import android.app.Activity
import android.widget.TextView
import com.brarerio.yikao.ui.activity.ForgetPwsActivity
import com.brarerio.yikao.ui.activity.LoginActivity
import com.brarerio.yikao.ui.activity.MainActivity
import com.brarerio.yikao.ui.activity.RegisterActivity
import com.brarerio.yikao.ui.activity.ScannerActivity
import com.brarerio.yikao.ui.activity.SettingActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.solrirel.basemodule.base.BaseUtil
import com.solrirel.basemodule.util.StorageActivityFinsh
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/** Account screens driven as a user would, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class AccountScreensTest {
    /**
     * Set up as a field, so each test method, which gets its own instance, starts from a freshly
     * seeded server.
     */
    private val server = Backend.restart()

    /**
     * Enters the phone, requests a code, then types the code the server recorded for that phone;
     * the screen must have phone_edit, send_code_btn and code_edit.
     */
    private fun sendCode(screen: Activity, phone: String) {
        screen.type(R.id.phone_edit, phone)
        screen.tap(R.id.send_code_btn)
        // The request runs off the main thread, so this polls; the non-null assertion on the next
        // line relies on it.
        waitFor("the SMS code") { server.state().smsCode(phone) != null }
        screen.type(R.id.code_edit, server.state().smsCode(phone)!!)
    }

    @Test
    fun loginFromTheDrawerFillsTheDrawerHeaderAndTheMineTab() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().tap(R.id.d_tv_name)                                  // "请登录"
        // next fails unless the drawer tap started LoginActivity, then creates that screen from
        // the same intent.
        val login = main.get().next(LoginActivity::class.java)
        login.type(R.id.phone_edit, STUDENT)
        login.type(R.id.pws_edit, "123456")
        login.tap(R.id.login_btn)
        waitFor { login.isFinishing }
        // Pausing and resuming makes the drawer header get checked after MainActivity resumes once
        // more with the stored user.
        main.pause().resume()
        assertEquals("张小明", main.get().text(R.id.d_tv_name))
        assertEquals("积分：100", main.get().text(R.id.d_tv_integral))
        main.get().tap(R.id.btn_mine)
        // The Mine tab fills its phone field only after a reply arrives, so it is polled.
        waitFor("the Mine tab") { main.get().findViewById<TextView>(R.id.tv_phone)?.text.toString() == STUDENT }
    }

    @Test
    fun registerWithTheSmsCodeLogsInAndClosesTheLoginScreen() {
        StorageActivityFinsh.getInstance().exitActivity2("LoginActivity")  // earlier tests' screens: a fresh process has none
        val login = open(LoginActivity::class.java)
        login.tap(R.id.register_btn)
        val register = login.next(RegisterActivity::class.java)
        sendCode(register, "13700000021")
        register.type(R.id.pws_edit, "secret1")
        register.tap(R.id.register_btn)
        waitFor { register.isFinishing }
        // A successful registration also finishes the login screen it was opened from.
        assertTrue(login.isFinishing)
        assertEquals("13700000021", BaseUtil().getUserInfo()!!.studenInfo!!.mobile)
    }

    @Test
    fun scanningTheTeachersQrCodeFillsTheRegisterForm() {
        loginAs(TEACHER)                                                 // the code the teacher shows
        // Downloads the teacher's QR image from the logged-in teacher's record into a temp file,
        // to be scanned later.
        val qr = File.createTempFile("teacher", ".png").apply { writeBytes(URL(BaseUtil().getUserInfo()!!.teacherInfo!!.erWeiMaUrl).readBytes()) }
        BaseUtil().setUserInfo("")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)   // as the user allows
        val register = open(RegisterActivity::class.java)
        // The scanner screen reads the image named by the system property yikao.camera.image, so
        // setting it before the tap chooses what is scanned.
        fun scan(image: File): ScannerActivity {
            System.setProperty("yikao.camera.image", image.path)
            register.tap(R.id.zxing_btn)
            return register.next(ScannerActivity::class.java)
        }
        try {
            // Plain text that is not the app's format is shown back as a message.
            val scanner = scan(code("a shop's link"))
            // the camera keeps reading: the next code is held up while a message shows
            assertEquals("a shop's link", message { System.setProperty("yikao.camera.image", code("""{"type":2,"data":"x"}""").path) })
            // The type 2 JSON code is refused with this message; the teacher's code is set next,
            // and reading it closes the scanner.
            assertEquals("无法识别此二维码!", message { System.setProperty("yikao.camera.image", qr.path) })
            waitFor { scanner.isFinishing }
        } finally {
            // Cleared even when an assertion fails, so no later test scans a leftover image.
            System.clearProperty("yikao.camera.image")
        }
        // The scanned teacher fills the field as name and phone separated by a slash.
        waitFor { register.text(R.id.teacher_name_edit) == "王丽/13900000002" }
        sendCode(register, "13700000022")
        register.type(R.id.pws_edit, "secret1")
        register.tap(R.id.register_btn)
        waitFor { register.isFinishing }
        assertEquals(2001, register.teachId)
    }

    /**
     * Renders text as a 240 by 240 QR PNG: set modules become black (0), all others white
     * (0xFFFFFF).
     */
    private fun code(text: String): File {
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        val img = java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB)
        for (y in 0 until 240) for (x in 0 until 240) img.setRGB(x, y, if (m[x, y]) 0 else 0xFFFFFF)
        return File.createTempFile("code", ".png").also { javax.imageio.ImageIO.write(img, "png", it) }
    }

    @Test
    fun resetPasswordWithTheSmsCodeThenChangeItFromSettings() {
        val login = open(LoginActivity::class.java)
        login.tap(R.id.find_pws_btn)
        val forget = login.next(ForgetPwsActivity::class.java)
        // The same screen serves both reset and change; only the title tells them apart, as the
        // last check shows.
        assertEquals("找回密码", forget.text(R.id.title_text))
        sendCode(forget, STUDENT)
        forget.type(R.id.new_pws_edit1, "newpass1")
        forget.type(R.id.new_pws_edit2, "newpass1")
        forget.tap(R.id.send_btn)
        assertEquals("密码重置成功", message())
        waitFor { forget.isFinishing }
        // Logging in with the new password shows the reset took effect; loginAs throws if it
        // fails.
        loginAs(STUDENT, "newpass1")

        val settings = open(SettingActivity::class.java)
        settings.tap(R.id.change_password_btn)
        assertEquals("修改密码", settings.next(ForgetPwsActivity::class.java).text(R.id.title_text))
    }

    @Test
    fun logOutClearsTheUserAndTheGatesAskForLoginAgain() {
        loginAs(STUDENT)
        val settings = open(SettingActivity::class.java)
        settings.tap(R.id.drop_out_btn)
        assertTrue(settings.isFinishing)
        // Logging out both finishes the settings screen and clears the stored user.
        assertNull(BaseUtil().getUserInfo())

        val again = open(SettingActivity::class.java)
        // While logged out, changing the password leads to the login screen instead.
        again.tap(R.id.change_password_btn)
        again.next(LoginActivity::class.java)
        again.tap(R.id.drop_out_btn)
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsShowTheVersionAndClearTheCache() {
        val app = RuntimeEnvironment.getApplication()
        // 4096 bytes in the cache dir make the shown cache size something other than "0K".
        File(app.cacheDir, "page.html").writeBytes(ByteArray(4096))
        val settings = open(SettingActivity::class.java)
        assertEquals(app.packageManager.getPackageInfo(app.packageName, 0).versionName, settings.text(R.id.version_information_code))
        // The cache size is worked out asynchronously, so the label is polled until it has text.
        waitFor { settings.text(R.id.clear_cache_code).isNotEmpty() }
        assertNotEquals("0K", settings.text(R.id.clear_cache_code))
        settings.tap(R.id.clear_cache_btn)
        // tap runs the main looper, so the label already reads "0K" right after the clear.
        assertEquals("0K", settings.text(R.id.clear_cache_code))

    }

    @Test
    fun theChecksAndTheServersRefusalsReachTheScreen() {
        val register = open(RegisterActivity::class.java)
        // Ten digits, so the phone check fails before any request is sent.
        register.type(R.id.phone_edit, "1370000002")
        register.tap(R.id.send_code_btn)
        assertEquals("请输入11位手机号码", message())
        sendCode(register, "13700000023")
        // Kept so the real code can be restored after the wrong ones below.
        val code = register.text(R.id.code_edit)
        register.type(R.id.pws_edit, "secret1")
        register.type(R.id.code_edit, "12345")
        register.tap(R.id.register_btn)
        assertEquals("请输入6位验证码", message())
        register.type(R.id.code_edit, code)
        register.type(R.id.pws_edit, "12345")
        register.tap(R.id.register_btn)
        assertEquals("请输入6-20位登录密码", message())
        register.type(R.id.pws_edit, "secret1")
        // Any six-digit code but the real one: "000000" unless that is the code, then "111111".
        register.type(R.id.code_edit, "000000".takeIf { it != code } ?: "111111")
        register.tap(R.id.register_btn)
        assertEquals("验证码不匹配，请重新输入", message())
        val again = open(RegisterActivity::class.java)
        // STUDENT is already registered in the seeded data, so the server refuses.
        sendCode(again, STUDENT)
        again.type(R.id.pws_edit, "secret1")
        again.tap(R.id.register_btn)
        assertEquals("此用户已经注册", message())

        val forget = open(ForgetPwsActivity::class.java)
        forget.type(R.id.phone_edit, STUDENT)
        forget.type(R.id.code_edit, "123456")
        forget.type(R.id.new_pws_edit1, "newpass1")
        forget.type(R.id.new_pws_edit2, "newpass2")
        forget.tap(R.id.send_btn)
        assertEquals("两次密码不一致", message())

        val login = open(LoginActivity::class.java)
        login.type(R.id.phone_edit, STUDENT)
        login.type(R.id.pws_edit, "wrongpass")
        login.tap(R.id.login_btn)
        assertEquals("用户名密码错误", message())
    }
}
