package apphost

import android.app.*
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.pm.ActivityInfo.LAUNCH_MULTIPLE
import android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK
import android.content.pm.PackageManager
import android.graphics.*
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.*
import android.webkit.WebView
import android.widget.*
import java.io.File
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.*
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.*

/**
 * Runs the app under Robolectric for a user: the Application and the launcher activity come from
 * the manifest, then commands (one a line) from -Dhost.commands=FILE, or "-" for standard input,
 * drive it; the screen is printed after every action. Skipped when -Dhost.commands is not set.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)          // real pixels for `shot`
@Config(qualifiers = "w360dp-h640dp-xhdpi")       // a 720x1280 phone
@LazyApplication(LazyApplication.LazyLoad.ON)     // created on first use: after the kept data is restored
class AppHost {
    private class Screen(val controller: ActivityController<out Activity>, val request: Intent, val requestCode: Int,
                         val caller: Screen?, var resumed: Boolean = true) {
        val activity: Activity get() = controller.get()
    }
    private class HostError(message: String) : RuntimeException(message)
    private fun fail(message: String): Nothing = throw HostError(message)

    private val app by lazy { RuntimeEnvironment.getApplication() }
    private val stack = ArrayList<Screen>()      // the back stack, last = foreground
    private val top get() = stack.last()
    private var toastsSeen = 0
    private val services = HashMap<String, org.robolectric.android.controller.ServiceController<out Service>>()

    @Test
    fun run() {
        val source = System.getProperty("host.commands")
        assumeTrue("no -Dhost.commands=FILE|-", source != null)
        val live = source == "-" && System.console() != null   // a person at a terminal: time runs while they type
        val lines = LinkedBlockingQueue<String>()
        thread(isDaemon = true) {
            (if (source == "-") System.`in` else File(source).inputStream()).bufferedReader().forEachLine(lines::put)
            lines.put("quit")                                  // end of input
        }
        // A device keeps an app's data between launches: the host keeps it in host.data (the
        // application is created lazily, so the kept data is in place before its onCreate).
        // Robolectric's process (pid 0) has no /proc/<pid>/cmdline, so Bugly's update module, which starts only in the
        // process it is told is the app's, reads the name as the pid: tell it that name (a library setting).
        com.tencent.bugly.beta.Beta.initProcessName = android.os.Process.myPid().toString()
        val kept = File(System.getProperty("host.data", "app/target/host-data"))
        val pkg = java.util.Properties().apply { AppHost::class.java.classLoader.getResourceAsStream("com/android/tools/test_config.properties")!!
            .use { load(it) } }.getProperty("android_custom_package")
        val dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists("$pkg-dataDir").toFile()   // Robolectric's name for it
        if (kept.isDirectory) kept.copyRecursively(dataDir, overwrite = true)
        try { run(source, live, lines) } finally {
            kept.deleteRecursively()
            File(app.applicationInfo.dataDir).copyRecursively(kept)
        }
    }

    private fun run(source: String, live: Boolean, lines: LinkedBlockingQueue<String>) {
        println("application ${app.javaClass.name}")
        // a crash reporter the app sets up may end the process on an uncaught exception on another thread:
        // the host reports it as a crash line instead, and goes on
        Thread.setDefaultUncaughtExceptionHandler { t, e -> println("! ${e.javaClass.simpleName} on thread ${t.name}: ${e.message}"); e.printStackTrace(System.out) }
        val asked = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        asked?.let { shadowOf(app).grantPermissions(*it) }                 // as if the user allowed them all
        start(app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity"), -1)
        act {}
        while (stack.isNotEmpty()) {
            if (live) { print("> "); System.out.flush(); while (lines.isEmpty()) guarded { advance(50) } }
            val line = lines.take().trim()
            if (line.isEmpty() || line.startsWith("#")) continue
            if (!live) println("> $line")
            val (cmd, arg) = (line.split(Regex("\\s+"), 2) + "").let { it[0] to it[1] }
            val a = arg.split(" ", limit = 2)
            when (cmd) {
                "wait" -> act { advance(arg.toLong()) }
                "click" -> act { click(find(arg)) }
                "type" -> act { (find(a[0]) as? EditText ?: fail("${a[0]} is not an EditText")).setText(a.getOrElse(1) { "" }) }
                "ime" -> act { (find(arg) as? TextView ?: fail("$arg is not a text field")).let { it.onEditorAction(it.imeOptions and android.view.inputmethod.EditorInfo.IME_MASK_ACTION) } }
                "key" -> act { val code = KeyEvent.keyCodeFromString("KEYCODE_" + a.getOrElse(1) { "ENTER" })
                    find(a[0]).let { v -> listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { v.dispatchKeyEvent(KeyEvent(it, code)) } } }
                "item" -> act { arg.split(" ").let { item(find(it[0]), it[1].toInt(), it.getOrNull(2)) } }
                "broadcast" -> act { app.sendBroadcast(Intent(a[0]).apply { a.getOrNull(1)?.let { addCategory(it) } }) }
                "swipe" -> act { arg.split(" ").let { swipe(find(it[0]), it.getOrElse(1) { "down" }, it.getOrNull(2)?.toInt()) } }
                "back" -> act { dialog()?.onBackPressed() ?: top.activity.onBackPressed() }
                "screen" -> act {}
                "dialog" -> dialog()?.let { dump(it.window!!.decorView, 0) } ?: println("(no dialog)")
                "shot" -> guarded { shot(File(arg)) }
                "quit" -> return
                else -> println("commands: wait MS | click ID|TEXT | type ID TEXT | ime ID | key ID [ENTER|...] | item ID POS [CHILD_ID] | swipe ID down|up|left|right [POS] | broadcast ACTION [CATEGORY] | back | screen | dialog | shot FILE.png | quit")
            }
        }
    }

    /** A user action, then what it set off on the main thread, then the screen. */
    private fun act(action: () -> Unit) {
        guarded(action)
        guarded { settle(); screen() }
    }

    private fun guarded(block: () -> Unit) {
        try { block() } catch (e: Throwable) {
            println("! ${e.javaClass.simpleName}: ${e.message}")
            if (e !is HostError) e.printStackTrace(System.out)   // thrown by the app: show where
        }
    }

    /** Real time in 50 ms slices (background threads work), and the same time on the main looper's clock. */
    private fun advance(ms: Long) = repeat(((ms + 49) / 50).toInt()) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // what a drawn frame does for scroller-driven motion (drawers, flings): computeScroll on every view
        listOfNotNull(stack.lastOrNull()?.activity?.window?.decorView, dialog()?.window?.decorView)
            .forEach { root -> views(root).forEach { it.computeScroll() } }
        follow()
    }

    /** Run what is due on the main thread and follow started / finished activities until quiet. */
    private fun settle() {
        do shadowOf(Looper.getMainLooper()).idle() while (follow())
    }

    private fun follow(): Boolean {
        generateSequence { shadowOf(app).nextStartedService }.forEach { startService(it) }
        val shadow = shadowOf(stack.lastOrNull()?.activity ?: return false)
        val started = generateSequence { shadow.nextStartedActivityForResult }.toList().asReversed() // kept newest first
        while (shadowOf(app).nextStartedActivity != null) Unit                                   // same starts, 2nd list
        started.forEach { start(it.intent, it.requestCode) }
        val finished = stack.filter { it.activity.isFinishing }
        finished.asReversed().forEach { close(it) }
        return started.isNotEmpty() || finished.isNotEmpty()
    }

    private fun start(intent: Intent, requestCode: Int) {
        if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) return answerPermissions(intent)
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        if (info == null || info.packageName != app.packageName) return println("(not an activity of this app: $intent)")
        val name = info.name
        val same = stack.indexOfLast { it.activity.javaClass.name == name && !it.activity.isFinishing }
        val reuse = info.launchMode != LAUNCH_MULTIPLE
        if (same >= 0 && (intent.flags and FLAG_ACTIVITY_CLEAR_TOP != 0 || info.launchMode == LAUNCH_SINGLE_TASK ||
                    reuse && same == stack.lastIndex)) {
            stack.drop(same + 1).forEach { it.activity.finish() }       // closed by follow(), which resumes `same`
            if (reuse) return run { stack[same].controller.newIntent(intent) }
            stack[same].activity.finish()
        }
        val caller = stack.lastOrNull { !it.activity.isFinishing }
        caller?.controller?.pause()
        val type = Class.forName(name).asSubclass(Activity::class.java)
        stack.add(Screen(Robolectric.buildActivity(type, intent).setup(), intent, requestCode, caller))
        caller?.apply { controller.stop(); resumed = false }
        println("(started $name)")
    }

    /** A service of this app, created once (as the system does) and handed each start command. */
    private fun startService(intent: Intent) {
        val info = app.packageManager.resolveService(intent, 0)?.serviceInfo
        if (info == null || info.packageName != app.packageName) return println("(not a service of this app: $intent)")
        val controller = services.getOrPut(info.name) {
            Robolectric.buildService(Class.forName(info.name).asSubclass(Service::class.java), intent).create()
                .also { println("(service ${info.name})") }
        }
        controller.withIntent(intent).startCommand(0, services.size)
    }

    /** The system's permission dialog, answered at once with the current grants (onRequestPermissionsResult). */
    private fun answerPermissions(request: Intent) {
        val names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES) ?: emptyArray()
        val results = names.map { app.checkSelfPermission(it) }.toIntArray()
        shadowOf(top.activity).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
        println("(permissions ${names.toList()}: ${results.map { if (it == PackageManager.PERMISSION_GRANTED) "granted" else "denied" }})")
    }

    private fun close(screen: Screen) {
        stack.remove(screen)
        if (screen.resumed) screen.controller.pause()
        val caller = screen.caller
        if (screen.requestCode >= 0 && caller != null && caller in stack)
            shadowOf(caller.activity).receiveResult(screen.request, shadowOf(screen.activity).resultCode, shadowOf(screen.activity).resultIntent)
        stack.lastOrNull()?.takeIf { !it.resumed && !it.activity.isFinishing }?.apply { controller.restart().resume(); resumed = true }
        screen.controller.close()                                       // stop + destroy from whatever state
        println("(finished ${screen.activity.javaClass.name})")
    }

    private fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** A showing PopupWindow (the latest one shown): its views take input when no dialog shows. */
    private fun popup(): PopupWindow? = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing && it.contentView.context == top.activity }

    private fun idName(v: View) = if (v.id == View.NO_ID) null else runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull()

    private fun views(v: View): Sequence<View> = sequence {
        if (v.visibility == View.VISIBLE) {
            yield(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
        }
    }

    /** In the window that takes input (a showing dialog, else the activity): by id name, else by exact text. */
    private fun find(name: String): View {
        val all = views(dialog()?.window?.decorView ?: popup()?.contentView ?: top.activity.window.decorView)
        val onScreen = { v: View -> v.getGlobalVisibleRect(Rect()) }                   // e.g. not a pager's neighbour page
        return all.filter { idName(it) == name }.let { it.firstOrNull(onScreen) ?: it.firstOrNull() }
            ?: all.filter { (it as? TextView)?.text?.toString() == name }.let { it.firstOrNull(onScreen) ?: it.firstOrNull() }
            ?: fail("no visible view with id or text '$name'")
    }

    private fun click(v: View) {
        val target = generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable } ?: v
        if (!target.isEnabled) fail("${idName(target) ?: target.javaClass.simpleName} is disabled")
        target.performClick()
    }

    /** A finger dragged over the view: down (a pull to refresh), up (a pull to load more), left (next page, or a row's menu), right. */
    private fun swipe(v: View, dir: String, pos: Int?) {
        val (w, h) = v.width.toFloat() to v.height.toFloat()
        val row = pos?.let { (v as? RecyclerView)?.findViewHolderForAdapterPosition(it)?.itemView ?: fail("no item $it") }
        val mid = row?.let { it.top + it.height / 2f } ?: (h / 2)              // across one row of a list, or the middle
        val (x0, y0, x1, y1) = when (dir) {
            "up" -> listOf(w / 2, h * 0.8f, w / 2, h * 0.2f)
            "left" -> listOf(w * 0.8f, mid, w * 0.2f, mid)
            "right" -> listOf(w * 0.2f, mid, w * 0.8f, mid)
            else -> listOf(w / 2, h * 0.2f, w / 2, h * 0.8f)
        }
        val t = android.os.SystemClock.uptimeMillis()
        fun send(action: Int, f: Float, dt: Long) = MotionEvent.obtain(t, t + dt, action, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0)
            .let { v.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, 0f, 0)
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, i / 10f, i * 16L)
        send(MotionEvent.ACTION_UP, 1f, 176)
    }

    /** Row [pos] of a RecyclerView (or a view [child] inside that row), or child [pos] of another view group. */
    private fun item(list: View, pos: Int, child: String?) = when (list) {
        is RecyclerView -> {
            list.scrollToPosition(pos)
            settle()                                                    // lets the list lay out that row
            val row = list.findViewHolderForAdapterPosition(pos)?.itemView ?: fail("no item $pos")
            click(if (child == null) row else views(row).firstOrNull { idName(it) == child } ?: fail("no $child in item $pos"))
        }
        is ViewGroup -> click(list.getChildAt(pos) ?: fail("no item $pos"))          // e.g. a picture grid
        else -> fail("${list.javaClass.simpleName} is not a list")
    }

    private fun screen() {
        if (stack.isEmpty()) return println("(no activity left: the app has finished)")
        println("[${top.activity.javaClass.name}]")
        dump(top.activity.window.decorView, 1)
        popup()?.let { println("[popup]"); dump(it.contentView, 1) }
        dialog()?.let { println("[dialog ${it.javaClass.name}]"); dump(it.window!!.decorView, 1) }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount()
            println("[toast] ${ShadowToast.getTextOfLatestToast()}")
        }
    }

    /** One line per visible view with an id, a text or a click listener; children indented. */
    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val id = idName(v)
        val text = (v as? TextView)?.let { if (it.text.isNullOrEmpty()) it.hint?.let { h -> "hint: $h" } else it.text }
        val shown = id != null || !text.isNullOrEmpty() || v.hasOnClickListeners()
        if (shown) println("  ".repeat(depth) + listOfNotNull(v.javaClass.simpleName, id?.let { "#$it" },
            text?.let { "\"" + it.toString().replace("\n", "\\n") + "\"" }, (v as? WebView)?.url?.let { "url=$it" },
            "[checked]".takeIf { v is CompoundButton && v.isChecked }, "[selected]".takeIf { v.isSelected },
            "[disabled]".takeIf { !v.isEnabled }).joinToString(" "))
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), if (shown) depth + 1 else depth)
    }

    /** The activity's window, with a showing dialog drawn centred over it, as a PNG. */
    private fun shot(file: File) {
        val root = top.activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).also { root.draw(it) }
        (dialog()?.window?.decorView ?: popup()?.contentView?.rootView)?.let {
            canvas.drawColor(0x99000000.toInt())
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
        }
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("(saved ${bitmap.width}x${bitmap.height} ${file.path})")
    }
}
