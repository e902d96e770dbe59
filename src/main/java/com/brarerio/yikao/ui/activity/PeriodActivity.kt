/*
 * Lists period records page by page with pull-to-refresh and load-more, and shows the total hours
 * and minutes above the list. Refresh and load-more both call PeriodPersonage.queryPeriodList with
 * the current page, and the results return through onPeriodSuccess or onPeriodFailure. mList is
 * the one list shared with PeriodAdapter: a refresh clears it, and each successful page is
 * appended to it. page is advanced before a load-more request and rolled back when that request
 * fails or returns nothing, so the next load-more asks for the same page again.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.PeriodBean
import com.brarerio.yikao.bean.Record
import com.brarerio.yikao.listener.PeriodListener
import com.brarerio.yikao.personage.PeriodPersonage
import com.brarerio.yikao.ui.adapter.PeriodAdapter
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_period.*

class PeriodActivity : BaseActivity(), OnLoadMoreListener, OnRefreshListener, PeriodListener {
    // This is the same instance given to the adapter, so clearing or appending here changes what
    // the adapter shows.
    private var mList: MutableList<Record> = emptyList<Record>().toMutableList()
    private var adapter: PeriodAdapter? = null
    private val periodPersonage = PeriodPersonage()
    private var page = 1
    override fun initView() {
        setTitleToober(title_view, R.color.title_bg)
        title_view.setTitleText(AppUtil.getString(R.string.cumulativeTime_text))
        title_view.setLeftView(R.mipmap.ic_back)
        adapter = PeriodAdapter(mContext!!, mList)
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(mContext!!)
        recyclerView.adapter = adapter
        pull_layout.setDragRate(0.8f)
        pull_layout.setReboundDuration(300)
        pull_layout.setOnRefreshListener(this)
        pull_layout.setOnLoadMoreListener(this)
        // autoRefresh fires onRefresh, which loads the first page when the screen opens.
        pull_layout.autoRefresh()
    }

    override fun viewClick() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                finshActivity()
            }
        })

        adapter?.setOnClickLitener(object : PeriodAdapter.OnItemClickListener {
            override fun onItemClickListener(name: String) {

            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        // Clearing before the request stops a refreshed first page from being appended after old
        // rows.
        mList.clear()
        adapter?.notifyDataSetChanged()
        periodPersonage.queryPeriodList(page, this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        periodPersonage.queryPeriodList(page, this)
    }

    override fun onPeriodSuccess(periodBean: PeriodBean) {
        // An empty or missing recordList undoes the increment from onLoadMore; for example, if
        // page 3 comes back empty, page drops to 2 and the next load-more asks for 3 again.
        if (periodBean.recordList != null) {
            if (periodBean.recordList!!.size == 0) {
                page--
            }
        }else{
            page--
        }
        // An empty first page would drop page to 0, so it is clamped back to 1.
        if (page <= 0) {
            page = 1
        }
        if (periodBean.recordList != null) {
            mList.addAll(periodBean.recordList!!)
        }
        adapter?.setData(mList)
        tv_hour.text = periodBean.hours.toString()
        tv_integral.text = periodBean.minutes.toString()

        // Both finish calls run because this one callback answers either a refresh or a load-more.
        pull_layout.finishRefresh(Api.PULL_TIME_CODE, true)
        pull_layout.finishLoadMore()
    }

    override fun onPeriodFailure(code: Int, msg: String?) {
        // On failure the page is rolled back the same way and clamped to 1, so the failed page is
        // requested again next time.
        page--
        if (page <= 0) {
            page = 1
        }
        pull_layout.finishRefresh(Api.PULL_TIME_CODE, true)
        pull_layout.finishLoadMore()
        showDialog(msg!!,null)
    }

    override fun getLayoutId(): Int = R.layout.activity_period
    override fun onHandlerMessage(message: Message, mContext: Context) {

    }
}
