package com.brarerio.yikao

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.arialyy.aria.core.Aria
import com.brarerio.yikao.bean.VideoDowBean
import com.brarerio.yikao.db.VideoDowDbUtil
import com.brarerio.yikao.receiver.JPushReceiver
import com.brarerio.yikao.service.VideoDownloadService
import com.brarerio.yikao.ui.activity.*
import com.brarerio.yikao.ui.fragment.CourseStudyFragment
import com.brarerio.yikao.ui.fragment.QuestionBankPracticeFragment
import com.brarerio.yikao.ui.fragment.TransactionOrderFragment
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.luck.picture.lib.PickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration

/** Messages, chat, classes, teachers, students, push and the download service (J57-J67) on their screens. */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    private val server = Backend.restart()
    private val app = RuntimeEnvironment.getApplication()
    private val studentJson = """{"studentID":1001,"studentNiD":"stu1001","studentName":"张小明","studentSex":1,
        "mobile":"13800000001","birthday":"2002-03-15","qq":"10001"}"""

    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get().also { idle() }

    /** The activity [from] started, started as the system would. */
    private inline fun <reified T : Activity> next(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component!!.className)
        return start(T::class.java, intent)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun click(v: View) { v.performClick(); idle() }

    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    /** Lets real and looper time pass, so that a second answer or a poll would have arrived. */
    private fun pass(ms: Long) = repeat((ms / 50).toInt()) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    /** The shown texts of a view, depth first, joined by "|". */
    private fun texts(v: View): String = when {
        v.visibility != View.VISIBLE -> ""
        v is TextView -> v.text.toString()
        v is ViewGroup -> (0 until v.childCount).map { texts(v.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString("|")
        else -> ""
    }

    private fun rows(list: RecyclerView) = (0 until list.childCount).map { texts(list.getChildAt(it)) }

    private fun ChatActivity.bubbles() = mList.map { (if (it.chatSender == 0) "me:" else "${it.userName}:") + (if (it.msgType == 1) it.msgContent else "image") }

    private fun chat(type: Int, target: String) =
        start(ChatActivity::class.java, Intent().putExtra("name", "x").putExtra("type", type).putExtra("targetNiD", target))

    private fun send(chat: ChatActivity, text: String) {
        pass(700)   // the send button ignores a second tap within 600 ms
        chat.v<EditText>(R.id.edit_input).setText(text)
        val before = chat.mList.size
        click(chat.v(R.id.tv_send))
        waitFor { chat.mList.size > before }
    }

    private var token = ""

    /** What the student did in the other jobs, posted as their screens post it. */
    private fun asStudent(path: String, vararg fields: Pair<String, String>): JsonElement {
        val all = fields.toList() + listOf("loginUserToken" to token, "loginUserID" to "1001", "loginIdentity" to "1")
        val c = URL(server.url() + path).openConnection() as HttpURLConnection
        c.doOutput = true
        c.outputStream.use { out -> out.write(all.joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray()) }
        val body = JsonParser().parse(c.inputStream.reader().readText()).asJsonObject
        check(body["result"].asInt == 1) { "$path: $body" }
        return body["data"]
    }

    /** The student studies a chapter, practises a paper, reads an article, orders a chapter and a goods. */
    private fun studentWorks() {
        token = asStudent("/APIPublic/Login", "mobile" to STUDENT, "loginPwd" to "123456").asJsonObject["loginUserToken"].asString
        val study = asStudent("/APISAndTCom/StudyVideoChapterRecord", "vcID" to "1", "vcpID" to "101").asJsonObject["studyNiD"].asString
        asStudent("/APISAndTCom/EndStudyVideoChapterRecord", "studyNiD" to study, "studyTime" to "12")
        val eap = asStudent("/APISAndTCom/ExcBeginDoPaper", "paperID" to "1", "ecpType" to "1").asJsonObject["eapNiD"].asString
        asStudent("/APISAndTCom/ExcDoPaperQuestion", "eapNiD" to eap, "questionID" to "1", "answer" to "B")
        asStudent("/APISAndTCom/EndExameAndGetReport", "eapNiD" to eap, "overTimeEnd" to "0")
        asStudent("/APISAndTCom/DoLookRecord", "niD" to "art2", "fileObject" to "2")
        asStudent("/APISAndTCom/BirthVideoOrder", "oxJson" to """[{"vcpNiD":"vcp102"}]""")
        asStudent("/APIMall/ReferOrder", "goodsList" to """[{"goodsId":1,"counts":1}]""")
    }

    private fun studentPage(): StudentInfoActivity {
        loginAs(TEACHER)
        return start(StudentInfoActivity::class.java, Intent().putExtra("data", studentJson))
    }

    @Test
    fun messageCentreCountsUnreadUntilTheyAreRead() {
        loginAs(STUDENT)
        val centre = start(MyInformActivity::class.java)
        val list = centre.v<RecyclerView>(R.id.inform_recycler)
        waitFor { list.adapter!!.itemCount >= 2 }
        pass(500)
        assertEquals(listOf("王丽|2025-11-26 18:05|好的老师，今晚就做。", "教资冲刺一班|2025-11-01 09:10|老师好！|2"), rows(list))
        assertEquals("2", texts(centre.v(R.id.tv_delivery)))   // two system notices unread

        click(centre.v(R.id.system_inform))
        val notices = next<SystemInformActivity>(centre)
        val noticeList = notices.v<RecyclerView>(R.id.system_recycler)
        waitFor { noticeList.adapter!!.itemCount >= 2 }
        assertEquals("寒假打卡活动开始啦|2025-12-01 08:00|活动考试已上线，完成即可查看成绩报告。", rows(noticeList)[0])
        val classChat = chat(2, "301")
        waitFor { classChat.mList.size == 2 }

        val again = start(MyInformActivity::class.java)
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

        click(chat.v(R.id.tv_send))
        assertEquals("请输入发送信息", ShadowToast.getTextOfLatestToast())
        send(chat, "作业写完了")
        pass(500)
        assertEquals("me:作业写完了", chat.bubbles().last())
        assertEquals(3, chat.mList.size)   // drawn once

        File(app.externalCacheDir ?: app.cacheDir, "picker").apply { mkdirs() }.resolve("photo.png")
            .writeBytes(javaClass.classLoader!!.getResourceAsStream("yikao-server/files/photo.png")!!.readBytes())
        click(chat.v(R.id.iv_send_img))
        val ask = shadowOf(chat).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(PickerActivity::class.java, ask.intent).setup().get()
        shadowOf(chat).receiveResult(ask.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        waitFor { chat.mList.size == 4 }
        assertEquals("me:image", chat.bubbles().last())

        loginAs(TEACHER)
        val other = chat(1, "stu1001")
        waitFor { other.mList.size == 4 }
        assertEquals(listOf("me:小明，这周的章节测试记得完成。", "张小明:好的老师，今晚就做。", "张小明:作业写完了", "张小明:image"), other.bubbles())
        assertTrue(other.mList.last().msgContent.startsWith(server.url()))   // the uploaded picture's address
    }

    @Test
    fun classChatKeepsTheOrderOfBothUsersMessages() {
        loginAs(TEACHER)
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
        val classes = start(MyClassActivity::class.java)
        val list = classes.v<RecyclerView>(R.id.recyclerView)
        waitFor { list.childCount >= 1 }
        pass(500)
        assertEquals(listOf("教资冲刺一班|学生：2人"), rows(list))
        click(list.getChildAt(0))
        val chat = next<ChatActivity>(classes)
        click(chat.v(R.id.right_btn))
        val info = next<ClassInfoActivity>(chat)
        waitFor { info.mList.size == 3 }
        assertEquals(listOf("王丽", "张小明", "李晓华"), info.mList.map { it.memberName })
        click(info.v(R.id.ry_look_all))
        val all = next<LookAllStudentActivity>(info)
        waitFor { all.mList.size == 2 }
        assertEquals(listOf("L李晓华", "Z张小明"), all.mList.map { "${it.firstChar}${it.data.studentName}" })
        idle()
        click(all.v<RecyclerView>(R.id.recyclerView).getChildAt(1))
        assertEquals("张小明", texts(next<StudentInfoActivity>(all).v(R.id.tv_name)))
    }

    @Test
    fun studentOpensAChatWithTheirTeacher() {
        loginAs(STUDENT)
        val teachers = start(MyTeacherActivity::class.java)
        val list = teachers.v<RecyclerView>(R.id.recyclerView)
        waitFor { list.childCount == 1 }
        assertEquals("王丽|(班主任)|13900000002|发消息", rows(list)[0])
        click(list.getChildAt(0))
        val chat = next<ChatActivity>(teachers)
        waitFor { chat.mList.size == 2 }
        assertEquals("tch2001", chat.targetNiD)
    }

    @Test
    fun teacherSeesTheirStudentsAndOpensOne() {
        loginAs(TEACHER)
        val students = start(RecommendActivity::class.java)
        waitFor { students.mList.size == 2 }
        assertEquals(listOf("李晓华", "张小明"), students.mList.map { it.data.studentName })
        idle()
        click(students.v<RecyclerView>(R.id.recyclerView).getChildAt(0))
        assertEquals("李晓华", texts(next<StudentInfoActivity>(students).v(R.id.tv_name)))
    }

    @Test
    fun studentProfileShowsBasicInfoAndMessagesTheStudent() {
        val page = studentPage()
        click(page.v(R.id.ly_info))
        val info = next<InfoActivity>(page)
        assertEquals("张小明|男|2002-03-15|13800000001|10001", listOf(R.id.name_edit, R.id.tv_gender, R.id.birthday_btn, R.id.phone_edit, R.id.qq_edit)
            .joinToString("|") { texts(info.v(it)) })
        click(page.v(R.id.rl_send_msg))
        val chat = next<ChatActivity>(page)
        waitFor { chat.mList.size == 2 }
        assertEquals("张小明:好的老师，今晚就做。", chat.bubbles()[1])
    }

    @Test
    fun learningSituationShowsTheViewedStudentsStudyAndPractice() {
        studentWorks()
        val page = studentPage()
        click(page.v(R.id.ly_learning))
        val learning = next<LearningSituationActivity>(page)
        val course = learning.data[0] as CourseStudyFragment
        val practice = learning.data[1] as QuestionBankPracticeFragment
        waitFor { course.data.size == 1 && practice.data.size == 1 }
        assertEquals("第1讲 职业理念|综合素质精讲班|12", course.data[0].let { "${it.vcpName}|${it.vcName}|${it.studyTime}" })
        assertEquals("1.1 教育观", practice.data[0].paperName)
        click(practice.view!!.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0))
        assertEquals(practice.data[0].eapNiD, shadowOf(learning).nextStartedActivity.getStringExtra("eapNiD"))
    }

    @Test
    fun browseRecordShowsWhatTheViewedStudentLookedAt() {
        studentWorks()
        val page = studentPage()
        click(page.v(R.id.ly_browse))
        val record = next<BrowseRecordActivity>(page)
        waitFor { record.data.size == 2 }
        assertEquals(listOf("综合素质作文高分技巧", "1.1 教育观"), record.data.map { it.lookObjectName })
    }

    @Test
    fun transactionOrdersListCourseAndStoreOrdersAndThePaidTotal() {
        studentWorks()
        server.state().orderNos(1001, 1).forEach { server.state().markPaid(it) }
        val page = studentPage()
        click(page.v(R.id.ly_order))
        val orders = next<TransactionOrderActivity>(page)
        val (course, store) = orders.supportFragmentManager.fragments.filterIsInstance<TransactionOrderFragment>().map { it.view!!.findViewById<RecyclerView>(R.id.fragmentRecyclerView) }
        waitFor { course.childCount == 1 && store.childCount == 1 && texts(orders.v(R.id.transactionOrderAmount)) != "0" }
        assertEquals("19", texts(orders.v(R.id.transactionOrderAmount)))   // the paid chapter; the goods is unpaid
        assertTrue(rows(course)[0], rows(course)[0].matches(Regex("V\\d+\\|已完成\\|.*综合素质精讲班\\|数量：1\\|¥19.9\\|实付金额：¥19.9")))
        assertTrue(rows(store)[0], rows(store)[0].matches(Regex("M\\d+\\|待付款\\|.*综合素质精讲班（视频课）\\|数量：1\\|¥99.0\\|实付金额：¥99.0")))
    }

    @Test
    fun pushReceiverIsRegisteredForPushMessages() {
        val push = Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").addCategory(app.packageName)
        assertTrue(shadowOf(app).getReceiversForIntent(push).any { it is JPushReceiver })
    }

    @Test
    fun downloadServiceKeepsTheRecordInStepWithTheDownload() {
        loginAs(STUDENT)
        val url = server.url() + "/files/lesson.mp4"
        val file = File(app.cacheDir, "lesson.mp4")
        VideoDowDbUtil.getInstance().setData(VideoDowBean().apply { niD = "vcp101"; vcpUrl = url; vcpFilePath = file.path }, "1001")
        val service = Robolectric.buildService(VideoDownloadService::class.java).create()
        try {
            Aria.download(this).load(url).setDownloadPath(file.path).start()
            waitFor("the download") { VideoDowDbUtil.getInstance().getVideoDowOutList("1001").isNotEmpty() }
            val row = VideoDowDbUtil.getInstance().getVideoDow("vcp101", "1001")!!
            assertEquals("100|1", "${row.percent}|${row.videoStatus}")
        } finally {
            service.destroy()
        }
    }
}
