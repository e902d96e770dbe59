/*
 * Shows a pull-to-refresh, paged list of lives and opens a chosen one, or the login page when no
 * user is signed in. A refresh or load-more request passes the current pageIndex to
 * LiveOnlinePersonage, with this activity as the callback. A successful reply is stored as raw
 * JSON in datas and handed to handlerHelper. The page is then parsed in onHandlerMessage and
 * appended to mList, which the adapter displays. A failed reply rolls pageIndex back.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.app.MainApplication
import com.brarerio.yikao.bean.Live
import com.brarerio.yikao.bean.LiveOnlineBean
import com.brarerio.yikao.listener.LiveOnlineListener
import com.brarerio.yikao.personage.LiveOnlinePersonage
import com.brarerio.yikao.ui.adapter.LiveonlineAdapter
import com.google.gson.Gson
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.StringUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_live_online.*

/**
 * 点播列表
 */
class LiveOnlineActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener, LiveOnlineListener.OnLiveOnlineListener {
    // Holds every row loaded so far across pages; it is the same list handed to the adapter, so it
    // is cleared only on refresh.
    private var mList = mutableListOf<Live>()
    private val liveOnlinePersonage = LiveOnlinePersonage()
    private var adapter: LiveonlineAdapter? = null
    // One-based page to request next; a failed request rolls it back, never below 1.
    private var pageIndex = 1
    // Total row count reported by the last parsed page; load-more stops once mList reaches it.
    private var sumCount = 0
    // Holds the last successful JSON reply between onLiveOnlineSucess and onHandlerMessage.
    private var datas = ""
    // Passed as the delay argument to finishRefresh.
    private val PULL_TIME_CODE = 100
    override fun getLayoutId(): Int {
        return R.layout.activity_live_online
    }

    override fun initView() {
        this.setTitleToober(title_view, R.color.title_bg)
        title_view.setTitleText(AppUtil.getString(R.string.onlineLive))
        title_view.setLeftView(R.mipmap.ic_back)
        adapter = LiveonlineAdapter(mContext!!,mList)
        recyclerView.layoutManager = LinearLayoutManager(mContext!!)
        recyclerView.adapter = adapter
        pull_layout.setDragRate(0.8f)
        pull_layout.setReboundDuration(300)
        pull_layout.setOnRefreshListener(this)
        pull_layout.setOnLoadMoreListener(this)
        pull_layout.setEnableLoadMore(true)
        // Triggers onRefresh, so the first page is fetched here rather than in a separate call.
        pull_layout.autoRefresh()
        

    }

    override fun viewClick() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object :ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                finshActivity()
            }
        })
        ClickUtil.fastClick(title_view.getRightView(), object :ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {

            }
        })
        adapter?.setOnClickLitener(object :LiveonlineAdapter.OnItemClickListener{
            override fun onItemClickListener( url:String,lvID:String) {
                if (userInfo != null){
                    mIntent = Intent(mContext, OnLineLiveActivity::class.java)
                    mIntent?.putExtra("url",url)
                    mIntent?.putExtra("lvID",lvID)
                    startActivityIntent(mIntent!!)
                }else if (userInfo== null){
                    mIntent = Intent(mContext,LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                }
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clearing before resetting pageIndex keeps old rows from mixing with page 1 of the new
        // reply.
        mList.clear()
        adapter?.setData(mList)
        pageIndex=1
        liveOnlinePersonage.getLiveList(MainApplication.homeTypeId,pageIndex,this)

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pull_layout.finishRefresh(PULL_TIME_CODE, true)
        pull_layout.finishLoadMore()
        pull_layout.resources
        // For example, with 20 rows loaded and sumCount 20, only the toast is shown and no request
        // is sent.
        if (mList.size.equals(sumCount)){
            showToast("到底了")
        }else {
            pageIndex++
            liveOnlinePersonage.getLiveList(MainApplication.homeTypeId,pageIndex,this)
        }

    }



    override fun onHandlerMessage(message: Message, mContext: Context) {
        // Parses only for message 0 and only when a reply was stored.
        if (message.what == 0&&!StringUtil.isEmpty(datas)){
            val bean = Gson().fromJson(datas,LiveOnlineBean::class.java)
            sumCount =bean.sumCount
            val list = bean.dataList
            // Appends rather than replaces, so each load-more page extends the list.
            mList.addAll(list)
            adapter?.setData(mList)

        }
    }

    override fun onLiveOnlineSucess(datas: String) {
        pull_layout.finishRefresh(PULL_TIME_CODE, true)
        pull_layout.finishLoadMore()
        pull_layout.resources
        this.datas = datas
        handlerHelper?.sendEmptyMessage(0)
    }

    override fun onLiveOnlineFail(code: Int, msg: String?) {
        // Undoes the increment from onLoadMore; for example 3 becomes 2, while 1 drops to 0 and is
        // clamped back to 1.
        pageIndex--
        if (pageIndex<=0){
            pageIndex=1
        }
        pull_layout.finishRefresh(PULL_TIME_CODE, true)
        pull_layout.finishLoadMore()
    }
}
