/*
 * Shows headline articles in a RecyclerView with pull-to-refresh and load-more paging. page holds
 * the last requested page: onRefresh resets it to 1 and clears mList, onLoadMore increments it,
 * and both ask HeadLinePersonage, which answers through onHeadLineSuccess or onHeadLineFailure.
 * Those callbacks end both the refresh and load-more animations, append results to mList, and step
 * page back when a later page is empty or a request fails. Opening an article needs a logged-in
 * user; otherwise the login screen opens instead.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.HeadLinesBean
import com.brarerio.yikao.listener.HeadLineListener
import com.brarerio.yikao.personage.HeadLinePersonage
import com.brarerio.yikao.ui.adapter.HeadLinesAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.view.MyTitleView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class HeadLinesActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener, HeadLineListener {
    /**
     * Built in initView over mList itself; the item click listener in viewClick is attached only
     * if this adapter already exists.
     */
    private var adaper: HeadLinesAdapter? = null
    /**
     * Passed to finishRefresh as its delay in milliseconds.
     */
    private val PULL_TIME_CODE = 100
    private var mList: MutableList<HeadLinesBean> = mutableListOf()
    private var headLinePersonage: HeadLinePersonage = HeadLinePersonage()
    /**
     * Page number of the most recent request; it starts at 1 and the rollback paths never leave it
     * below 1.
     */
    private var page: Int = 1

    override fun initView() {
        setTitleToober(findViewById<MyTitleView>(R.id.title_view), R.color.title_bg)
        findViewById<MyTitleView>(R.id.title_view).setTitleText(AppUtil.getString(R.string.headlines))
        findViewById<MyTitleView>(R.id.title_view).setLeftView(R.mipmap.ic_back)
        adaper = HeadLinesAdapter(mContext!!, mList)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adaper
        findViewById<SmartRefreshLayout>(R.id.pull_layout).setDragRate(0.8f)
        findViewById<SmartRefreshLayout>(R.id.pull_layout).setReboundDuration(300)
        findViewById<SmartRefreshLayout>(R.id.pull_layout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.pull_layout).setOnLoadMoreListener(this)
        // autoRefresh triggers onRefresh, which loads the first page when the screen opens.
        findViewById<SmartRefreshLayout>(R.id.pull_layout).autoRefresh()
    }

    override fun viewClick() {
        ClickUtil.fastClick(findViewById<MyTitleView>(R.id.title_view).getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                finshActivity()
            }
        })
        adaper?.setOnClickLitener(object : HeadLinesAdapter.OnItemClickListener {
            override fun onItemClickListener(articleID: Int) {
                // Without a logged-in user the tap goes to LoginActivity, and the article id is
                // not passed along.
                if (userInfo != null) {
                    mIntent = Intent(mContext, HeadLinesDetailActivity::class.java)
                    mIntent?.putExtra("articleID", articleID)
                    startActivityIntent(mIntent!!)
                } else if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
            }
        })
        ClickUtil.fastClick(findViewById<LinearLayout>(R.id.ll_search), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                mIntent = Intent(mContext, SearchHeadLineActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clearing and notifying before the request empties the list on screen at once, so page 1
        // results replace the old rows instead of adding to them.
        mList.clear()
        adaper?.notifyDataSetChanged()
        page = 1
        headLinePersonage.getHeadLinePageData("", page, this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Raised before the request; the callbacks lower it again if this page comes back empty or
        // fails.
        page++
        headLinePersonage.getHeadLinePageData("", page, this)
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun onHeadLineSuccess(datas: String?) {
        var listType = object : TypeToken<MutableList<HeadLinesBean>>() {}.type
        var list = Gson().fromJson<MutableList<HeadLinesBean>>(datas, listType)
        // Both loaders are finished on every success, because the same callback serves refresh and
        // load-more.
        findViewById<SmartRefreshLayout>(R.id.pull_layout).finishRefresh(PULL_TIME_CODE, true)
        findViewById<SmartRefreshLayout>(R.id.pull_layout).finishLoadMore()
        findViewById<SmartRefreshLayout>(R.id.pull_layout).getResources()
        // Page 1 comes from a refresh, which has already cleared mList, so its results start a
        // fresh list.
        if (page == 1) {
            if (list.size == 0) {
                showToast("暂无数据")
            } else {
                mList.addAll(list)
                adaper?.setData(mList)
            }
        } else {
            if (list.size == 0) {
                // Rolls back the page that returned nothing. For example, an empty page 3 sets
                // page to 2, so the next pull-up asks for page 3 again.
                --page
                if (page <= 0) page = 1
                showToast("到底了")
            } else {
                mList.addAll(list)
                adaper?.setData(mList)
            }
        }
    }

    override fun onHeadLineFailure(code: Int, msg: String?) {
        // A failure rolls back the same way; a failed refresh goes from 1 to 0 and is clamped back
        // to 1.
        --page
        if (page <= 0) page = 1
        findViewById<SmartRefreshLayout>(R.id.pull_layout).finishRefresh(PULL_TIME_CODE, true)
        findViewById<SmartRefreshLayout>(R.id.pull_layout).finishLoadMore()
        showDialog(msg!!, null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_hean_lines
    }
}
