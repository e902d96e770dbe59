/*
 * Runs a timed exam, or a review of wrong questions, as pages in a ViewPager. For an exam,
 * initView calls net() to load the paper, and showPopWindow shows its details. Tapping start calls
 * netStartExam, which stores ecpNiD and eapNiD, starts the countdown and builds the pages. When
 * the countdown reaches zero, commit submits and opens TranscriptActivity. For a review, the
 * questions arrive as JSON in the DATA extra and the pages are built at once. data sets the page
 * count, while each page reads its question from qaParentBean.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v4.view.PagerAdapter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.ErrEaxmBean
import com.brarerio.yikao.bean.ExcBeginDoPaperBean
import com.brarerio.yikao.bean.QaBean
import com.brarerio.yikao.bean.QaParentBean
import com.brarerio.yikao.bean.ZhenTiBean
import com.brarerio.yikao.model.QuestionBankModel
import com.brarerio.yikao.ui.view.ItemDoingQuestionView
import com.google.gson.Gson
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.ui.activity.JsPopupWindow
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.PopWindowUtil
import com.hss01248.dialog.ScreenUtil
import com.sanjie.picker.utils.ScreenUtils
import kotlinx.android.synthetic.main.activity_doing_questions.*

class DoingQuestionsActivity : BaseActivity() {
    // Sends all three requests used here: paper detail, exam start and exam submit.
    val model = QuestionBankModel()

    companion object {
        const val PAGER_ID = "pager_id"
        const val PAGER_TYPE = "pager_type"
        const val IS_ERR = "is_err"
        const val ECP_TYPE = "ecpType"
        const val DATA = "data"

        // ecpType is not put here, so initView falls back to 1.
        fun start(context: Context, paperID: Int, pagerType: Int, isErr: Boolean) {
            context.startActivity(Intent(context, DoingQuestionsActivity::class.java)
                    .putExtra(PAGER_ID, paperID)
                    .putExtra(PAGER_TYPE, pagerType)
                    .putExtra(IS_ERR, isErr))
        }

        // The ecpType given here is sent as-is by netStartExam.
        fun start(context: Context, paperID: Int, pagerType: Int, isErr: Boolean, ecpType: Int) {
            context.startActivity(Intent(context, DoingQuestionsActivity::class.java)
                    .putExtra(PAGER_ID, paperID)
                    .putExtra(PAGER_TYPE, pagerType)
                    .putExtra(IS_ERR, isErr)
                    .putExtra(ECP_TYPE, ecpType))
        }


        // No paper id is put, so paperID stays 0. data is read only when isErr is true.
        fun start(context: Context, pagerType: Int, isErr: Boolean, data: String) {
            context.startActivity(Intent(context, DoingQuestionsActivity::class.java)
                    .putExtra(DATA, data)
                    .putExtra(PAGER_TYPE, pagerType)
                    .putExtra(IS_ERR, isErr))
        }
    }

    // Reused by handleTimeToString, which empties it before each format.
    private val sb = StringBuilder()

    var paperID = 0
    var pagerType = 0
    var isErr = false
    // Set only when excBeginDoPaper succeeds, then handed to every page and to commit. They stay
    // null before that.
    var ecpNiD: String? = null
    var eapNiD: String? = null

    var qaParentBean: QaParentBean? = null

    // Becomes 1 only when the countdown runs out. That value is then sent to commit.
    var overTimeEnd = 0

    // Each handleTimeToString call lowers it by one after showing it. A value of zero means no
    // timer runs.
    var countdownTime = 0//倒计时时间（秒）
    var ecpType = 1

    // Its size is the pager's page count.
    val data = ArrayList<QaBean>()

    override fun initView() {
        setTitleToober(titleView, R.color.title_bg)
        titleView.setLeftView(R.mipmap.ic_back)

        // Read first so that every later branch sees the launch mode.
        ecpType = intent.getIntExtra(ECP_TYPE, 1)
        isErr = intent.getBooleanExtra(IS_ERR, false)
        paperID = intent.getIntExtra(PAGER_ID, 0)
        pagerType = intent.getIntExtra(PAGER_TYPE, 0)
        val stringExtra = intent.getStringExtra(DATA)
        titleView.setTitleText(ZhenTiBean.getCnTextByType(pagerType))

        if (!isErr) {                   //不是错题，走做题接口
            net()
        } else {                        //是错题，直接拿到data
            // The review path makes no network call, so no exam ids are fetched.
            val errExamBean = Gson().fromJson(stringExtra, ErrEaxmBean::class.java)
            val errorQaList = errExamBean.errorQaList
            data.addAll(errorQaList)
            // The pages read their questions from qaParentBean, so it holds the wrong questions.
            qaParentBean = QaParentBean().apply { paperXxList = errorQaList }

            // This branch is the only place that calls setScroll(true). The normal exam
            // moves forward through next().
            viewPager.setScroll(true)
            initViewPager()
        }
    }

    /**
     * 获取试题详情
     */
    private fun net() {
        val userInfo = userInfo ?: return
        val map = HashMap<String, Any>()
        map.put("checkObjectID", userInfo.ID)
        map.put("paperID", paperID)
        model.getPaperDetail(map, object : RequestListener {
            override fun onSuccess(datas: String?) {
                // Replaces both the stored paper and the page list, so a repeated load does not
                // append duplicates.
                val qaParentBean = Gson().fromJson(datas, QaParentBean::class.java)
                this@DoingQuestionsActivity.qaParentBean = qaParentBean
                val paperXxList = qaParentBean.paperXxList

                data.clear()
                data.addAll(paperXxList)


                /**
                 * 第一次显示 countdownTime
                 */
                countdownTime = qaParentBean.examTime * 60
                // examTime is in minutes, so 90 gives 5400 seconds. The handleTimeToString call
                // shows 01:30:00 and leaves 5399.
                if (countdownTime == 0) {
                    countdownTv.visibility = View.GONE
                } else {
                    countdownTv.visibility = View.VISIBLE
                    handleTimeToString()
                }

                // Nothing is timed or paged until the user taps start in this popup.
                showPopWindow(qaParentBean)
            }

            override fun onFailure(code: Int, msg: String?) {

            }
        })
    }

    /**
     * 每秒回调的倒计时开始方法
     */
    fun countdownTimeStart(qaParentBean: QaParentBean) {
        // A paper with no time limit never schedules a tick.
        if (countdownTime == 0) {
            return
        }
        // Each tick shows the time, lowers it by one and reposts itself after 1000 ms. At zero it
        // submits with overTimeEnd 1 and stops reposting.
        countdownTv.post(object : Runnable {
            override fun run() {
                if (countdownTime == 0) {   //倒计时结束
                    overTimeEnd = 1
                    commit(qaParentBean, this@DoingQuestionsActivity, overTimeEnd)
                    return
                }
                handleTimeToString()
                countdownTv.postDelayed(this, 1000)
            }
        })
    }

    // Back closes the screen at once, with no submit.
    override fun onBackPressed() {
        finish()
    }

    /**
     * 显示考试信息弹窗
     */
    fun showPopWindow(qaParentBean: QaParentBean) {
        // Screen width minus a 25dp margin on each side.
        val popwindowWidth = ScreenUtils.widthPixels(mActivity) - ScreenUtil.dip2px(25f) * 2
        // Dims the window. The dismiss listener below undoes it, whichever button closed the
        // popup.
        PopWindowUtil.setWindowAlpa(mActivity, true)
        JsPopupWindow.Builder()
                .setContext(mActivity)
                .setContentViewId(R.layout.popup_window_exam_before)
                .setWidth(popwindowWidth)
                .setOutSideCancle(false)
                .build()
                .setText(R.id.popTitleTv, qaParentBean.paperName.toString())
                .setText(R.id.numberOfQuestionsTv, qaParentBean.questionCount.toString())
                .setText(R.id.numberOfTimeTv, qaParentBean.examTime.toString())
                .setText(R.id.examAllScoreTv, qaParentBean.sumScore.toString())
                .setText(R.id.eligibilityCriteriaTv, qaParentBean.passScore.toString())
                .setOnWindowClickListener(R.id.backExamTv, object : JsPopupWindow.OnClickListener {
                    // Leaving here closes both the popup and the screen.
                    override fun onClick(popupWindow: PopupWindow?) {
                        popupWindow?.dismiss()
                        finish()
                    }
                })
                .setOnWindowClickListener(R.id.startExamTv, object : JsPopupWindow.OnClickListener {
                    override fun onClick(popupWindow: PopupWindow?) {
                        popupWindow!!.dismiss()
                        netStartExam()
                    }
                })
                .showAsLocation(titleView, Gravity.TOP, ScreenUtil.dip2px(25f), ScreenUtil.dip2px(150f))
                .setOnDismissListener {
                    PopWindowUtil.setWindowAlpa(mActivity, false)
                }
    }

    /**
     * 开始考试
     */
    private fun netStartExam() {
        // Without a logged-in user, the exam silently never starts.
        val userInfo = userInfo ?: return
        val map = HashMap<String, Any>()
        map.put("checkObjectID", userInfo.ID)
        map.put("ecpType", ecpType)
        map.put("paperID", paperID)
        showRevolveDialog("正在获取试题。。。")
        model.excBeginDoPaper(map, object : RequestListener {
            override fun onSuccess(datas: String?) {
                dismissRevolveDialog()
                val excBeginDoPaperBean = Gson().fromJson(datas, ExcBeginDoPaperBean::class.java)
                ecpNiD = excBeginDoPaperBean.ecpNiD
                eapNiD = excBeginDoPaperBean.eapNiD
                // qaParentBean is already set here, because the popup only appears after net()
                // succeeds. The countdown starts only once the ids exist, so a timeout can submit
                // with them.
                countdownTimeStart(qaParentBean!!)
                initViewPager()
            }

            override fun onFailure(code: Int, msg: String?) {
                dismissRevolveDialog()
            }

        })
    }

    // Each page is a new ItemDoingQuestionView, given the exam ids and the whole qaParentBean plus
    // its position.
    private fun initViewPager() {
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return data.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = ItemDoingQuestionView(container.context)
                view.eapNiD = eapNiD
                view.ecpNiD = ecpNiD
                view.setData(qaParentBean, position)
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }

            // The page view is its own key object, so identity comparison is enough.
            override fun isViewFromObject(view: View, obj: Any): Boolean {
                return view == obj
            }

        }
    }

    // Sends the paper id, both exam ids and the timeout flag. On success it opens the report with
    // the returned JSON and closes. On failure it shows the message, or a default text, and stays.
    fun commit(qaParentBean: QaParentBean, activity: BaseActivity, overTimeEnd: Int) {
        val map = HashMap<String, Any>()
        map.put("paperID", qaParentBean.paperID)
        map.put("ecpNiD", ecpNiD!!)
        map.put("eapNiD", eapNiD!!)
        map.put("overTimeEnd", overTimeEnd)
        activity.showRevolveDialog("正在提交")
        model.endExameAndGetReport(map, object : RequestListener {
            override fun onSuccess(datas: String?) {
                activity.dismissRevolveDialog()
                // The raw response body is passed on as the report data.
                TranscriptActivity.start(this@DoingQuestionsActivity, paperID, pagerType, isErr, datas!!)
                finish()
            }

            override fun onFailure(code: Int, msg: String?) {
                activity.dismissRevolveDialog()
                activity.showToast(msg ?: "提交失败")
            }

        })
    }

    /**
     * 时间转换成时分秒，且没有处理时间为负数的情况。
     */
    private fun handleTimeToString() {
        // For 3725 seconds: hours 1 becomes "01", minutes 2 becomes "02", seconds 5 becomes "05",
        // giving "01:02:05".
        sb.delete(0, sb.length)
        val j = countdownTime / 60 / 60
        sb.append(0)
        sb.append(j)
        sb.append(":")
        val m = countdownTime / 60 % 60
        if (m < 10) {
            sb.append(0)
        }
        sb.append(m)
        sb.append(":")
        val s = countdownTime % 60 % 60

        if (s < 10) {
            sb.append(0)
        }
        sb.append(s)
        countdownTv.text = sb.toString()
        // Lowering after display means the first call shows the full time.
        countdownTime--
    }

    // fastClick wraps the back button, so only the first of several rapid taps acts.
    override fun viewClick() {
        ClickUtil.fastClick(titleView.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finshActivity()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_doing_questions
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    // Moves one page forward from the current one.
    fun next() {
        viewPager.currentItem = viewPager.currentItem + 1
    }
}
