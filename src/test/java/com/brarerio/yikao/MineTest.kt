/*
 * Checks the Mine tab and the screens it leads to against a restarted Backend: summary polling,
 * daily sign-in, the teacher's QR code, profile validation with an avatar upload, points history,
 * study hours, reward redemption, favourites and watch history. User actions go through `tap`,
 * which first lets 650 ms of real and looper time pass so that each tap clears the buttons' 600 ms
 * guard. Changes made elsewhere go straight through the app's models: a success callback sets a
 * flag, and `waitFor` polls that flag. Results are read back from views by id or from the text of
 * the dialog on show.
 */
package com.brarerio.yikao

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.brarerio.yikao.listener.CollectionListener
import com.brarerio.yikao.listener.MineListener
import com.brarerio.yikao.listener.VideoCourseListener
import com.brarerio.yikao.model.CollectionModel
import com.brarerio.yikao.model.MineModel
import com.brarerio.yikao.personage.VideoCoursePersonage
import com.brarerio.yikao.ui.activity.HeadLinesDetailActivity
import com.brarerio.yikao.ui.activity.IntegralActivity
import com.brarerio.yikao.ui.activity.LookHistoryActivity
import com.brarerio.yikao.ui.activity.MainActivity
import com.brarerio.yikao.ui.activity.MyCollectActivity
import com.brarerio.yikao.ui.activity.MyZxingActivity
import com.brarerio.yikao.ui.activity.PeriodActivity
import com.brarerio.yikao.ui.activity.PersonalInfoActivity
import com.brarerio.yikao.ui.activity.RewardRedemptionActivity
import com.brarerio.yikao.ui.fragment.MineFragment
import com.solrirel.basemodule.base.BaseUtil
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate

