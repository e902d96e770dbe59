/*
 * Drives the question-bank screens and the QuestionPersonage model under Robolectric against
 * Backend, which is reset for every test. Its server state is queried to check recorded shares.
 * The helpers find the shared recyclerView id in an activity or fragment view, scroll a row into
 * place before reading it, and send a search with the IME send action. begin opens
 * DoingQuestionsActivity, presses start in its information popup and waits for eapNiD. answer then
 * finds a question's page by its n/total label, clicks options, submits and waits for the
 * analysis. Papers answered outside the screens go through attempt.
 */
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
import com.brarerio.yikao.event.ShareEvent
import com.brarerio.yikao.personage.QuestionPersonage
import com.brarerio.yikao.ui.activity.*
import com.brarerio.yikao.ui.dialog.ShareQuestionDialog
import com.brarerio.yikao.ui.fragment.WrongQuestionFragment
import com.brarerio.yikao.ui.fragment.WrongTreeQuestionFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solrirel.basemodule.base.BaseUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The question bank through its screens and model, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class ExamTest {
    /**
     * Kept so a test can inspect server state, here the count of recorded shares.
     */
    private val server = Backend.restart()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads the main looper's shadow anew.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    private fun list(v: View) = v.findViewById<RecyclerView>(R.id.recyclerView)
    private fun list(a: Activity) = list(a.window.decorView)
    /**
     * Waits until the adapter reports exactly n rows.
     */
    private fun rows(list: RecyclerView, n: Int) = waitFor("$n rows") { list.adapter!!.itemCount == n }
    private fun row(list: RecyclerView, pos: Int): View {
        // RecyclerView binds only the rows on screen. The row is therefore scrolled into view and
        // the looper idled before its holder is looked up, and a still-unbound row fails the test.
        list.scrollToPosition(pos)
        looper.idle()
        return list.findViewHolderForAdapterPosition(pos)?.itemView ?: throw AssertionError("no row $pos")
    }
    private fun search(a: Activity, words: String) = a.findViewById<EditText>(R.id.searchEdit).run {
        setText(words)
        // Fires the send editor action as the keyboard would, after the text is set.
        onEditorAction(EditorInfo.IME_ACTION_SEND)
    }

    /** Opens a paper as its list does and starts it from the information popup. */
    private fun begin(intent: Intent): DoingQuestionsActivity {
        val a = open(DoingQuestionsActivity::class.java, intent)
        // The information popup is a PopupWindow, so it is found through the application shadow
        // rather than as a dialog.
        waitFor("the paper's popup") { shadowOf(app).latestPopupWindow?.isShowing == true }
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.startExamTv).performClick()
        // The start click completes asynchronously, and eapNiD turning non-null is what the test
        // takes as ready to answer.
        waitFor("the attempt") { a.eapNiD != null }
        return a
    }
    private fun paper(id: Int, type: Int) = Intent(app, DoingQuestionsActivity::class.java)
        .putExtra(DoingQuestionsActivity.PAGER_ID, id).putExtra(DoingQuestionsActivity.PAGER_TYPE, type)

    /** The page of question [n] of [total], its options clicked by position, then submitted. */
    private fun answer(a: Activity, n: Int, total: Int, vararg options: Int): View {
        looper.idle()
        val pager = a.findViewById<ViewGroup>(R.id.viewPager)
        // The ViewPager holds only a few pages as children, not in question order, so the page is
        // picked by its n/total label.
        val page = (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.text(R.id.questionsXTv) == "$n/$total" }
        // options are 0-based positions in the answer list, so 0 is A and 1 is B.
        options.forEach { row(page.findViewById(R.id.answerRecycler), it).performClick() }
        page.findViewById<View>(R.id.commitTv).performClick()
        // With no options, submitting only shows a toast, so there is no analysis to wait for.
        if (options.isNotEmpty()) waitFor("the result") { page.findViewById<View>(R.id.analyseContainer).visibility == View.VISIBLE }
        return page
    }

    @Test
    fun hubOpensEachPartOnceLoggedIn() {
        val hub = open(QuestionBankActivity::class.java)
        // While logged out, the first part opens the login screen instead.
        row(list(hub), 0).performClick()
        hub.next(LoginActivity::class.java)
        loginAs(STUDENT)
        val parts = listOf(SynchronousPracticeActivity::class.java, ChapterTestActivity::class.java, MockTestActivity::class.java)
        // Rows 0 to 2 open practice, chapter tests and mock tests in that order.
        // nextStartedActivity also consumes each intent, so every check sees only its own start.
        parts.forEachIndexed { i, cls -> row(list(hub), i).performClick(); assertEquals(cls.name, shadowOf(hub).nextStartedActivity.component!!.className) }
        hub.findViewById<View>(R.id.rl_my_wrong_question).performClick()
        hub.next(MyWrongQuestionActivity::class.java)
        hub.findViewById<View>(R.id.rl_examination_record).performClick()
        hub.next(ExaminationRecordActivity::class.java)
    }

    @Test
    fun practiceTreeCountsDonePapersAfterARefreshAndSearches() {
        loginAs(STUDENT)
        val a = open(SynchronousPracticeActivity::class.java)
        rows(list(a), 3)
        // Chapter 1 has 2 sections, and neither is done yet.
        assertEquals("共2节，2节未做", row(list(a), 0).text(R.id.progressTv))
        // Answering paper 1 marks one section done, but the tree shows it only after a refresh.
        attempt(1, mapOf(1 to "B"))
        a.findViewById<SmartRefreshLayout>(R.id.pullLayout).autoRefresh()
        waitFor("the refreshed tree") { row(list(a), 0).text(R.id.progressTv) == "共2节，1节未做" }   // the row is bound again
        // Tapping the chapter row expands it, which puts its first section at position 1.
        row(list(a), 0).performClick()
        assertEquals("已完成", row(list(a), 1).text(R.id.completedStateTv))
        assertEquals("共3题", row(list(a), 1).text(R.id.totalNumTv))

        search(a, "学生观")
        // The keyword leaves one chapter holding a single section.
        waitFor("the search") { list(a).adapter!!.itemCount == 1 && row(list(a), 0).text(R.id.progressTv) == "共1节，1节未做" }
        row(list(a), 0).performClick()
        // The section row opens paper 2 with paper type 1.
        row(list(a), 1).performClick()
        val opened = shadowOf(a).nextStartedActivity
        assertEquals(2, opened.getIntExtra(DoingQuestionsActivity.PAGER_ID, 0))
        assertEquals(1, opened.getIntExtra(DoingQuestionsActivity.PAGER_TYPE, 0))
    }

    @Test
    fun paperListsShowTheirTypeFindByKeywordAndOpenThePaper() {
        loginAs(STUDENT)
        // Each list is checked with its paper type, a keyword matching one of its two papers, and
        // that paper's id.
        for ((cls, type, words, paperID) in listOf(
            Quad(ChapterTestActivity::class.java, 2, "行测", 11), Quad(MockTestActivity::class.java, 3, "四级", 10),
            Quad(YearsZhenTiActivity::class.java, 4, "国考", 9), Quad(ExaminationActivity::class.java, 5, "一分钟", 12))) {
            val a = open(cls)
            rows(list(a), 2)
            search(a, words)
            rows(list(a), 1)
            row(list(a), 0).performClick()
            val opened = shadowOf(a).nextStartedActivity
            // The class name is the assertion message, so a failure names the list.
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
        /**
         * Next moves the pager from index 0 to index 1, question 2.
         */
        assertEquals(1, a.findViewById<ViewPager>(R.id.viewPager).currentItem)
        answer(a, 2, 3, 0)                                                 // A: wrong (C)
        val last = answer(a, 3, 3, 0, 1)                                   // A,B of A,B,D
        assertEquals("A,B,D" to "A,B", last.text(R.id.correctAnswerTv) to last.text(R.id.whatYouChooseTv))
        last.findViewById<View>(R.id.commitExamTv).performClick()

        waitFor("the transcript") { shadowOf(a).peekNextStartedActivity() != null }
        val report = a.next(TranscriptActivity::class.java)
        /**
         * One right out of three is 33%, and the 2 points come from question 1 alone. Questions 2
         * and 3 both count as wrong, so the partial A,B choice scores nothing.
         */
        assertEquals(listOf("2分", "正确率: 33%", "答对题: 1道", "总题数: 3道", "1", "2"),
            listOf(R.id.scoreTv, R.id.percentTv, R.id.rightNumTv, R.id.totalNumTv, R.id.rightAnswerNumTv, R.id.wrongAnswerNumTv)
                .map { report.window.decorView.text(it) })
        row(list(report), 3).performClick()                               // the card's third question
        val analysis = report.next(AnalyzeActivity::class.java)
        /**
         * The analysis pager opens at index 2, the 3/3 page, which still shows the A,B chosen.
         */
        assertEquals(2, analysis.findViewById<ViewPager>(R.id.viewpager).currentItem)
        val page = (0 until analysis.findViewById<ViewGroup>(R.id.viewpager).childCount)
            .map { analysis.findViewById<ViewGroup>(R.id.viewpager).getChildAt(it) }.first { it.text(R.id.questionsXTv) == "3/3" }
        assertEquals("A,B", page.text(R.id.whatYouChooseTv))
    }

    @Test
    fun aTimedPaperHandsInWhenTheTimeRunsOut() {
        loginAs(STUDENT)
        val a = begin(paper(12, 5))                                        // one minute, two questions
        answer(a, 1, 2, 2)                                                 // C: right
        // Idling the looper advances its clock. At 30 s of the minute nothing has been handed in,
        // and by 61 s the timer has run out.
        looper.idleFor(Duration.ofSeconds(30))
        assertNull(shadowOf(a).peekNextStartedActivity())
        looper.idleFor(Duration.ofSeconds(31))
        waitFor("the hand-in") { shadowOf(a).peekNextStartedActivity() != null }
        val report = a.next(TranscriptActivity::class.java).window.decorView
        // Only question 1 was answered, and correctly: 2 points, 1 right, and the unanswered one
        // counts as wrong.
        assertEquals(listOf("2分", "1", "1"), listOf(R.id.scoreTv, R.id.rightAnswerNumTv, R.id.wrongAnswerNumTv).map { report.text(it) })
    }

    @Test
    fun recordsReopenAReportWhoseRetryStartsANewAttempt() {
        loginAs(STUDENT)
        // Both attempts are made through the model, so the records list holds exactly two rows.
        attempt(1, mapOf(1 to "B", 2 to "C", 3 to "A,B,D"))
        attempt(5, mapOf(10 to "A"))
        val records = open(ExaminationRecordActivity::class.java)
        rows(list(records), 2)
        assertEquals("综合素质章节测试（一）", row(list(records), 0).text(R.id.titleTv))   // newest first
        row(list(records), 1).performClick()
        val report = records.next(TranscriptActivity::class.java)
        assertEquals("7分", report.window.decorView.text(R.id.scoreTv))
        // Retry starts DoingQuestionsActivity with ECP_TYPE 2.
        report.findViewById<View>(R.id.tryAgainView).performClick()
        val retry = shadowOf(report).nextStartedActivity
        assertEquals(2, retry.getIntExtra(DoingQuestionsActivity.ECP_TYPE, 0))
        val again = begin(retry)
        // Choosing A on the retry shows A, not the B recorded for question 1 in the earlier
        // attempt.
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
        // Waits until the server state counts one share for the logged-in user with the arguments
        // 2 and 5.
        dialog.findViewById<View>(R.id.wx_btn).performClick()
        waitFor("the share's record") { server.state().sharesOf(BaseUtil().getUserInfo()!!.ID, 2, 5) == 1 }

        // Called directly with an event whose fields are blank or empty, the model shows the
        // empty-URL toast instead of sharing.
        QuestionPersonage.DoShareExamePaper(ShareEvent(" ", "", "t", "c", 5), 1)
        assertEquals("分享的url为空,请检查后台设置", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wrongQuestionsByChapterAndByPaperTypeOpenTheirAnalysis() {
        loginAs(STUDENT)
        // Question 2 answered A is wrong, so chapter 1 gets one wrong question. Paper 5's answers
        // feed the by-type tabs.
        attempt(1, mapOf(1 to "B", 2 to "A"))
        attempt(5, mapOf(10 to "C", 11 to "A"))
        val a = open(MyWrongQuestionActivity::class.java)
        looper.idle()
        // The wrong-question tabs are fragments. The tree one is found by its type and its list
        // read from its view.
        val tree = list(a.supportFragmentManager.fragments.first { it is WrongTreeQuestionFragment }.view!!)
        rows(tree, 1)
        // Expanding the chapter shows its wrong question at row 1, and tapping that opens its
        // analysis.
        row(tree, 0).performClick()
        row(tree, 1).performClick()
        val byChapter = a.next(AnalyzeActivity::class.java).findViewById<ViewGroup>(R.id.viewpager).getChildAt(0)
        assertEquals(listOf("1/1", "C", "A"), listOf(R.id.questionsXTv, R.id.correctAnswerTv, R.id.whatYouChooseTv).map { byChapter.text(it) })

        a.findViewById<ViewPager>(R.id.wrongQuestionViewpager).currentItem = 2   // 章节测试
        looper.idle()
        // Fragments of the same class are told apart by their pagerType argument, and 2 is the
        // chapter test tab.
        val tests = list(a.supportFragmentManager.fragments.first { it is WrongQuestionFragment && it.arguments!!.getInt("pagerType") == 2 }.view!!)
        rows(tests, 1)
        row(tests, 0).performClick()
        val byPaper = a.next(AnalyzeActivity::class.java)
        assertEquals("章节测试", byPaper.window.decorView.text(R.id.title_text))
        assertEquals("《论语》的作者是（　）。", byPaper.findViewById<ViewGroup>(R.id.viewpager).getChildAt(0).text(R.id.questionNameTv))

        DoingQuestionsActivity.start(a, 2, true, byPaper.intent.getStringExtra(AnalyzeActivity.DATA)!!)   // the same paper's wrong questions to do again
        val again = a.next(DoingQuestionsActivity::class.java)
        assertEquals("《论语》的作者是（　）。", again.findViewById<ViewGroup>(R.id.viewPager).getChildAt(0).text(R.id.questionNameTv))
    }
}
