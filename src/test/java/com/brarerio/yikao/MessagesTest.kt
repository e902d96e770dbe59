/*
 * Exercises the message centre, chat, classes, teachers, students, orders and push registration
 * against the Backend replacement, which each test instance restarts and keeps in `server` for
 * seeding and checks. The tests log in as a student or a teacher, open activities with intents,
 * and wait on adapter counts or the chat activity's `mList`. Rows are compared as text joined by
 * `|`. The chat helpers space taps past the send button's 600 ms guard. `studentWorks` creates
 * study, practice, browsing and order records through the app's own models, so that the
 * teacher-side pages reached through `studentPage` have something to show.
 */
package com.brarerio.yikao

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.brarerio.yikao.bean.PayBean
import com.brarerio.yikao.listener.InformListener
import com.brarerio.yikao.listener.OrderListener
import com.brarerio.yikao.listener.VideoCourseListener
import com.brarerio.yikao.model.OrderModel
import com.brarerio.yikao.personage.InformPersonage
import com.brarerio.yikao.personage.VideoCoursePersonage
import com.brarerio.yikao.receiver.JPushReceiver
import com.brarerio.yikao.ui.activity.*
import com.brarerio.yikao.ui.fragment.CourseStudyFragment
import com.brarerio.yikao.ui.fragment.QuestionBankPracticeFragment
import com.brarerio.yikao.ui.fragment.TransactionOrderFragment
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.base.BaseUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Messages, chat, classes, teachers, students and push on their screens. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    /**
     * Restarted once per test instance. The returned handle supplies the server URL and can mark
     * orders as paid.
     */
    private val server = Backend.restart()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Passed as the `data` extra of the student profile. The profile test expects these same
     * fields, in this order, on the info screen.
     */
    private val studentJson = """{"studentID":1001,"studentNiD":"stu1001","studentName":"张小明","studentSex":1,
        "mobile":"13800000001","birthday":"2002-03-15","qq":"10001"}"""

    /**
     * Idles after the click so that work the click queued on the main looper runs before the next
     * check.
     */
    private fun click(v: View) { v.performClick(); idle() }

    /**
     * `findViewById` with the view type taken from the call site's type argument or expected type,
     * which keeps the chains of lookups short.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    /** Lets real and looper time pass, so that a second answer or a poll would have arrived. */
    private fun pass(ms: Long) = repeat((ms / 50).toInt()) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    /**
     * Reads only the children currently attached to the list, not every adapter item, so rows must
     * be laid out before they are compared.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { texts(list.getChildAt(it)) }

    /**
     * A chatSender of 0 is labelled `me:`, and any other sender is labelled with its user name.
     * Type 1 shows its content and any other type shows `image`, so a picture from the other side
     * reads as `name:image`.
     */
    private fun ChatActivity.bubbles() = mList.map { (if (it.chatSender == 0) "me:" else "${it.userName}:") + (if (it.msgType == 1) it.msgContent else "image") }

    /**
     * Tests use type 1 with a user's NiD for a private chat and type 2 with class id 301 for the
     * class chat.
     */
    private fun chat(type: Int, target: String) =
        open(ChatActivity::class.java, Intent().putExtra("name", "x").putExtra("type", type).putExtra("targetNiD", target))

    private fun send(chat: ChatActivity, text: String) {
        pass(700)   // the send button ignores a second tap within 600 ms
        chat.v<EditText>(R.id.edit_input).setText(text)
        // The size is taken before the tap so that the wait looks for growth rather than a fixed
        // count.
        val before = chat.mList.size
        click(chat.v(R.id.tv_send))
        waitFor { chat.mList.size > before }
    }

    /** The student studies a chapter, practises a paper, reads an article, orders a chapter and a goods, through the app's models. */
    private fun studentWorks() {
        loginAs(STUDENT)
        VideoCoursePersonage().studyVideoCurse(1, 101, "vcp101", 12)
        // The study record is confirmed through `classHour` in the stored user info. The learning
        // page later shows the same 12 as the study time.
        waitFor("the study record") { BaseUtil().getUserInfo()!!.classHour == 12L }
        // Answers one question of paper 1. The learning page expects this as 1 of 3 answered.
        attempt(1, mapOf(1 to "B"))
        var looked = false
        // Each model call here reports through a listener. The success callback sets the flag that
        // the next wait polls.
        VideoCoursePersonage().dolookRecord(2, "art2", object : VideoCourseListener.OnDoLookRecordListener {
            override fun onDoLookRecordSuccess() { looked = true }
            override fun onDoLookRecordFailre(code: Int, msg: String?) = throw AssertionError(msg)
        })
        waitFor("the look") { looked }
        videoOrder("vcp102")
        var ordered = false
        OrderModel().commitOrder(0, "", "[{goodsId:1,counts:1}]", 0, object : OrderListener.CommitOrderListener {   // course goods: no address
            override fun commitOrderSuccess(pay: PayBean) { ordered = true }
            override fun commitOrderFailed(code: Int, msg: String?) = throw AssertionError(msg)
        })
        waitFor("the goods order") { ordered }
    }

    /**
     * The teacher opens the profile built from `studentJson`. The pages reached from it then show
     * whatever `studentWorks` recorded for that student.
     */
    private fun studentPage(): StudentInfoActivity {
        loginAs(TEACHER)
        return open(StudentInfoActivity::class.java, Intent().putExtra("data", studentJson))
    }

    @Test
    fun messageCentreCountsUnreadUntilTheyAreRead() {
        loginAs(STUDENT)
        val centre = open(MyInformActivity::class.java)
        val list = centre.v<RecyclerView>(R.id.inform_recycler)
        waitFor { list.adapter!!.itemCount >= 2 }
        // Gives a second answer or a poll time to arrive, so that the exact row list below would
        // also catch a duplicated row.
        pass(500)
        // The class row ends with its unread count of 2. The private row has no count field.
        assertEquals(listOf("王丽|2025-11-26 18:05|好的老师，今晚就做。", "教资冲刺一班|2025-11-01 09:10|老师好！|2"), rows(list))
        assertEquals("2", texts(centre.v(R.id.tv_delivery)))   // two system notices unread

        click(centre.v(R.id.system_inform))
        val notices = centre.next(SystemInformActivity::class.java)
        val noticeList = notices.v<RecyclerView>(R.id.system_recycler)
        waitFor { noticeList.adapter!!.itemCount >= 2 }
        assertEquals("寒假打卡活动开始啦|2025-12-01 08:00|活动考试已上线，完成即可查看成绩报告。", rows(noticeList)[0])
        // Opening the notices and the class chat should mark both as read. The centre opened again
        // below must therefore drop the class row's count and hide the notice badge.
        val classChat = chat(2, "301")
        waitFor { classChat.mList.size == 2 }

        val again = open(MyInformActivity::class.java)
        waitFor { again.v<RecyclerView>(R.id.inform_recycler).childCount == 2 }
        assertEquals("教资冲刺一班|2025-11-01 09:10|老师好！", rows(again.v(R.id.inform_recycler))[1])
        assertEquals(View.GONE, again.v<View>(R.id.tv_delivery).visibility)
    }

    @Test
    fun chatSendsTextAndAPictureButNoEmptyText() {
        loginAs(STUDENT)
        val chat = chat(1, "tch2001")
        waitFor { chat.mList.size == 2 }
        assertEquals(listOf("王丽:小明，这周的章节测试记得完成。", "me:好的老师，今晚就做。"), chat.bubbles())

        // The input is still empty, so the tap must only show the prompt toast and must not add a
        // message.
        click(chat.v(R.id.tv_send))
        assertEquals("请输入发送信息", ShadowToast.getTextOfLatestToast())
        send(chat, "作业写完了")
        // Waits past any poll so that the count check proves the sent text was drawn once, not
        // added again by a later answer.
        pass(500)
        assertEquals("me:作业写完了", chat.bubbles().last())
        assertEquals(3, chat.mList.size)   // drawn once

        // A single picture is picked around the tap on the image button. The list grows to 4 once
        // it is sent.
        pickPictures(chat, 1) { click(chat.v(R.id.iv_send_img)) }
        waitFor { chat.mList.size == 4 }
        assertEquals("me:image", chat.bubbles().last())

        // The same conversation seen from the teacher's side. The `me:` labels and the sender
        // names swap, and the picture arrives as a server address.
        loginAs(TEACHER)
        val other = chat(1, "stu1001")
        waitFor { other.mList.size == 4 }
        assertEquals(listOf("me:小明，这周的章节测试记得完成。", "张小明:好的老师，今晚就做。", "张小明:作业写完了", "张小明:image"), other.bubbles())
        assertTrue(other.mList.last().msgContent.startsWith(server.url()))   // the uploaded picture's address
    }

    @Test
    fun pullingDownLoadsTheNextPageOfOlderMessages() {
        loginAs(STUDENT)
        fun post(text: String) {
            var sent = false
            InformPersonage().sendChatInform(1, "", "tch2001", 1, text, "", object : InformListener.OnSendChatInformLisener {
                override fun onSendChatInformSuccess(datas: String?, msg: String, imgUrl: String) { sent = true }
                override fun onSendChatInformFailure(code: Int, msg: String?) = throw AssertionError(msg)
            })
            waitFor { sent }
        }
        // Two seeded messages plus nine posted make 11, and the chat first loads the newest page
        // of 10.
        for (n in 1..9) post("m$n")                              // 11 messages in all, one more than a page
        val chat = chat(1, "tch2001")
        waitFor { chat.mList.size == 10 }
        // Calls the refresh handler directly with the pull layout instead of simulating a drag.
        chat.onRefresh(chat.v(R.id.pull_layout))
        waitFor("page 2") { chat.mList.size == 11 }
        post("m10")
        // Idles for one chat poll interval. The new message must join the list without losing the
        // older page, which gives 11 + 1 = 12.
        idle(Api.CHATUPTIME)                                     // the poll asks for page 1 again
        waitFor("the new message beside the older page") { chat.mList.size == 12 }
    }

    @Test
    fun classChatKeepsTheOrderOfBothUsersMessages() {
        loginAs(TEACHER)
        // Each user waits for the count so far (2 seeded, then 3 after the first send) before
        // sending. This fixes the order that the teacher's final view must keep.
        send(chat(2, "301").also { c -> waitFor { c.mList.size == 2 } }, "第一")
        loginAs(STUDENT)
        send(chat(2, "301").also { c -> waitFor { c.mList.size == 3 } }, "第二")
        loginAs(TEACHER)
        val teacher = chat(2, "301")
        waitFor { teacher.mList.size == 4 }
        assertEquals(listOf("me:大家好，欢迎加入教资冲刺一班！", "李晓华:老师好！", "me:第一", "张小明:第二"), teacher.bubbles())
    }

    @Test
    fun myClassLeadsToClassInfoAndThePinyinSortedStudents() {
        loginAs(TEACHER)
        val classes = open(MyClassActivity::class.java)
        val list = classes.v<RecyclerView>(R.id.recyclerView)
        waitFor { list.childCount >= 1 }
        // Lets a repeated answer arrive so that `rows` would show a duplicated class row.
        pass(500)
        assertEquals(listOf("教资冲刺一班|学生：2人"), rows(list))
        click(list.getChildAt(0))
        val chat = classes.next(ChatActivity::class.java)
        click(chat.v(R.id.right_btn))
        val info = chat.next(ClassInfoActivity::class.java)
        waitFor { info.mList.size == 3 }
        // The class info lists three members: the teacher and both students.
        assertEquals(listOf("王丽", "张小明", "李晓华"), info.mList.map { it.memberName })
        click(info.v(R.id.ry_look_all))
        val all = info.next(LookAllStudentActivity::class.java)
        waitFor { all.mList.size == 2 }
        // Each student carries the initial letter it is grouped under. L before Z shows the list
        // is sorted by that letter, not by the server's order.
        assertEquals(listOf("L李晓华", "Z张小明"), all.mList.map { "${it.firstChar}${it.data.studentName}" })
        // Idles so that the sorted rows are laid out before the second child is tapped.
        idle()
        click(all.v<RecyclerView>(R.id.recyclerView).getChildAt(1))
        assertEquals("张小明", texts(all.next(StudentInfoActivity::class.java).v(R.id.tv_name)))
    }

    @Test
    fun studentOpensAChatWithTheirTeacher() {
        loginAs(STUDENT)
        val teachers = open(MyTeacherActivity::class.java)
        val list = teachers.v<RecyclerView>(R.id.recyclerView)
        waitFor { list.childCount == 1 }
        assertEquals("王丽|(班主任)|13900000002|发消息", rows(list)[0])
        click(list.getChildAt(0))
        val chat = teachers.next(ChatActivity::class.java)
        waitFor { chat.mList.size == 2 }
        // The teacher row must open the chat aimed at that teacher's NiD.
        assertEquals("tch2001", chat.targetNiD)
    }

    @Test
    fun teacherSeesTheirStudentsAndOpensOne() {
        loginAs(TEACHER)
        val students = open(RecommendActivity::class.java)
        waitFor { students.mList.size == 2 }
        assertEquals(listOf("李晓华", "张小明"), students.mList.map { it.data.studentName })
        idle()
        click(students.v<RecyclerView>(R.id.recyclerView).getChildAt(0))
        assertEquals("李晓华", texts(students.next(StudentInfoActivity::class.java).v(R.id.tv_name)))
    }

    @Test
    fun studentProfileShowsBasicInfoAndMessagesTheStudent() {
        val page = studentPage()
        click(page.v(R.id.ly_info))
        val info = page.next(InfoActivity::class.java)
        // The info screen's name, gender, birthday, phone and QQ fields, joined in that order,
        // must come from the `data` extra.
        assertEquals("张小明|男|2002-03-15|13800000001|10001", listOf(R.id.name_edit, R.id.tv_gender, R.id.birthday_btn, R.id.phone_edit, R.id.qq_edit)
            .joinToString("|") { texts(info.v(it)) })
        click(page.v(R.id.rl_send_msg))
        val chat = page.next(ChatActivity::class.java)
        waitFor { chat.mList.size == 2 }
        assertEquals("张小明:好的老师，今晚就做。", chat.bubbles()[1])
    }

    @Test
    fun learningSituationShowsTheViewedStudentsStudyAndPractice() {
        studentWorks()
        val page = studentPage()
        click(page.v(R.id.ly_learning))
        val learning = page.next(LearningSituationActivity::class.java)
        // The learning page holds its fragments in tab order: course study first, then question
        // bank practice.
        val course = learning.data[0] as CourseStudyFragment
        val practice = learning.data[1] as QuestionBankPracticeFragment
        waitFor { course.data.size == 1 && practice.data.size == 1 }
        assertEquals("第1讲 职业理念|综合素质精讲班|12", course.data[0].let { "${it.vcpName}|${it.vcName}|${it.studyTime}" })
        assertEquals("1.1 教育观", practice.data[0].paperName)
        assertTrue(row(practice.view!!.findViewById(R.id.recyclerView), 0).text(R.id.contentTv).endsWith("已做题  1/3题"))   // 1 of 3 answered
        click(practice.view!!.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0))
        // Tapping a practice row starts a screen that carries that paper's `eapNiD`.
        assertEquals(practice.data[0].eapNiD, shadowOf(learning).nextStartedActivity.getStringExtra("eapNiD"))
    }

    @Test
    fun browseRecordShowsWhatTheViewedStudentLookedAt() {
        studentWorks()
        val page = studentPage()
        click(page.v(R.id.ly_browse))
        val record = page.next(BrowseRecordActivity::class.java)
        waitFor { record.data.size == 2 }
        // The article look and the practised paper are both browse records, listed with the
        // article first.
        assertEquals(listOf("综合素质作文高分技巧", "1.1 教育观"), record.data.map { it.lookObjectName })
    }

    @Test
    fun transactionOrdersListCourseAndStoreOrdersAndThePaidTotal() {
        studentWorks()
        // Marks as paid every order number that the state returns for student 1001 with argument
        // 1. The total below then counts the chapter order but not the goods order.
        server.state().orderNos(1001, 1).forEach { server.state().markPaid(it) }
        val page = studentPage()
        click(page.v(R.id.ly_order))
        val orders = page.next(TransactionOrderActivity::class.java)
        val (course, store) = orders.supportFragmentManager.fragments.filterIsInstance<TransactionOrderFragment>().map { it.view!!.findViewById<RecyclerView>(R.id.fragmentRecyclerView) }
        // The total loads apart from the lists, so the wait also needs it to leave its initial
        // `0`.
        waitFor { course.childCount == 1 && store.childCount == 1 && texts(orders.v(R.id.transactionOrderAmount)) != "0" }
        assertEquals("19", texts(orders.v(R.id.transactionOrderAmount)))   // the paid chapter; the goods is unpaid
        // Course order numbers start with V and store order numbers start with M. The leading
        // title text is left open by `.*`.
        assertTrue(rows(course)[0], rows(course)[0].matches(Regex("V\\d+\\|已完成\\|.*综合素质精讲班\\|数量：1\\|¥19.9\\|实付金额：¥19.9")))
        assertTrue(rows(store)[0], rows(store)[0].matches(Regex("M\\d+\\|待付款\\|.*综合素质精讲班（视频课）\\|数量：1\\|¥99.0\\|实付金额：¥99.0")))
    }

    @Test
    fun pushReceiverIsRegisteredForPushMessages() {
        // Builds the push-message broadcast aimed at this app's package. Any matching receiver
        // that is a `JPushReceiver` passes the test.
        val push = Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(app.packageName)
        assertTrue(shadowOf(app).getReceiversForIntent(push).any { it is JPushReceiver })
    }
}
