/*
 * Drives the video course screens under Robolectric against a restarted backend: the course list,
 * a course's chapters and player, buying chapters, purchased courses, and downloads. Downloads go
 * into a temporary folder whose path is set in the yikao.video.dir system property before each
 * test. The download service is created only by the test that needs it and destroyed after every
 * test. Rows are reached through RecyclerView.getChildAt, so only laid-out rows exist, and the
 * tall screen qualifier keeps every chapter row on screen.
 */
package com.brarerio.yikao

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.brarerio.yikao.db.VideoDowDbUtil
import com.brarerio.yikao.server.Server
import com.brarerio.yikao.service.VideoDownloadService
import com.brarerio.yikao.ui.activity.ConfirmVideoOrderActivity
import com.brarerio.yikao.ui.activity.LoginActivity
import com.brarerio.yikao.ui.activity.OfflineDownloadActivity
import com.brarerio.yikao.ui.activity.OrderPayActivity
import com.brarerio.yikao.ui.activity.PurchasedCourseActivity
import com.brarerio.yikao.ui.activity.VideoBuyActivity
import com.brarerio.yikao.ui.activity.VideoCoirseActivity
import com.brarerio.yikao.ui.activity.VideoCourseDataActivity
import com.brarerio.yikao.ui.activity.VideoFullscreenActivity
import com.brarerio.yikao.util.Api
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solrirel.basemodule.base.BaseUtil
import com.xiao.nicevideoplayer.NiceVideoPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Video courses through their screens, and the download service, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")                 // tall enough to show every chapter row
class VideoCourseTest {
    /**
     * JUnit needs the rule as a public getter. The folder is created before each test and deleted
     * after it.
     */
    @get:Rule val sdcard = TemporaryFolder()
    private val server = Backend.restart()
    /**
     * Stays null unless startDownloadService runs, hence the safe call in tearDown.
     */
    private var service: ServiceController<VideoDownloadService>? = null
    /**
     * This is lazy because TemporaryFolder.root throws until the rule has created the folder.
     */
    private val videoDir by lazy { File(sdcard.root, "HuaChen/video") }

    @Before fun setUp() {
        System.setProperty("yikao.video.dir", videoDir.path + "/")
    }

    @After fun tearDown() {
        // Tears the download service down so the next test starts without it.
        service?.destroy()
    }

    /** What the application's startService brings up on a device. */
    private fun startDownloadService() {
        // Only create() runs; no start command is delivered.
        service = Robolectric.buildService(VideoDownloadService::class.java).create()
    }

    private fun Activity.click(id: Int) = findViewById<View>(id).tap()
    /**
     * Each tap is followed by idle(100).
     */
    private fun View.tap() = performClick().also { idle(100) }
    /**
     * Takes the index-th laid-out child, not the adapter position.
     */
    private fun RecyclerView.row(i: Int): View = getChildAt(i)
    /**
     * Retries waitFor once when it times out, so the wait can be about twice as long. A second
     * timeout fails the test.
     */
    private fun waitLonger(what: String, done: () -> Boolean) = try { waitFor(what, done) } catch (e: AssertionError) { waitFor(what, done) }

    private fun openCourse(vcID: Long): VideoCourseDataActivity {
        // The course id travels under Api.intent_Activity. setup() takes the activity through
        // create, start and resume.
        val a = Robolectric.buildActivity(VideoCourseDataActivity::class.java, Intent().putExtra(Api.intent_Activity, vcID)).setup().get()
        // The chapter list only fills once the contents tab is chosen.
        a.click(R.id.contents_check)
        waitFor("the chapters") { chapters(a).childCount > 0 }
        return a
    }
    private fun chapters(a: Activity): RecyclerView = a.findViewById<View>(R.id.course_contenst).findViewById(R.id.recommend_recycler)
    private fun player(a: Activity): NiceVideoPlayer = a.findViewById(R.id.video_player)
    /**
     * Starts playback from the player's centre button and then lets a second pass.
     */
    private fun play(a: Activity) = player(a).findViewById<View>(R.id.center_start).performClick().also { idle(1000) }
    /**
     * A chapter counts as open when its play button is visible.
     */
    private fun opened(a: Activity, i: Int) = chapters(a).row(i).findViewById<View>(R.id.item_play_btn).visibility == View.VISIBLE

