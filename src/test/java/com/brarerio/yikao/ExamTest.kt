package com.brarerio.yikao

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.brarerio.yikao.bean.AnswerParentBean
import com.brarerio.yikao.bean.ExcBeginDoPaperBean
import com.brarerio.yikao.event.ShareEvent
import com.brarerio.yikao.model.QuestionBankModel
import com.brarerio.yikao.personage.QuestionPersonage
import com.brarerio.yikao.ui.activity.*
import com.brarerio.yikao.ui.dialog.ShareQuestionDialog
import com.brarerio.yikao.ui.fragment.WrongQuestionFragment
import com.brarerio.yikao.ui.fragment.WrongTreeQuestionFragment
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solrirel.basemodule.base.BaseUtil
import com.solrirel.basemodule.listener.RequestListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The question bank (J12–J22) through its screens and model, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class ExamTest {
    private val server = Backend.restart()
    private val app = RuntimeEnvironment.getApplication()
    private val looper get() = shadowOf(Looper.getMainLooper())

    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { looper.idle() }

    /** The activity that [from] started last, opened as the program would. */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        looper.idle()
        val intent = shadowOf(from).nextStartedActivity ?: throw AssertionError("nothing started")
        assertEquals(cls.name, intent.component!!.className)
        return open(cls, intent)
    }

    private fun list(v: View) = v.findViewById<RecyclerView>(R.id.recyclerView)
    private fun list(a: Activity) = list(a.window.decorView)
    private fun rows(list: RecyclerView, n: Int) = waitFor("$n rows") { list.adapter!!.itemCount == n }
    private fun row(list: RecyclerView, pos: Int): View {
        list.scrollToPosition(pos)
        looper.idle()
        return list.findViewHolderForAdapterPosition(pos)?.itemView ?: throw AssertionError("no row $pos")
    }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun search(a: Activity, words: String) = a.findViewById<EditText>(R.id.searchEdit).run {
        setText(words)
        onEditorAction(EditorInfo.IME_ACTION_SEND)
    }

    /** One attempt of a paper through the app's model: begin, the answers (question id to answer), hand in. */
    private fun attempt(paperID: Int, answers: Map<Int, String>): AnswerParentBean {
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

    /** Opens a paper as its list does and starts it from the information popup. */
    private fun begin(intent: Intent): DoingQuestionsActivity {
        val a = open(DoingQuestionsActivity::class.java, intent)
        waitFor("the paper's popup") { shadowOf(app).latestPopupWindow?.isShowing == true }
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.startExamTv).performClick()
        waitFor("the attempt") { a.eapNiD != null }
        return a
    }
    private fun paper(id: Int, type: Int) = Intent(app, DoingQuestionsActivity::class.java)
        .putExtra(DoingQuestionsActivity.PAGER_ID, id).putExtra(DoingQuestionsActivity.PAGER_TYPE, type)

    /** The page of question [n] of [total], its options clicked by position, then submitted. */
    private fun answer(a: Activity, n: Int, total: Int, vararg options: Int): View {
        looper.idle()
        val pager = a.findViewById<ViewGroup>(R.id.viewPager)
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.text(R.id.questionsXTv) == "$n/$total" }
        options.forEach { row(page.findViewById(R.id.answerRecycler), it).performClick() }
        page.findViewById<View>(R.id.commitTv).performClick()
        if (options.isNotEmpty()) waitFor("the result") { page.findViewById<View>(R.id.analyseContainer).visibility == View.VISIBLE }
        return page
    }

    @Test
    fun hubOpensEachPartOnceLoggedIn() {
        val hub = open(QuestionBankActivity::class.java)
        row(list(hub), 0).performClick()
        follow(hub, LoginActivity::class.java)
        loginAs(STUDENT)
        val parts = listOf(SynchronousPracticeActivity::class.java, ChapterTestActivity::class.java, MockTestActivity::class.java)
        parts.forEachIndexed { i, cls -> row(list(hub), i).performClick(); assertEquals(cls.name, shadowOf(hub).nextStartedActivity.component!!.className) }
        hub.findViewById<View>(R.id.rl_my_wrong_question).performClick()
        follow(hub, MyWrongQuestionActivity::class.java)
        hub.findViewById<View>(R.id.rl_examination_record).performClick()
        follow(hub, ExaminationRecordActivity::class.java)
    }

    @Test
    fun practiceTreeCountsDonePapersAfterARefreshAndSearches() {
        loginAs(STUDENT)
        val a = open(SynchronousPracticeActivity::class.java)
        rows(list(a), 3)
        assertEquals("共2节，2节未做", row(list(a), 0).text(R.id.progressTv))
        attempt(1, mapOf(1 to "B"))
        a.findViewById<SmartRefreshLayout>(R.id.pullLayout).autoRefresh()
        waitFor("the refreshed tree") { row(list(a), 0).text(R.id.progressTv) == "共2节，1节未做" }   // the row is bound again
        row(list(a), 0).performClick()
        assertEquals("已完成", row(list(a), 1).text(R.id.completedStateTv))
        assertEquals("共3题", row(list(a), 1).text(R.id.totalNumTv))

        search(a, "学生观")
        waitFor("the search") { list(a).adapter!!.itemCount == 1 && row(list(a), 0).text(R.id.progressTv) == "共1节，1节未做" }
        row(list(a), 0).performClick()
        row(list(a), 1).performClick()
        val opened = shadowOf(a).nextStartedActivity
        assertEquals(2, opened.getIntExtra(DoingQuestionsActivity.PAGER_ID, 0))
        assertEquals(1, opened.getIntExtra(DoingQuestionsActivity.PAGER_TYPE, 0))
    }

    @Test
    fun paperListsShowTheirTypeFindByKeywordAndOpenThePaper() {
        loginAs(STUDENT)
        for ((cls, type, words, paperID) in listOf(
            Quad(ChapterTestActivity::class.java, 2, "行测", 11), Quad(MockTestActivity::class.java, 3, "四级", 10),
            Quad(YearsZhenTiActivity::class.java, 4, "国考", 9), Quad(ExaminationActivity::class.java, 5, "一分钟", 12))) {
            val a = open(cls)
            rows(list(a), 2)
            search(a, words)
            rows(list(a), 1)
            row(list(a), 0).performClick()
            val opened = shadowOf(a).nextStartedActivity
            assertEquals(cls.simpleName, paperID, opened.getIntExtra(DoingQuestionsActivity.PAGER_ID, 0))
            assertEquals(cls.simpleName, type, opened.getIntExtra(DoingQuestionsActivity.PAGER_TYPE, 0))
            a.findViewById<SmartRefreshLayout>(R.id.pull_layout).autoRefresh()   // a refresh drops the search
            rows(list(a), 2)
        }
    }
    private data class Quad<A, B, C, D>(val a: A, val b: B, val c: C, val d: D)

    @Test
    fun answeringAPaperJudgesEachAnswerAndHandsInForTheReportItEarns() {
        loginAs(STUDENT)
        val a = begin(paper(1, 1))
        answer(a, 1, 3)
        looper.idle()
        assertEquals("请先做答", ShadowToast.getTextOfLatestToast())
        val first = answer(a, 1, 3, 1)                                     // B: right
        assertEquals("B" to "B", first.text(R.id.correctAnswerTv) to first.text(R.id.whatYouChooseTv))
        first.findViewById<View>(R.id.nextTv).performClick()
        assertEquals(1, a.findViewById<ViewPager>(R.id.viewPager).currentItem)
        answer(a, 2, 3, 0)                                                 // A: wrong (C)
        val last = answer(a, 3, 3, 0, 1)                                   // A,B of A,B,D
        assertEquals("A,B,D" to "A,B", last.text(R.id.correctAnswerTv) to last.text(R.id.whatYouChooseTv))
        last.findViewById<View>(R.id.commitExamTv).performClick()

        waitFor("the transcript") { shadowOf(a).peekNextStartedActivity() != null }
        val report = follow(a, TranscriptActivity::class.java)
        assertEquals(listOf("2分", "正确率: 33%", "答对题: 1道", "总题数: 3道", "1", "2"),
            listOf(R.id.scoreTv, R.id.percentTv, R.id.rightNumTv, R.id.totalNumTv, R.id.rightAnswerNumTv, R.id.wrongAnswerNumTv)
                .map { report.window.decorView.text(it) })
        row(list(report), 3).performClick()                               // the card's third question
        val analysis = follow(report, AnalyzeActivity::class.java)
        assertEquals(2, analysis.findViewById<ViewPager>(R.id.viewpager).currentItem)
        val page = (0 until analysis.findViewById<ViewGroup>(R.id.viewpager).childCount)
            .map { analysis.findViewById<ViewGroup>(R.id.viewpager).getChildAt(it) }.first { it.text(R.id.questionsXTv) == "3/3" }
        assertEquals("A,B", page.text(R.id.whatYouChooseTv))
    }

    @Test
    fun reportScoresOnlyRightAnswersAndCountsUnansweredAndPartialChoicesWrong() {
        loginAs(STUDENT)
        val right = mapOf(1 to "B", 2 to "C", 3 to "A,B,D")                // paper 1's answers, worth 2, 2 and 3 points
        for ((answers, expected) in listOf(
            mapOf(1 to "B", 2 to "C", 3 to "A,B,D") to listOf(7, 3, 0, 100),
            mapOf(1 to "B", 2 to "A", 3 to "A,B,D") to listOf(5, 2, 1, 66),
            mapOf(1 to "B") to listOf(2, 1, 2, 33),
            mapOf(1 to "B", 2 to "C", 3 to "A,B") to listOf(4, 2, 1, 66))) {
            val r = attempt(1, answers)
            assertEquals(answers.toString(), expected, listOf(r.exameScore, r.rightQaCount, r.errorQaCount, r.rightPercent))
            assertEquals(answers.toString(), (1..3).map { q -> answers[q]?.let { if (it == right[q]) 1 else 2 } ?: 0 },
                r.dtkList.map { it.dtResult })
        }
    }

    @Test
    fun aTimedPaperHandsInWhenTheTimeRunsOut() {
        loginAs(STUDENT)
        val a = begin(paper(12, 5))                                        // one minute, two questions
        answer(a, 1, 2, 2)                                                 // C: right
        looper.idleFor(Duration.ofSeconds(30))
        assertNull(shadowOf(a).peekNextStartedActivity())
        looper.idleFor(Duration.ofSeconds(31))
        waitFor("the hand-in") { shadowOf(a).peekNextStartedActivity() != null }
        val report = follow(a, TranscriptActivity::class.java).window.decorView
        assertEquals(listOf("2分", "1", "1"), listOf(R.id.scoreTv, R.id.rightAnswerNumTv, R.id.wrongAnswerNumTv).map { report.text(it) })
    }

    @Test
    fun recordsReopenAReportWhoseRetryStartsANewAttempt() {
        loginAs(STUDENT)
        attempt(1, mapOf(1 to "B", 2 to "C", 3 to "A,B,D"))
        attempt(5, mapOf(10 to "A"))
        val records = open(ExaminationRecordActivity::class.java)
        rows(list(records), 2)
        assertEquals("综合素质章节测试（一）", row(list(records), 0).text(R.id.titleTv))   // newest first
        row(list(records), 1).performClick()
        val report = follow(records, TranscriptActivity::class.java)
        assertEquals("7分", report.window.decorView.text(R.id.scoreTv))
        report.findViewById<View>(R.id.tryAgainView).performClick()
        val retry = shadowOf(report).nextStartedActivity
        assertEquals(2, retry.getIntExtra(DoingQuestionsActivity.ECP_TYPE, 0))
        val again = begin(retry)
        val first = answer(again, 1, 3, 0)                                 // a fresh attempt takes answers again
        assertEquals("A", first.text(R.id.whatYouChooseTv))
    }

    @Test
    fun sharingAPaperIsRecordedOnceTheShareCompletes() {
        loginAs(STUDENT)
        val a = open(ChapterTestActivity::class.java)
        rows(list(a), 2)
        row(list(a), 0).findViewById<View>(R.id.shareIv).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ShareQuestionDialog
        dialog.findViewById<View>(R.id.wx_btn).performClick()
        waitFor("the share's record") { server.state().sharesOf(BaseUtil().getUserInfo()!!.ID, 2, 5) == 1 }

        QuestionPersonage.DoShareExamePaper(ShareEvent(" ", "", "t", "c", 5), 1)
        assertEquals("分享的url为空,请检查后台设置", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wrongQuestionsByChapterAndByPaperTypeOpenTheirAnalysis() {
        loginAs(STUDENT)
        attempt(1, mapOf(1 to "B", 2 to "A"))
        attempt(5, mapOf(10 to "C", 11 to "A"))
        val a = open(MyWrongQuestionActivity::class.java)
        looper.idle()
        val tree = list(a.supportFragmentManager.fragments.first { it is WrongTreeQuestionFragment }.view!!)
        rows(tree, 1)
        row(tree, 0).performClick()
        row(tree, 1).performClick()
        val byChapter = follow(a, AnalyzeActivity::class.java).findViewById<ViewGroup>(R.id.viewpager).getChildAt(0)
        assertEquals(listOf("1/1", "C", "A"), listOf(R.id.questionsXTv, R.id.correctAnswerTv, R.id.whatYouChooseTv).map { byChapter.text(it) })

        a.findViewById<ViewPager>(R.id.wrongQuestionViewpager).currentItem = 2   // 章节测试
        looper.idle()
        val tests = list(a.supportFragmentManager.fragments.first { it is WrongQuestionFragment && it.arguments!!.getInt("pagerType") == 2 }.view!!)
        rows(tests, 1)
        row(tests, 0).performClick()
        val byPaper = follow(a, AnalyzeActivity::class.java)
        assertEquals("章节测试", byPaper.window.decorView.text(R.id.title_text))
        assertEquals("《论语》的作者是（　）。", byPaper.findViewById<ViewGroup>(R.id.viewpager).getChildAt(0).text(R.id.questionNameTv))
    }
}
