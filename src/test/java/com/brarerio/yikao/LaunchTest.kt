/*
 * Drives the launch chain under Robolectric: the splash screen is built, the main looper is
 * advanced three seconds, and the class of the activity the splash started is read from its
 * shadow. The first test expects the guide screen on the first run and the tabs on the second run,
 * and it expects the guide's start button to open the tabs. The second test waits for the home
 * list and the cached area file. It then taps the drawer's second subject and checks that home
 * reloads and that the chosen category is stored. Each test instance restarts the Backend before
 * it builds any activity.
 */
package com.brarerio.yikao

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.brarerio.yikao.common.AppConfig
import com.brarerio.yikao.ui.activity.AppLogoActivity
import com.brarerio.yikao.ui.activity.GuildeActivity
import com.brarerio.yikao.ui.activity.MainActivity
import com.solrirel.basemodule.util.AppUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The launch chain and the subject chosen in the drawer. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /**
     * JUnit makes a new instance for each test method, so every test starts against a freshly
     * restarted backend.
     */
    init { Backend.restart() }

    private fun splashOpens(): String {
        val splash = Robolectric.buildActivity(AppLogoActivity::class.java).setup().get()
        // Advances virtual time by 3000 ms so that a delayed start posted by the splash can fire.
        // If no activity was started, the following calls throw instead of returning a name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000))
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity.component!!.className
    }

    @Test
    fun guideShowsOnTheFirstRunOnlyAndLeadsToTheTabs() {
        // The guide is expected only on this first splash, so whatever marks the first run as done
        // must hold until the second splash at the end of this test.
        assertEquals(GuildeActivity::class.java.name, splashOpens())
        val guide = Robolectric.buildActivity(GuildeActivity::class.java).setup().get()
        guide.findViewById<TextView>(R.id.start_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        assertEquals(MainActivity::class.java.name, splashOpens())   // the second start
    }

    @Test
    fun mainFillsHomeAndKeepsTheAreaListAndTheDrawerChoiceReloadsHome() {
        // The home screen is expected to write the area list into a file under the app cache path,
        // so storage permissions are granted before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val hot = main.findViewById<RecyclerView>(R.id.hot_recyclerView)
        waitFor("home data") { hot.adapter!!.itemCount > 0 && File(AppConfig.APP_CACHE_PATH, "cityData.txt").length() > 0 }
        // The first title of the current subject is kept so that the later wait can tell when the
        // second subject's data has replaced it. If both subjects share a first title, that wait
        // cannot succeed.
        val firstSubjectLive = (hot.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tv_title)).text

        val subjects = main.findViewById<RecyclerView>(R.id.drawable_recyclerView)
        waitFor("the subjects in the drawer") { subjects.findViewHolderForAdapterPosition(1) != null }
        // Position 1 is the second subject in the drawer. Its holder exists only after the wait
        // above has seen it laid out.
        subjects.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val title = main.findViewById<TextView>(R.id.title_text)
        waitFor("the second subject's home data") {
            hot.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tv_title)?.text != firstSubjectLive
        }
        assertEquals("公务员考试", title.text.toString())
        // The tap must store both a non-zero category id and the same name that the title bar
        // shows.
        assertNotEquals(0L, AppUtil.getCategory())
        assertEquals("公务员考试", AppUtil.getCategoryName())
    }
}