/** The Mine tab's jobs through their screens and models, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class MineTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a restarted backend.
     */
    init { Backend.restart() }

    /** A tap, as a user makes it, a moment after the last: the buttons ignore a second tap within 600 ms. */
    private fun tap(v: View) {
        // Both wall-clock and looper time move 650 ms, so the gap since the last tap exceeds 600
        // ms on either clock.
        Thread.sleep(650)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650))
        v.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Gives an empty string when no dialog is shown, so waits on `contains` keep polling instead
     * of throwing.
     */
    private fun dialogText() = shownDialog()?.let { texts(it.window!!.decorView) } ?: ""

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null when nothing under the view matches.
     */
    private fun View.withText(text: String): View? = if (this is TextView && this.text == text) this
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).withText(text) } }

    /** The main screen on its Mine tab, and that tab's view. */
    private fun mine(): Pair<MainActivity, View> {
        val main = open(MainActivity::class.java)
        tap(main.findViewById(R.id.btn_mine))
        // Fails if no MineFragment is attached after the tab tap, or if that fragment has no view
        // yet.
        return main to main.supportFragmentManager.fragments.first { it is MineFragment }.view!!
    }

    /**
     * Signs in with the stored user's identity, NiD, token and ID through the model, bypassing the
     * tab. The tab can only learn of the new points by reloading.
     */
    private fun signInOnServer() {
        val user = BaseUtil().getUserInfo()!!
        var done = false
        MineModel().signIn(user.loginIdentity, user.loginUserNiD, user.loginUserToken, user.ID, object : MineListener.signInListener {
            override fun onSignInSuccess(datas: String?) { done = true }
            override fun onSignInFailure(code: Int, msg: String?) = throw AssertionError(msg)
        })
        waitFor("the sign-in") { done }
    }

    @Test
    fun studentSummaryIsPolledFromTheServer() {
        loginAs(STUDENT)
        val (_, tab) = mine()
        waitFor { tab.text(R.id.tv_name) == "张小明" }
        assertEquals("13800000001", tab.text(R.id.tv_phone))
        assertEquals("100", tab.text(R.id.tv_integral))
        assertEquals("4", tab.text(R.id.tv_message_count))
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.ly_my_tearch).visibility)
        assertEquals(View.GONE, tab.findViewById<View>(R.id.ly_my_qrcode).visibility)

        signInOnServer()             // points change elsewhere: the tab shows them at its next 10 s poll
        // Five seconds of real time, with the wait covering the rest of the 10 s poll period. The
        // points go from 100 to 105 only after a poll.
        Thread.sleep(5000)
        waitFor("the 10 s poll") { tab.text(R.id.tv_integral) == "105" }
    }

    @Test
    fun signInIsOncePerDayAndTheServersRefusalIsKnown() {
        loginAs(STUDENT)
        var (_, tab) = mine()
        tap(tab.findViewById(R.id.img_signIn))
        // Signing in adds 5 points: 100 + 5 = 105.
        waitFor { dialogText().contains("签到成功，获得5积分") && tab.text(R.id.tv_integral) == "105" }
        shownDialog()!!.dismiss()
        tap(tab.findViewById(R.id.img_signIn))
        // A second tap in the same session is refused on the device with a toast.
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast())

        tab = mine().second          // the app started again on the same day
        tap(tab.findViewById(R.id.img_signIn))
        // After the restart, the device does not know about today's sign-in, so the server's
        // refusal text is shown. The tap after it is refused locally again, and the points stay at
        // 105.
        waitFor { ShadowToast.getTextOfLatestToast() == "今日已经签到，不能再次签到。" }
        tap(tab.findViewById(R.id.img_signIn))
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast())
        assertEquals("105", tab.text(R.id.tv_integral))
    }

    @Test
    fun teacherSummaryLeadsToTheScannableQrCode() {
        loginAs(TEACHER)
        val (main, tab) = mine()
        waitFor { tab.text(R.id.tv_name) == "王丽" }
        // A teacher's tab hides the my-teacher entry and shows the recommend entry instead.
        assertEquals(View.GONE, tab.findViewById<View>(R.id.ly_my_tearch).visibility)
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.ly_my_recommend).visibility)
        tap(tab.findViewById(R.id.ly_my_qrcode))
        val zxing = main.next(MyZxingActivity::class.java)
        assertEquals("王丽", zxing.text(R.id.name))
    }

    @Test
    fun profileChecksNameSexAndBirthdayThenSavesWithTheNewAvatar() {
        // Registers a fresh number so that the profile starts with empty fields.
        registerAs("13700000008")
        val info = open(PersonalInfoActivity::class.java)
        pickPictures(info, 1) { tap(info.findViewById(R.id.head_btn)) }
        // Waits until some dialog has been shown and then closed, which is taken as the avatar
        // upload finishing.
        waitFor("the upload") { ShadowDialog.getShownDialogs().isNotEmpty() && shownDialog() == null }

        // Clears the name so that the first save fails on it.
        info.findViewById<TextView>(R.id.name_edit).text = ""
        // Each round saves, expects one field's error in the dialog, closes it with the dialog
        // button, then fixes only that field. The order is name, sex, birthday.
        for ((fix, message) in listOf<Pair<() -> Unit, String>>(
                { info.findViewById<TextView>(R.id.name_edit).text = "王小二" } to "请输入用户名",
                { info.findViewById<RadioButton>(R.id.female_check).performClick(); Unit } to "请选择性别",
                { tap(info.findViewById(R.id.birthday_btn)); tap(shownDialog()!!.window!!.decorView.withText("确定")!!) } to "请选择生日")) {
            tap(info.findViewById(R.id.save_btn))
            waitFor(message) { dialogText().contains(message) }
            tap(shownDialog()!!.findViewById(R.id.common_button))
            fix()
        }
        tap(info.findViewById(R.id.save_btn))
        waitFor("the saved profile") { BaseUtil().getUserInfo()!!.userName == "王小二" }
        val student = BaseUtil().getUserInfo()!!.studenInfo!!
        // Choosing the female button is stored as sex 2.
        assertEquals(2, student.studentSex)
        assertEquals(LocalDate.now().toString(), student.birthday)
        // The avatar path must come from the upload, which gives paths starting with `up`.
        assertTrue(student.headImage, student.headImage.startsWith("up"))
    }

    @Test
    fun pointsHistoryShowsTheTotalAndEachTrade() {
        loginAs(STUDENT)
        signInOnServer()
        val integral = open(IntegralActivity::class.java)
        // Both the registration gift and today's sign-in must be listed, and the total must be 100
        // + 5.
        waitFor { integral.text(R.id.tv_integral) == "105" && texts(integral.findViewById(R.id.recyclerView)).contains("注册赠送") }
        // The newest trade, the sign-in, comes first.
        assertTrue(texts(integral.findViewById(R.id.recyclerView)).startsWith("每日签到"))
    }

    @Test
    fun studyHoursShowTheWatchedMinutesInHoursAndMinutes() {
        loginAs(STUDENT)
        // Records 75 watched minutes for one chapter.
        VideoCoursePersonage().studyVideoCurse(1, 101, "vcp101", 75)
        waitFor("the record") { BaseUtil().getUserInfo()!!.classHour == 75L }
        val period = open(PeriodActivity::class.java)
        // 75 minutes show as 1 hour in `tv_hour` and 15 minutes in `tv_integral`, since 75 = 60 +
        // 15.
        waitFor { period.text(R.id.tv_hour) == "1" && period.text(R.id.tv_integral) == "15" }
        assertTrue(texts(period.findViewById(R.id.recyclerView)).contains("第1讲 职业理念"))
    }

    @Test
    fun rewardIsRedeemedForPointsAndRefusedWithoutEnough() {
        loginAs(STUDENT)             // 100 points; the rewards cost 50 and 200
        val reward = open(RewardRedemptionActivity::class.java)
        val list = reward.findViewById<RecyclerView>(R.id.reward_recycler)
        // Waits for the second row's holder as well, because both exchange buttons are tapped by
        // position.
        waitFor { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }
        tap(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.item_exchange_btn))
        waitFor { dialogText().contains("兑换成功") }
        tap(shownDialog()!!.findViewById(R.id.common_button))
        // After the dialog closes, the list reloads and the first reward shows its redeemed
        // status.
        waitFor("the reload") { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.item_redemption_status)?.visibility == View.VISIBLE }

        tap(list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.item_exchange_btn))
        // Only 50 points are left, which is below the second reward's cost of 200.
        waitFor { dialogText().contains("积分不足，无法兑换") }
        val integral = open(IntegralActivity::class.java)
        // The total falls from 100 to 50 after the one redemption.
        waitFor { integral.text(R.id.tv_integral) == "50" }
    }

    @Test
    fun articleFavouriteTogglesBothWays() {
        loginAs(STUDENT)
        val article = open(HeadLinesDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HeadLinesDetailActivity::class.java).putExtra("articleID", 1))
        waitFor { article.text(R.id.tv_collect_number) == "0人收藏" }
        tap(article.findViewById(R.id.img_collect))
        waitFor { article.text(R.id.tv_collect_number) == "1人收藏" }
        tap(article.findViewById(R.id.img_collect))
        waitFor { article.text(R.id.tv_collect_number) == "0人收藏" }
        val reopened = open(HeadLinesDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), HeadLinesDetailActivity::class.java).putExtra("articleID", 1))
        // Waits for the title so that the count read next comes from the reopened page's load. A
        // favourite that was added and removed must leave the count at 0.
        waitFor("the server's count") { reopened.text(R.id.tv_title).isNotEmpty() }
        assertEquals("0人收藏", reopened.text(R.id.tv_collect_number))
    }

    @Test
    fun favouritesAreListedByKind() {
        loginAs(STUDENT)
        // Adds one favourite of each kind (1, 2 and 3) through the model, each with its own NiD.
        for ((type, niD) in listOf(1 to "vcp102", 2 to "art2", 3 to "gd3")) {
            var done = false
            CollectionModel().outCollertion(type, niD, object : CollectionListener.OnCollectionOperatingListener {
                override fun onCollectionOperatingSuccess() { done = true }
                override fun onCollectionOperatingFailure(code: Int, msg: String?) = throw AssertionError(msg)
            })
            waitFor { done }
        }
        val collect = open(MyCollectActivity::class.java)
        val list = collect.findViewById<RecyclerView>(R.id.recyclerView)
        // The default tab lists only the favourite chapter.
        waitFor { list.adapter!!.itemCount == 1 && texts(list).contains("第2讲") }
        // Each of the other two tabs must then show exactly its one favourite.
        for ((tab, shown) in listOf(R.id.check_article to "综合素质作文高分技巧", R.id.check_commodity to "综合素质历年真题及解析")) {
            tap(collect.findViewById(tab))
            waitFor(shown) { list.adapter!!.itemCount == 1 && texts(list).contains(shown) }
        }
    }

    @Test
    fun historyListsWatchedChaptersAndDeletesOne() {
        loginAs(STUDENT)
        // Records two chapter looks. The later one must be listed first.
        for (niD in listOf("vcp101", "vcp201")) {
            var done = false
            VideoCoursePersonage().dolookRecord(1, niD, object : VideoCourseListener.OnDoLookRecordListener {
                override fun onDoLookRecordSuccess() { done = true }
                override fun onDoLookRecordFailre(code: Int, msg: String?) = throw AssertionError(msg)
            })
            waitFor { done }
        }
        val history = open(LookHistoryActivity::class.java)
        val list = history.findViewById<SwipeMenuRecyclerView>(R.id.recyclerView)
        waitFor { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(0) != null }
        assertTrue(texts(list.findViewHolderForAdapterPosition(0)!!.itemView).contains("教育知识与能力串讲"))
        list.smoothOpenRightMenu(0)  // the user's swipe to the left on the newest row
        // Gives the menu's opening animation one second of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        row.computeScroll()
        // The delete label sits inside the clickable menu item, so the tap goes to its parent.
        tap(row.withText("删除")!!.parent as View)
        waitFor { list.adapter!!.itemCount == 1 }

        // A fresh screen shows that the delete reached the server. Only the older chapter's course
        // remains.
        val again = open(LookHistoryActivity::class.java).findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { again.adapter!!.itemCount == 1 && texts(again).contains("综合素质精讲班") }
    }
}
