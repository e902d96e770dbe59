/*
 * Drives the circle (post feed) screens under Robolectric against Backend, reset for every test.
 * Tests open activities, tap views, wait for asynchronous loads, then assert on adapter data, view
 * texts and the latest toast. Most tests log in as STUDENT, and two switch to the account
 * 13800000003 partway through to act as a post's author. posts queries CirclePersonage directly,
 * so a test can confirm what a screen action changed beyond the screen itself.
 */
package com.brarerio.yikao

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.brarerio.yikao.bean.cricle.CircleInfo
import com.brarerio.yikao.bean.cricle.CommentInfo
import com.brarerio.yikao.listener.CircleListener
import com.brarerio.yikao.personage.CirclePersonage
import com.brarerio.yikao.ui.activity.AgreeListActivity
import com.brarerio.yikao.ui.activity.CircleDetailActivity
import com.brarerio.yikao.ui.activity.MainActivity
import com.brarerio.yikao.ui.activity.MyCircleActivity
import com.brarerio.yikao.ui.activity.TranslateActivity
import com.brarerio.yikao.ui.activity.TranslateListActivity
import com.brarerio.yikao.ui.activity.WriteCircleActivity
import com.brarerio.yikao.ui.dialog.CommentDialog
import com.brarerio.yikao.ui.fragment.CircleListFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solrirel.basemodule.BaseAPI
import com.solrirel.basemodule.ui.activity.ImgPreviewActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The circle feed through its screens, against the backend replacement's seeded posts 1-12. */
@RunWith(RobolectricTestRunner::class)
class CircleTest {
    /**
     * JUnit builds a fresh instance for every test method, so this init resets the backend before
     * each test.
     */
    init { Backend.restart() }

    /**
     * Opens the detail for fcID and waits until the view-count text is non-empty, which marks the
     * post as loaded.
     */
    private fun detail(fcID: Int) = open(CircleDetailActivity::class.java, Intent().putExtra("fcID", fcID))
        .also { d -> waitFor("the post") { d.text(R.id.look_count) != "" } }

