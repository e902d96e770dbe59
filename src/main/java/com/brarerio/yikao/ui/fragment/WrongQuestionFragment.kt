/*
 * Lists the current user's wrongly answered exam questions for one paper type, paged through
 * pull-to-refresh and load-more. get() stores the paper type in the arguments, and net() reads it
 * back on every request. net() then posts the page, type and user ID to QuestionBankModel. On
 * success it replaces or appends to the adapter's items, depending on whether page is 1. Tapping
 * an item opens AnalyzeActivity with that question as JSON.
 */
package com.brarerio.yikao.ui.fragment

import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.ErrEaxmBean
import com.brarerio.yikao.bean.ZhenTiBean
import com.brarerio.yikao.model.QuestionBankModel
import com.brarerio.yikao.ui.activity.AnalyzeActivity
import com.brarerio.yikao.ui.adapter.ErrEaxmAdapter
import com.brarerio.yikao.util.PullLayoutUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.base.BaseUtil
import com.solrirel.basemodule.base.LazyFragment
import com.solrirel.basemodule.listener.RequestListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_wrong_question.*

class WrongQuestionFragment : LazyFragment() {

    lateinit var adapter: ErrEaxmAdapter

    // Next page to request: refresh resets it to 1 and each success advances it; for example,
    // loading page 1 makes it 2, then load-more fetches 2 and it becomes 3.
    private var page = 1
    // Filled from the arguments in net(), so a click before the first request uses CHAPTER_TEST.
    private var paperType: Int = ZhenTiBean.CHAPTER_TEST
    private val questionBankModel = QuestionBankModel()

    // List handed to the adapter; clicks read it by position, so it must hold the rows the adapter
    // shows.
    val data = ArrayList<ErrEaxmBean>()


    companion object {
        // Key under which get() stores the paper type; net() reads it back, with CHAPTER_TEST as the
        // default.
        private const val PAPER_TYPE = "pagerType"

        // Factory that sets the arguments, which net() dereferences with !!.
        fun get(paperType: Int): WrongQuestionFragment {
            val fragment = WrongQuestionFragment()
            val bundle = Bundle()
            bundle.putInt(PAPER_TYPE, paperType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_wrong_question
    override fun initUiAndListener() {
        PullLayoutUtil.initWithOutAutoRefresh(refreshLayout, true)

        adapter = ErrEaxmAdapter(data)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                net()
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // No page change here, because page already points past the last page loaded.
                net()
            }
        })

        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

                val bean = data[position]
                // The clicked bean is sent as Gson JSON together with the paper type currently in
                // effect.
                AnalyzeActivity.start(context!!, Gson().toJson(bean), paperType, 0)
            }
        })
    }

    override fun net() {

        // Without a logged-in user no request is sent.
        val userInfo = BaseUtil().getUserInfo() ?: return
        paperType = arguments!!.getInt(WrongQuestionFragment.PAPER_TYPE, ZhenTiBean.CHAPTER_TEST)
        val map = HashMap<String, Any>()

        map["pageIndex"] = page
        map["paperType"] = paperType
        map["checkObjectID"] = userInfo.ID

        questionBankModel.getExameErrorQaPageData(map, object : RequestListener {
            override fun onSuccess(datas: String?) {

                // The synthetic view reference can be null once the view is gone, so the callback
                // stops before touching it or the adapter.
                if (null == refreshLayout) {
                    return
                }
                PullLayoutUtil.loadCompleted(refreshLayout)

                val type = object : TypeToken<ArrayList<ErrEaxmBean>>() {

                }.type

                if (!datas.isNullOrEmpty()) {
                    var list = Gson().fromJson<ArrayList<ErrEaxmBean>>(datas, type)
                    // Page 1 replaces the shown items so a refresh drops old rows; later pages
                    // append.
                    if (page == 1) {
                        adapter.replaceData(list)
                    } else {
                        adapter.addData(list)
                    }
                }

                // Advances even when the reply is empty, so further load-more calls ask for later
                // pages.
                page++
            }

            override fun onFailure(code: Int, msg: String?) {
                // Page is left as it was, so the next pull retries the same page.
                PullLayoutUtil.loadCompleted(refreshLayout)
            }
        })
    }
}
