package com.brarerio.yikao

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.brarerio.yikao.bean.AnswerParentBean
import com.brarerio.yikao.bean.ExcBeginDoPaperBean
import com.brarerio.yikao.bean.VideoOrder
import com.brarerio.yikao.listener.RegisterListener
import com.brarerio.yikao.listener.SendCodeListener
import com.brarerio.yikao.listener.VideoCourseListener
import com.brarerio.yikao.model.QuestionBankModel
import com.brarerio.yikao.model.RegisterModel
import com.brarerio.yikao.model.SendCodeModel
import com.brarerio.yikao.personage.VideoCoursePersonage
import com.brarerio.yikao.server.Server
import com.google.gson.Gson
import com.luck.picture.lib.PickerActivity
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.base.BaseUtil
import com.solrirel.basemodule.listener.RequestListener
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The tests' backend: stubs/server started in-process on the port the app is pointed at
 * (yikao.test.port, reserved by the build; yikao.server.url names it), freshly seeded per test.
 */
object Backend {
    var server: Server? = null
        private set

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

/** Runs what is due on the main thread, after moving its clock on by [ms]. */
fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

// ---- what the user did elsewhere, through the app's own models ----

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

/** Registers a new student (password secret1) with the SMS code the backend sent, through the models RegisterActivity uses; it logs them in. */
fun registerAs(phone: String) {
    var sent = false
    SendCodeModel().sendCode(phone, object : SendCodeListener {
        override fun onSendCodeSuccess(datas: String?) { sent = true }
        override fun onSendCodeFailure(code: Int, msg: String?) = throw AssertionError(msg)
    })
    waitFor("the SMS code") { sent }
    var registered = false
    RegisterModel().sendRegisterInfo(phone, Backend.server!!.state().smsCode(phone), "secret1", 0, object : RegisterListener {
        override fun onRegisterSuccess(datas: String?) { registered = true }
        override fun onRegisterFailure(code: Int, msg: String?) = throw AssertionError(msg)
    })
    waitFor("the registration") { registered }
}

/** An unpaid order of the logged-in user for one chapter, as ConfirmVideoOrderActivity places it. */
fun videoOrder(vcpNiD: String): VideoOrder {
    var made: VideoOrder? = null
    VideoCoursePersonage().createVideoOrder(BaseUtil().getUserInfo()!!.ID, "[{\"vcpNiD\":\"$vcpNiD\"}]", object : VideoCourseListener.CreateOrderListener {
        override fun createOrderSuccess(order: VideoOrder) { made = order }
        override fun createOrderFailed(code: Int, errorMsg: String) = throw AssertionError(errorMsg)
    })
    waitFor("the video order") { made != null }
    return made!!
}

/** One attempt of a paper through the app's model: begin, the answers (question id to answer), hand in. */
fun attempt(paperID: Int, answers: Map<Int, String>): AnswerParentBean {
    val model = QuestionBankModel()
    fun call(send: (HashMap<String, Any>, RequestListener) -> Unit, vararg params: Pair<String, Any>): String {
        var out: String? = null
        send(hashMapOf(*params), object : RequestListener {
            override fun onSuccess(datas: String?) { out = datas }
            override fun onFailure(code: Int, msg: String?) { throw AssertionError(msg) }
        })
        waitFor { out != null }
        return out!!
    }
    val id = BaseUtil().getUserInfo()!!.ID
    val begun = Gson().fromJson(call(model::excBeginDoPaper, "checkObjectID" to id, "ecpType" to 1, "paperID" to paperID),
        ExcBeginDoPaperBean::class.java)
    answers.forEach { (q, answer) -> call(model::excDoPaperQuestion, "eapNiD" to begun.eapNiD, "questionID" to q, "paperID" to paperID, "answer" to answer) }
    return Gson().fromJson(call(model::endExameAndGetReport, "paperID" to paperID, "ecpNiD" to begun.ecpNiD,
        "eapNiD" to begun.eapNiD, "overTimeEnd" to 0), AnswerParentBean::class.java)
}

// ---- what a user does on a screen ----

private val tapped = HashSet<Int>()

/** A tap on the view with that id; the app's buttons ignore a second tap within 600 ms (real time), a user waits. */
fun Activity.tap(id: Int) {
    val v = findViewById<View>(id)
    if (!tapped.add(System.identityHashCode(v))) Thread.sleep(650)
    v.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

/** The text of the view with that id ("" while there is none). */
fun Activity.text(id: Int) = findViewById<TextView>(id)?.text?.toString() ?: ""

/** The text of the view with that id under this one ("" while there is none). */
fun View.text(id: Int) = findViewById<TextView>(id)?.text?.toString() ?: ""

/** The shown texts of a view, depth first, joined by "|". */
fun texts(v: View): String = when {
    v.visibility != View.VISIBLE -> ""
    v is TextView -> v.text.toString()
    v is ViewGroup -> (0 until v.childCount).map { texts(v.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString("|")
    else -> ""
}

/** Row [i] of the list, once the list has laid it out. */
fun row(list: RecyclerView, i: Int): View {
    waitFor("row $i") { list.findViewHolderForAdapterPosition(i) != null }
    return list.findViewHolderForAdapterPosition(i)!!.itemView
}

/** The dialog shown on top, or null (the app's dialog thread may be showing one meanwhile). */
fun shownDialog(): Dialog? = showing().lastOrNull()

/** The dialog titled [title], once it shows. */
fun shownDialog(title: String): Dialog {
    var dialog: Dialog? = null
    waitFor("the dialog '$title'") {
        dialog = showing().lastOrNull { d -> listOf(R.id.title, R.id.title_text).any { d.findViewById<TextView>(it)?.text == title } }
        dialog != null
    }
    return dialog!!
}

private fun showing() = runCatching { ShadowDialog.getShownDialogs().filter { it.isShowing } }.getOrDefault(listOf())

/** The message dialog (AllDialog) the screen shows next: its text, after [then] and its button closed it. */
fun message(then: () -> Unit = {}): String {
    var dialog: Dialog? = null
    // shown from the screen's dialog thread, which fills it in after showing it: ready once its button answers
    waitFor("a message") { dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.common_button)?.hasOnClickListeners() == true }; dialog != null }
    val text = dialog!!.findViewById<TextView>(R.id.title).text.toString()
    then()
    dialog!!.findViewById<TextView>(R.id.common_button).performClick()
    waitFor("the message to close") { !dialog!!.isShowing }
    return text
}

/** The screen, created and shown; its messages can show once its dialog thread runs. */
fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T {
    val screen = Robolectric.buildActivity(type, intent).setup().get()
    if (screen is BaseActivity) {
        val handler = BaseActivity::class.java.getDeclaredField("handler").apply { isAccessible = true }
        waitFor("the screen's dialog thread") { handler.get(screen) != null }
    }
    return screen
}

/** The next activity the screen started, created and shown. */
fun <T : Activity> Activity.next(type: Class<T>): T {
    shadowOf(Looper.getMainLooper()).idle()
    val intent = shadowOf(this).nextStartedActivity
    assertEquals(type.name, intent?.component?.className)
    return open(type, intent)
}

/**
 * The picture picker's round trip: [ask] has [screen] open the picker (the PictureSelector stand-in), which
 * picks [count] small images from a folder of their own (yikao.picker.dir, cleared after), and the screen gets its answer.
 */
fun pickPictures(screen: Activity, count: Int, ask: () -> Unit) {
    val folder = File(RuntimeEnvironment.getApplication().cacheDir, "to-pick").apply { mkdirs() }
    for (n in 1..count)
        File(folder, "$n.png").outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    System.setProperty("yikao.picker.dir", folder.path)
    try {
        ask()
        val request = shadowOf(screen).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(PickerActivity::class.java, request.intent).setup().get()
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    } finally {
        System.clearProperty("yikao.picker.dir")
    }
}