    @Test
    fun coursesArePagedSortedAndFilteredBySubjectClass() {
        val a = Robolectric.buildActivity(VideoCoirseActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        // The first page holds 10 courses, and the wait also requires the rows to be laid out.
        waitFor("the first page") { list.adapter!!.itemCount == 10 && list.childCount > 0 }
        // Calls the load-more callback directly, in place of a pull gesture.
        a.onLoadMore(a.findViewById<SmartRefreshLayout>(R.id.pull_layout))
        // The second page brings the total to 12.
        waitFor("the last page") { list.adapter!!.itemCount == 12 }
        a.onLoadMore(a.findViewById<SmartRefreshLayout>(R.id.pull_layout))
        idle(100)
        // A third load finds nothing more and shows the end-of-list toast.
        assertEquals("已经到底了!", ShadowToast.getTextOfLatestToast())
        fun pick(check: Int, row: Int) {
            idle(600)                                   // the pull indicator has closed
            a.click(check)
            a.findViewById<RecyclerView>(R.id.type_reycler).row(row).tap()
        }
        pick(R.id.price_check, 1)                       // 价格, dearest first
        waitFor("the courses by price") { list.adapter!!.itemCount == 10 && list.row(0).text(R.id.tv_title) == "四级阅读技巧" }
        pick(R.id.course_check, 1)                      // 教育知识与能力
        // The filter leaves a single course on screen.
        waitFor("the subject class") { list.childCount == 1 }
        assertEquals("教育知识与能力串讲", list.row(0).text(R.id.tv_title))
        list.row(0).tap()
        assertEquals(LoginActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)   // no login yet
    }

    @Test
    fun courseShowsItsPagesAndAMinuteWatchedCountsAsStudyTimeOfThatCourse() {
        loginAs(STUDENT)
        val a = openCourse(1)
        assertEquals("综合素质精讲班", a.text(R.id.course_theme_text))
        // Course 1 has four chapters.
        assertEquals("共4节课", a.text(R.id.class_hour_text))
        val recommended = a.findViewById<View>(R.id.course_recommend).findViewById<RecyclerView>(R.id.recommend_recycler)
        a.click(R.id.recommend_check)
        assertEquals("教育知识与能力串讲", recommended.row(0).text(R.id.tv_title))

        play(a)                                         // the first chapter, free, is set up on opening
        // Advances more than a minute of playback.
        idle(65_000)
        assertTrue(player(a).isPlaying)
        a.click(R.id.contents_check)
        chapters(a).row(2).tap()               // switching chapters records the minute
        // The minute watched shows up as classHour 1 in the stored user info.
        waitFor("the study record") { BaseUtil().getUserInfo()!!.classHour == 1L }

        recommended.row(0).tap()
        // The recommended course opens with its id, 2, in the same extra.
        assertEquals(2L, shadowOf(a).nextStartedActivity.getLongExtra(Api.intent_Activity, 0))
    }

    @Test
    fun chaptersPlayByTheirRules() {
        loginAs(STUDENT)
        val a = openCourse(3)                           // free, share once (no trial), buy (2 trial minutes)
        chapters(a).row(1).tap()
        // A chapter locked behind a share refuses to play and shows a toast.
        assertEquals("分享1次后可观看", ShadowToast.getTextOfLatestToast())
        chapters(a).row(2).tap()
        play(a)
        // 125 s passes the 2-minute trial.
        idle(125_000)
        assertTrue(player(a).isPaused)                  // the trial ends the play at its length
        // Playback stops exactly at 120_000 ms, the trial's length.
        assertEquals(120_000L, player(a).currentPosition)

        val b = openCourse(1)
        chapters(b).row(3).tap()               // to buy, no trial
        assertEquals("请购买后再观看!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sharingAChapterItsNumberOfTimesOpensIt() {
        loginAs(STUDENT)
        val a = openCourse(1)                           // chapter 3 opens after two shares
        for (n in 1..2) {
            chapters(a).row(2).findViewById<View>(R.id.item_share_btn).tap()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.wx_btn).tap()
            if (n == 1) {
                // After one share the chapter is checked 1.5 s later and is still closed.
                Thread.sleep(1500)
                idle(100)
                assertFalse(opened(a, 2))
            } else waitFor("the chapter to open") { opened(a, 2) }
        }
    }

    @Test
    fun buyingChaptersTakesTheFullReductionFromItsThresholdToThePayment() {
        loginAs(STUDENT)
        val course = openCourse(5)                      // chapters at 25, 25 and 50; rules: from 50 less 5, from 100 less 15
        course.click(R.id.volume_purchase)
        val buy = course.next(VideoBuyActivity::class.java)
        // With nothing selected, settling is refused with a toast.
        buy.click(R.id.videoBuySettlementBtn)
        assertEquals("请选择结算商品", ShadowToast.getTextOfLatestToast())
        val rows = buy.findViewById<RecyclerView>(R.id.videoBuyRecyclerView)
        fun toggle(i: Int) = rows.row(i).findViewById<View>(R.id.itemVideoBuyCheckBox).tap()
        // Returns an empty string while the offer view is hidden, so "no reduction" compares as
        // "".
        fun offer() = if (buy.findViewById<View>(R.id.videoBuyOfferMoney).visibility == View.VISIBLE) buy.text(R.id.videoBuyOfferMoney) else ""

        toggle(1); toggle(2)
        // Toggling row 2 twice leaves the selection as it was; this repeats until the rules have
        // loaded and an offer shows.
        waitFor("the rules") { toggle(2); toggle(2); offer().isNotEmpty() }       // they apply from the next change on
        // 25 + 50 = 75 reaches the 50 threshold, so 5 is taken off.
        assertEquals("75.0" to "满减¥5.0", buy.text(R.id.videoBuyTotalMoney) to offer())
        toggle(0)
        // Adding row 0 brings the total to 100, which reaches the 100 threshold, so 15 is taken
        // off.
        assertEquals("100.0" to "满减¥15.0", buy.text(R.id.videoBuyTotalMoney) to offer())
        toggle(2)
        assertEquals("50.0" to "满减¥5.0", buy.text(R.id.videoBuyTotalMoney) to offer())  // at the threshold
        // Re-checks row 2, back to 100 for the order.
        toggle(2)
        Thread.sleep(600)                               // past the button's double-tap guard
        buy.click(R.id.videoBuySettlementBtn)
        val confirm = buy.next(ConfirmVideoOrderActivity::class.java)
        // The confirm screen shows 100 before the reduction and 100 - 15 = 85 to pay.
        assertEquals("100.0" to "85.0", confirm.text(R.id.confirmVideoOriginalPrice) to confirm.text(R.id.confirmVideoTotalMoney))
        confirm.click(R.id.confirmVideoCommitOrderBtn)
        var pay: Intent? = null
        waitFor("the order") { pay = shadowOf(confirm).nextStartedActivity; pay != null }
        assertEquals(OrderPayActivity::class.java.name to 85.0, pay!!.component!!.className to pay!!.getDoubleExtra("payMoney", 0.0))
        val reopened = openCourse(5)
        assertFalse(opened(reopened, 0))                // unpaid: still to buy
    }

    @Test
    fun paidChaptersAreAmongThePurchasedCoursesWhichOpenTheirCourse() {
        loginAs(STUDENT)
        assertTrue(server.state().markPaid(videoOrder("vcp102").orderNo))   // the payment service's notice

        val a = Robolectric.buildActivity(PurchasedCourseActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.course_layout)
        waitFor("the purchases") { list.childCount == 1 }
        // The purchases list shows one course with one bought chapter.
        assertEquals("综合素质精讲班" to "已购买1节课", list.row(0).text(R.id.item_couse_title) to list.row(0).text(R.id.item_couse_num))
        list.row(0).tap()
        idle(1000)
        // The started intent is built into the course activity by hand.
        val course = Robolectric.buildActivity(VideoCourseDataActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        course.click(R.id.contents_check)
        // Chapter row 1, the bought chapter, is open.
        waitFor("the bought chapter open") { chapters(course).childCount == 4 && opened(course, 1) }
    }

    @Test
    fun downloadingAChapterWritesItsFileAndKeepsItsRecordForTheUser() {
        loginAs(STUDENT)
        startDownloadService()
        val a = openCourse(1)
        chapters(a).row(1).tap()               // a trial: not downloadable
        a.click(R.id.download)
        assertEquals("当前视频不可下载!", ShadowToast.getTextOfLatestToast())
        chapters(a).row(0).tap()
        a.click(R.id.download)
        // The download must be confirmed by a dialog with that text.
        shownDialog("视频下载创建成功!")
        val file = File(videoDir, "第1讲 职业理念.mp4")
        val id = BaseUtil().getUserInfo()!!.ID.toString()
        // The record is stored under the user's id as a string and appears once the download is
        // finished.
        waitLonger("the download") { VideoDowDbUtil.getInstance().getVideoDowOutList(id).size == 1 }
        val record = VideoDowDbUtil.getInstance().getVideoDowOutList(id)[0]
        assertEquals(file.path, record.vcpFilePath)
        // The record shows 100 percent and status 1.
        assertEquals("100|1", "${record.percent}|${record.videoStatus}")
        // The file holds exactly the bytes of the server's lesson resource.
        assertEquals(lesson.toList(), file.readBytes().toList())
    }

    @Test
    fun offlineDownloadsPauseResumePlayFromTheFileAndDelete() {
        loginAs(STUDENT)                                // the list alone follows the download here, without the service
        val course = openCourse(1)
        course.click(R.id.download)
        val screen = Robolectric.buildActivity(OfflineDownloadActivity::class.java).setup()
        val a = screen.get()
        a.click(R.id.dowing_check)
        val loading = a.findViewById<RecyclerView>(R.id.dowing_recycler)
        fun state() = loading.row(0).text(R.id.video_status_btn)
        // The status button reads the pause label while the download runs.
        waitFor("the progress") { loading.childCount == 1 && state() == "暂停" }
        loading.row(0).findViewById<View>(R.id.video_status_btn).tap()
        // Paused: the button offers to continue and the row's status reads paused.
        waitFor("the pause") { state() == "继续" && loading.row(0).text(R.id.dowload_status) == "已暂停" }
        loading.row(0).findViewById<View>(R.id.video_status_btn).tap()
        // Resumed, the download leaves the in-progress list when it finishes.
        waitLonger("the end of the download") { loading.childCount == 0 }

        a.click(R.id.downloaded_check)
        val done = a.findViewById<RecyclerView>(R.id.downloaded_reycelr)
        waitFor("the downloaded row") { done.childCount == 1 }
        val file = File(videoDir, "第1讲 职业理念.mp4")
        // The finished file has the full length of the lesson.
        assertEquals(lesson.size.toLong(), file.length())
        done.row(0).findViewById<View>(R.id.video_status_btn).tap()    // 播放
        val full = a.next(VideoFullscreenActivity::class.java)
        play(full)
        // Playing from the downloaded row starts the fullscreen player on the local file.
        assertTrue(player(full).isPlaying)              // the local file is there to play

        val menu = done.row(0).findViewById<ViewGroup>(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right)
        done.row(0).scrollTo(menu.width, 0)                                     // swiped left: 删除
        menu.getChildAt(0).tap()
        // Confirming the dialog deletes both the row and the file.
        shownDialog("是否暂停视频并删除文件?").findViewById<View>(R.id.button_true).tap()
        waitFor("the deletion") { done.childCount == 0 }
        assertFalse(file.exists())
        screen.destroy()                                // leaves the downloader's listeners
    }

    /**
     * The download is paused, the delete dialog opened, and the download then resumed and let
     * finish before the dialog is confirmed. The deletion must still remove the finished record
     * and its file.
     */
    @Test
    fun deletingADownloadThatEndsWhileTheDialogIsOpenDeletesThatVideo() {
        loginAs(STUDENT)
        openCourse(1).click(R.id.download)
        val screen = Robolectric.buildActivity(OfflineDownloadActivity::class.java).setup()
        val a = screen.get()
        a.click(R.id.dowing_check)
        val loading = a.findViewById<RecyclerView>(R.id.dowing_recycler)
        waitFor("the progress") { loading.childCount == 1 && loading.row(0).text(R.id.video_status_btn) == "暂停" }
        loading.row(0).findViewById<View>(R.id.video_status_btn).tap()
        waitFor("the pause") { loading.row(0).text(R.id.video_status_btn) == "继续" }
        val menu = loading.row(0).findViewById<ViewGroup>(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right)
        loading.row(0).scrollTo(menu.width, 0)                                  // swiped left: 删除
        menu.getChildAt(0).tap()
        val ask = shownDialog("是否删除视频并删除文件?")
        loading.row(0).findViewById<View>(R.id.video_status_btn).tap()          // resumed, and it ends before the answer
        waitLonger("the end of the download") { loading.childCount == 0 }
        ask.findViewById<View>(R.id.button_true).tap()
        idle()
        assertEquals(0, VideoDowDbUtil.getInstance().getVideoDowOutList(BaseUtil().getUserInfo()!!.ID.toString()).size)
        assertFalse(File(videoDir, "第1讲 职业理念.mp4").exists())
        screen.destroy()
    }

    private companion object {
        /**
         * The lesson's bytes are read once per test class from the server resource, for comparison
         * with downloaded files.
         */
        val lesson = Server::class.java.getResourceAsStream("/yikao-server/files/lesson.mp4")!!.readBytes()
    }
}
