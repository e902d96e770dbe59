/*
 * Shows a paged list of the current user's exam records and opens a record's transcript when it is
 * tapped. initView builds the adapter over the shared `data` list and hooks pull-to-refresh and
 * load-more to net(). Refresh sets `page` back to 1 first, while load-more keeps it as it is.
 * net() sends the user ID and page index to QuestionBankModel. On success it clears `data` when
 * the page is 1, appends the parsed records, notifies the adapter and advances `page`.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Message
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.ExaminationRecordBean
import com.brarerio.yikao.model.QuestionBankModel
import com.brarerio.yikao.ui.adapter.ExaminationRecordAdapter
import com.brarerio.yikao.util.PullLayoutUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.base.BaseUtil
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_examination_record.*

/**
 * 考试记录
 */
class ExaminationRecordActivity:BaseActivity() {
    // Built over `data` in initView; net() changes `data` and then calls notifyDataSetChanged on
    // this adapter.
    lateinit var adapter:ExaminationRecordAdapter
    val model = QuestionBankModel()
    // Filled by net() and indexed by position in the click handler, so it must stay in step with
    // the adapter's rows.
    val data = ArrayList<ExaminationRecordBean>()
    // Next page to request, starting at 1. It is reset by refresh and incremented after each
    // successful load, e.g. after pages 1 and 2 have loaded it is 3.
    var page = 1
    override fun initView() {
        setTitleToober(titleView, R.color.title_bg)
        titleView.setLeftView(R.mipmap.ic_back)
        titleView.setTitleText(AppUtil.getString(R.string.examination_record_text))
        PullLayoutUtil.init(refreshLayout)
        adapter = ExaminationRecordAdapter(data)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                // Set before net() so the response clears the old records instead of appending to
                // them.
                page = 1
                net()
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // Uses the current page, which already points past the last page that loaded.
                net()
            }
        })
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                // Position i indexes straight into `data`, which relies on `data` and the
                // adapter's rows being in the same order.
                val bean = data[i]
                val paperID = bean.paperID
                // The report object is turned into a JSON string so it can be passed to
                // TranscriptActivity.start.
                val report = Gson().toJson(bean.exameReport)
                TranscriptActivity.start(this@ExaminationRecordActivity,paperID,-1,false,report)
            }
        })
    }

    fun net(){
        val map = HashMap<String, Any>()
        // getUserInfo() is forced non-null here, so a user must be logged in before any load.
        map["checkObjectID"] = BaseUtil().getUserInfo()!!.ID
        map["pageIndex"] = page
        model.getExameRecordPageData(map,object : RequestListener {
            override fun onSuccess(datas: String?) {
                PullLayoutUtil.loadCompleted(refreshLayout)
                // Clearing happens inside the callback, so the old records stay on screen until
                // page 1 arrives.
                if (page == 1){
                    data.clear()
                }
                // A null or empty body adds nothing, but the adapter is still notified and `page`
                // still advances.
                if (datas != null && datas.isNotEmpty()) {
                    val list =
                        Gson().fromJson<ArrayList<ExaminationRecordBean>>(datas, object :
                            TypeToken<ArrayList<ExaminationRecordBean>>() {}.type)
                    data.addAll(list)
                }
                adapter.notifyDataSetChanged()
                page++
            }

            override fun onFailure(code: Int, msg: String?) {
                // `page` is not changed on failure, so the next load-more asks for the same page
                // again.
                PullLayoutUtil.loadCompleted(refreshLayout)
            }
        })
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun viewClick() {
        ClickUtil.fastClick(titleView.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                finshActivity()
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_examination_record
}
