/*
 * Drives the home page, live classes and headline articles under Robolectric against Backend,
 * reset for every test. The Activity extension helpers scroll a list row into view and idle the
 * main looper so the row is bound, then read or tap it. loadMore calls the activity's
 * OnLoadMoreListener directly and waits for a toast, the sign that the page request has ended.
 * Counts that grow with a visit, such as viewers and looks, are checked by opening the list a
 * second time.
 */
package com.brarerio.yikao

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.brarerio.yikao.ui.activity.HeadLinesActivity
import com.brarerio.yikao.ui.activity.HeadLinesDetailActivity
import com.brarerio.yikao.ui.activity.LiveOnlineActivity
import com.brarerio.yikao.ui.activity.LoginActivity
import com.brarerio.yikao.ui.activity.MainActivity
import com.brarerio.yikao.ui.activity.OnLineLiveActivity
import com.brarerio.yikao.ui.activity.SearchHeadLineActivity
import com.brarerio.yikao.ui.activity.VideoCoirseActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.solrirel.basemodule.view.dialog.LoadDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Home page, live classes and headline articles, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Kept for server.url(), the base that the loaded page URLs must start with.
     */
    private val server = Backend.restart()

    private fun Activity.list(id: Int = R.id.recyclerView) = findViewById<RecyclerView>(id)

    /** The text of view [id] in row [pos] of the list. */
    private fun Activity.row(pos: Int, id: Int, list: Int = R.id.recyclerView): String {
        list(list).scrollToPosition(pos)
        shadowOf(Looper.getMainLooper()).idle()
        // The !! fails the test if the row is still not bound after scrolling.
        return list(list).findViewHolderForAdapterPosition(pos)!!.itemView.findViewById<TextView>(id).text.toString()
    }

    private fun Activity.tapRow(pos: Int, list: Int = R.id.recyclerView) {
        list(list).scrollToPosition(pos)
        shadowOf(Looper.getMainLooper()).idle()
        list(list).findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun Activity.loadMore() {
        // Clearing the toast first means the wait sees only a toast from this request. The
        // activity itself must implement OnLoadMoreListener, or the cast fails.
        ShadowToast.reset()
        (this as OnLoadMoreListener).onLoadMore(findViewById<SmartRefreshLayout>(R.id.pull_layout))
        waitFor("the next page") { ShadowToast.getTextOfLatestToast() != null }
    }

    @Test
    fun homeShowsTheSubjectsPageAndItsLinksOpenTheirScreens() {
        val main = open(MainActivity::class.java)
        waitFor("the home page") { main.list(R.id.hot_recyclerView).adapter!!.itemCount > 0 }
        // The page load also shows a LoadDialog, which appears among the shown dialogs.
        waitFor("its loading dialog") { ShadowDialog.getShownDialogs().any { it is LoadDialog } }
        assertEquals(2, main.list(R.id.viewPager).adapter!!.itemCount)            // the first subject's banners
        assertEquals("综合素质高频考点直播", main.row(0, R.id.tv_title, R.id.hot_recyclerView))
        assertEquals("综合素质精讲班", main.row(0, R.id.tv_title, R.id.course_recyclerView))
        for ((pos, screen) in listOf(4 to HeadLinesActivity::class.java, 2 to LiveOnlineActivity::class.java, 0 to LoginActivity::class.java)) {
            main.tapRow(pos)                                                         // 头条文章, 在线直播, 海量题库 (logged out)
            // nextStartedActivity consumes the intent, so each tap is checked against its own
            // start.
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        main.tap(R.id.tv_hot_more)
        assertEquals(LiveOnlineActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        main.tap(R.id.tv_course_more)
        assertEquals(VideoCoirseActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        main.tap(R.id.right_btn)
        val drawer = main.findViewById<DrawerLayout>(R.id.drawerLayout)
        // DrawerLayout advances its slide as the window is drawn. The test therefore draws 60
        // frames 16 ms apart, about a second, before checking that the drawer is open.
        val frame = Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888))
        repeat(60) {                                                                 // the frames of its slide
            main.window.decorView.draw(frame)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        assertEquals(true, drawer.isDrawerOpen(Gravity.RIGHT))
    }

    @Test
    fun aLiveClassOpensItsPageAndCountsTheViewer() {
        loginAs(STUDENT)
        val lives = open(LiveOnlineActivity::class.java)
        waitFor { lives.list().adapter!!.itemCount == 4 }
        assertEquals("行测数量关系专题", lives.row(1, R.id.tv_title))
        // Row 1 is the class with 21 viewers. Opening its room counts one more, so a second list
        // shows 22.
        assertEquals("21", lives.row(1, R.id.tv_play_number))
        lives.tapRow(1)
        val room = lives.next(OnLineLiveActivity::class.java)
        // The room loads that class's page from the server, here live page 3.
        assertEquals(server.url() + "/pages/live/3.html", shadowOf(room.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        val again = open(LiveOnlineActivity::class.java)
        waitFor("the view to count") { again.list().adapter!!.itemCount == 4 && again.row(1, R.id.tv_play_number) == "22" }
        again.loadMore()                                                             // all 4 shown
        assertEquals("到底了", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun anArticleShowsItsCountsAndPageAndRecordsTheLook() {
        loginAs(STUDENT)
        val list = open(HeadLinesActivity::class.java)
        waitFor { list.list().adapter!!.itemCount == 6 }
        assertEquals("2026年下半年教师资格考试报名时间公布", list.row(1, R.id.tv_title))
        list.tapRow(1)
        val detail = list.next(HeadLinesDetailActivity::class.java)
        waitFor { detail.text(R.id.tv_title) == "2026年下半年教师资格考试报名时间公布" }
        // The detail shows the look count as fetched, before this visit is counted, and the next
        // list shows 321.
        assertEquals("320", detail.text(R.id.tv_look_number))
        assertEquals("0人收藏", detail.text(R.id.tv_collect_number))
        assertEquals(server.url() + "/pages/article/1.html", shadowOf(detail.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        list.loadMore()                                                              // 6 articles: page 2 is empty
        assertEquals("到底了", ShadowToast.getTextOfLatestToast())
        val again = open(HeadLinesActivity::class.java)
        waitFor("the look to count") { again.list().adapter!!.itemCount == 6 && again.row(1, R.id.tv_look_number) == "321" }
    }

    @Test
    fun searchingByKeywordFindsOneArticleOrNone() {
        val search = open(SearchHeadLineActivity::class.java)
        fun find(words: String) {
            search.type(R.id.edit_search, words)
            ShadowToast.reset()
            // The search fires on the enter key, sent as a down and up pair like a hardware key.
            search.findViewById<View>(R.id.edit_search).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            search.findViewById<View>(R.id.edit_search).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        }
        find("词汇")
        waitFor { search.list().adapter!!.itemCount == 1 }
        assertEquals("四级词汇高效记忆法", search.row(0, R.id.tv_title))
        find("没有这个词")
        // With no match the toast is the only signal, so the wait is on it.
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast())
        // An empty result also clears the row left by the previous search.
        assertEquals(0, search.list().adapter!!.itemCount)
    }
}