    /** A tap after the 600 ms in which ClickUtil ignores repeats. */
    private fun tap(v: View) {
        // Pending main-looper tasks run before and after the click, so the click's handlers and
        // the UI work they post have finished when tap returns.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(650)
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Null until a toast has been shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * The comment rows of a detail screen, read from its quick adapter's backing data.
     */
    private fun comments(d: Activity) = (d.findViewById<RecyclerView>(R.id.circle_detail_recycler).adapter as BaseQuickAdapter<*, *>).data

    private fun rows(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data

    /** Posts as CirclePersonage reports them: the feed (searchType 0) or my own. */
    private fun posts(mine: Boolean): List<CircleInfo> {
        var got: List<CircleInfo>? = null
        // One object implements both listeners, so the same instance serves either query. A
        // failure callback throws an AssertionError with the server's message instead of setting
        // got.
        val l = object : CircleListener.HomeCircleListener, CircleListener.MyCircleListener {
            override fun onGetHomeCircleSuccess(dataList: ArrayList<CircleInfo>) { got = dataList }
            override fun onGetHomeCircleFail(code: Int, msg: String?) = throw AssertionError(msg)
            override fun onGetMyCircleSuccess(dataList: ArrayList<CircleInfo>) { got = dataList }
            override fun onGetMyCircleFail(code: Int, msg: String?) = throw AssertionError(msg)
        }
        if (mine) CirclePersonage.getInstance().getMyCircleInfo(1, l) else CirclePersonage.getInstance().getHomeCircleInfo(1, 0, l)
        // got is only assigned in a success callback, so this wait ends only once a query has
        // succeeded.
        waitFor { got != null }
        return got!!
    }

    @Test
    fun feedTabsListAllHotAndNewAndLoadMorePages() {
        val main = open(MainActivity::class.java)
        main.findViewById<View>(R.id.btn_circle).performClick()
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        // Fragments are taken from the pager adapter by index: 0 is the all tab, 1 the hot tab and
        // 2 the new tab, matching the circle_hot and circle_new buttons used below.
        fun tab(i: Int) = (pager.adapter as FragmentPagerAdapter).getItem(i) as CircleListFragment
        fun ids(i: Int) = rows(tab(i).view!!.findViewById(R.id.recycler_view)).map { (it as CircleInfo).fcID }
        // There are 12 seeded posts and pages hold 10. Page 1 therefore holds posts 12 down to 3,
        // newest first, and page 2 adds posts 2 and 1.
        waitFor("page 1") { ids(0).size == 10 }
        assertEquals(listOf(12, 11, 10), ids(0).take(3))
        // onLoadMore is called directly on the fragment with its refresh layout, instead of
        // simulating a swipe.
        tab(0).onLoadMore(tab(0).view!!.findViewById<SmartRefreshLayout>(R.id.pull_layout))
        waitFor("page 2") { ids(0).size == 12 }
        assertEquals(listOf(2, 1), ids(0).takeLast(2))

        main.findViewById<View>(R.id.circle_hot).performClick()
        waitFor("hot") { ids(1).isNotEmpty() }
        assertEquals(listOf(2, 5, 1), ids(1).take(3))   // 2 likes + 1 comment, then one like each, newer first
        main.findViewById<View>(R.id.circle_new).performClick()
        waitFor("new") { ids(2).isNotEmpty() }
        assertEquals(12, ids(2)[0])
    }

    @Test
    fun postNeedsTextOrPictureAndUploadsThePicturesPicked() {
        loginAs(STUDENT)
        val write = open(WriteCircleActivity::class.java)
        val publish = write.findViewById<View>(R.id.right_btn)
        // Publishing with neither text nor a picture is refused with a toast.
        tap(publish)
        assertEquals("请输入内容或选择照片", toast())

        // The first row of the picture grid is the add tile. Tapping it opens the picker, which
        // pickPictures answers with 2 pictures.
        pickPictures(write, 2) { row(write.findViewById(R.id.write_circle_recycler), 0).findViewById<View>(R.id.write_add_layout).performClick() }
        write.findViewById<EditText>(R.id.write_circle_text).setText("两张图")
        tap(publish)
        // The write screen finishes itself once the post is accepted.
        waitFor("the post") { write.isFinishing }
        assertEquals("发布成功", toast())
        // The newest of my posts must be the one just published, carrying both pictures.
        val mine = posts(mine = true)[0]
        assertEquals("两张图", mine.faBuContent)
        assertEquals(2, mine.addPics.size)
    }

    @Test
    fun deletingOneOfNinePicturesBringsBackTheAddTile() {
        loginAs(STUDENT)
        val write = open(WriteCircleActivity::class.java)
        val list = write.findViewById<RecyclerView>(R.id.write_circle_recycler)
        pickPictures(write, 9) { row(list, 0).findViewById<View>(R.id.write_add_layout).performClick() }
        assertFalse(rows(list).contains("default"))
        // With 9 pictures the add tile, held in the adapter as the string "default", is gone.
        // Deleting one leaves 8 pictures plus the returned tile, 9 rows.
        row(list, 0).findViewById<View>(R.id.write_delete_image).performClick()
        assertEquals(9, rows(list).size)
        assertEquals("default", rows(list).last())
    }

    @Test
    fun detailShowsCommentsWithFloorsAndCountsEachView() {
        loginAs(STUDENT)
        val first = detail(2)
        // The seeded post 2 has no views yet, and this first open is not yet counted when it is
        // shown.
        assertEquals("浏览 0", first.text(R.id.look_count))
        waitFor("the comments") { first.text(R.id.floor) == "1楼" }
        assertEquals("收到，老师！", (comments(first)[0] as CommentInfo).comment)
        Thread.sleep(300)                                        // the view is recorded once the post has come
        assertEquals("浏览 1", detail(2).text(R.id.look_count))
    }

    @Test
    fun likeTogglesTheCountAndMyOwnPostOpensWhoLiked() {
        loginAs(STUDENT)
        val d = detail(2)
        assertEquals("2", d.text(R.id.tv_agree))             // seeded: liked by me and one other
        tap(d.findViewById(R.id.iv_agree))
        waitFor("unlike") { d.text(R.id.tv_agree) == "1" }
        tap(d.findViewById(R.id.iv_agree))
        waitFor("like") { d.text(R.id.tv_agree) == "2" }
        // Post 1 starts with one like, so liking it gives 2, and the author's list below counts
        // both.
        val other = detail(1)
        tap(other.findViewById(R.id.iv_agree))
        waitFor("like") { other.text(R.id.tv_agree) == "2" }

        loginAs("13800000003")                                   // post 1's author, in the same process
        val own = detail(1)
        // On my own post, the like icon opens the list of who liked it instead of toggling a like.
        tap(own.findViewById(R.id.iv_agree))
        val list = own.next(AgreeListActivity::class.java)
        waitFor("who liked") { list.text(R.id.name) == "张小明" }   // newest first
        // Two rows: the seeded like and the one STUDENT added above.
        assertEquals(2, rows(list.findViewById(R.id.agree_list_recycler)).size)
    }

    @Test
    fun commentNeedsTextAndIsRefusedOnMyOwnPost() {
        loginAs(STUDENT)
        val d = detail(2)
        tap(d.findViewById(R.id.iv_comment))
        // The comment icon shows a CommentDialog, taken here as the latest dialog Robolectric
        // recorded.
        val dialog = ShadowDialog.getLatestDialog() as CommentDialog
        tap(dialog.findViewById(R.id.commit_comment))
        assertEquals("请输入内容", toast())
        dialog.findViewById<EditText>(R.id.comment_edit).setText("老师辛苦了")
        tap(dialog.findViewById(R.id.commit_comment))
        waitFor("the comment") { comments(d).size == 2 }
        assertEquals("评论成功", toast())
        // The seeded comment plus the new one give a comment count of 2.
        assertEquals("2", d.text(R.id.tv_comment))

        // Post 3 is STUDENT's own post, as the delete test shows, so the comment icon is refused
        // with a toast.
        val own = detail(3)
        tap(own.findViewById(R.id.iv_comment))
        assertEquals("不能给自己评论", toast())
    }

    @Test
    fun forwardWithRemarkShowsInTheAuthorsForwardList() {
        loginAs(STUDENT)
        val d = detail(1)
        tap(d.findViewById(R.id.iv_translate))
        // The forward screen shows the original author's name.
        val forward = d.next(TranslateActivity::class.java)
        assertEquals("李晓华", forward.text(R.id.origin_name))
        forward.findViewById<EditText>(R.id.translate_reason).setText("一起加油")
        tap(forward.findViewById(R.id.right_btn))
        waitFor("the forward") { forward.isFinishing }
        assertEquals("转发成功", toast())
        // The newest feed item is now the forward, which carries fcType 2.
        assertEquals(2, posts(mine = false)[0].fcType)

        loginAs("13800000003")
        val own = detail(1)
        // For the author, the forward icon opens the list of forwards of post 1, and each shows
        // its remark after a prefix.
        tap(own.findViewById(R.id.iv_translate))
        val list = own.next(TranslateListActivity::class.java)
        waitFor("forwards") { list.text(R.id.reason) == "转发理由：一起加油" }
        assertEquals(1, rows(list.findViewById(R.id.translate_list_recycler)).size)
    }

    @Test
    fun deletedPostLeavesMyListAndTheFeed() {
        loginAs(STUDENT)
        val my = open(MyCircleActivity::class.java)
        val list = my.findViewById<RecyclerView>(R.id.my_circle_recycler)
        // STUDENT owns exactly one seeded post, fcID 3, as the last assertion shows.
        waitFor("my posts") { rows(list).size == 1 }
        row(list, 0).findViewById<View>(R.id.delete).performClick()
        waitFor("the delete") { rows(list).isEmpty() }
        assertEquals("删除成功", toast())
        // Both model queries confirm the delete, not just the list on screen.
        assertTrue(posts(mine = true).isEmpty())
        assertFalse(posts(mine = false).any { it.fcID == 3 })
    }

    @Test
    fun pictureOpensFullScreenAndAPreviewWithoutOneCloses() {
        loginAs(STUDENT)
        val d = detail(1)
        (d.findViewById<ViewGroup>(R.id.image_grid)).getChildAt(0).performClick()
        // Tapping the first cell of the picture grid starts the preview with the picture URL under
        // BaseAPI.imgUrl.
        val preview = d.next(ImgPreviewActivity::class.java)
        assertTrue(preview.intent.getStringExtra(BaseAPI.imgUrl).endsWith("photo.png"))
        assertFalse(preview.isFinishing)
        // Opened with no picture URL extra, the preview finishes itself at once.
        assertTrue(open(ImgPreviewActivity::class.java).isFinishing)
    }
}
