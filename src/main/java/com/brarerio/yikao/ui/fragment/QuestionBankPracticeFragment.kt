/*
 * Shows a paged list of one student's practice records, fetched through QuestionBankModel and
 * parsed from JSON into the data list that the adapter displays. Pull-to-refresh resets page to 1
 * and calls net(), while load-more calls net() with the current page. Each successful response
 * advances page by one. Tapping a row opens TranscriptActivity for that row's record.
 */
package com.brarerio.yikao.ui.fragment

import android.content.Context
import android.os.Message
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.QuestionBankPracticeBean
import com.brarerio.yikao.model.QuestionBankModel
import com.brarerio.yikao.ui.activity.TranscriptActivity
import com.brarerio.yikao.ui.adapter.QuestionBankPracticeAdapter
import com.brarerio.yikao.util.PullLayoutUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.base.BaseFragment
import com.solrirel.basemodule.listener.RequestListener
import kotlinx.android.synthetic.main.fragment_question_bank_practice.*

class QuestionBankPracticeFragment : BaseFragment() {

    val model = QuestionBankModel()
    // Next page to request; it only moves forward after a successful load, so a failed request is
    // retried with the same pageIndex.
    var page = 1
    val data = arrayListOf<QuestionBankPracticeBean>()
    lateinit var adapter: QuestionBankPracticeAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_question_bank_practice
    }

    override fun onHandlerMessages(message: Message, mContext: Context) {
    }

    override fun initView() {
        PullLayoutUtil.init(refreshLayout)
        adapter = QuestionBankPracticeAdapter(data)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            // For example, after pages 1 and 2 have loaded, page is 3; refresh sets it back to 1
            // so the success handler clears the old rows.
            page = 1
            net()
        }
        refreshLayout.setOnLoadMoreListener {
            net()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = data[position]
            TranscriptActivity.start(context!!, bean.eapNiD, true)
        }
    }

    override fun viewClick() {
    }

    fun net() {
        val map = hashMapOf<String, Any>()
        // The student id comes from the host activity's intent; if the extra is missing, 0 is
        // sent.
        map["studentID"] = activity!!.intent.getIntExtra("studentId", 0)
        map["pageIndex"] = page
        model.getStudentQaStudyDataList(map, object : RequestListener {
            override fun onSuccess(datas: String?) {
                PullLayoutUtil.loadCompleted(refreshLayout)
                // Clearing in the callback rather than before the request keeps the old rows
                // visible until the new first page arrives.
                if (page == 1) {
                    data.clear()
                }
                // A null or empty body adds no rows but still advances page.
                if (datas != null && datas.isNotEmpty()) {
                    val type = object : TypeToken<ArrayList<QuestionBankPracticeBean>>() {}.type
                    val list: ArrayList<QuestionBankPracticeBean> = Gson().fromJson(datas, type)
                    data.addAll(list)
                }
                adapter.notifyDataSetChanged()
                page++
            }

            override fun onFailure(code: Int, msg: String?) {
                // Only the refresh or load indicator is stopped; data and page stay unchanged.
                PullLayoutUtil.loadCompleted(refreshLayout)
            }
        })
    }

}
