/*
 * Shows system notices, page by page, in a pull-to-refresh RecyclerView. Refresh and load-more
 * gestures set the page counter and ask InformPersonage for that page, with this activity as the
 * callback. The success and failure callbacks step the counter back when nothing new arrived. They
 * append results to the list the adapter was built on and close the running gesture.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.SystemInfoBean
import com.brarerio.yikao.listener.InformListener
import com.brarerio.yikao.personage.InformPersonage
import com.brarerio.yikao.ui.adapter.SystemInformAdapter
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_system_inform.*

class SystemInformActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener, InformListener.OnSystemInformListener {

    override fun onHandlerMessage(message: Message, mContext: Context) {
    }

    //适配器
    private var systemInformAdapter: SystemInformAdapter? = null

    //个人数据类
    private val infromPersonage: InformPersonage = InformPersonage()

    //分页数据
    private var page = 1

    // The adapter gets this same list instance, so clearing or appending here changes what it
    // shows. A refresh empties it, and each successful page is added to its end.
    private var systemInfoBeanList: MutableList<SystemInfoBean> = emptyList<SystemInfoBean>().toMutableList()


    override fun initView() {
        setTitleToober(title_view)
        title_view.setLeftView(R.drawable.left_btn)
        title_view.setTitleText("系统通知")
        system_recycler.layoutManager = LinearLayoutManager(mContext)
        systemInformAdapter = SystemInformAdapter(mContext!!, systemInfoBeanList)
        system_recycler.adapter = systemInformAdapter
        pull_layout.setDragRate(0.8f)
        pull_layout.setReboundDuration(300)
        pull_layout.setOnRefreshListener(this)
        pull_layout.setOnLoadMoreListener(this)
        // Load-more stays off until the first successful response. The autoRefresh call below
        // starts onRefresh, which issues the first request for page 1.
        pull_layout.setEnableLoadMore(false)
        pull_layout.autoRefresh()
    }

    override fun viewClick() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                finshActivity()
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        // The list is cleared before the request goes out and the adapter is notified, so old
        // items are not shown while the reload is in progress.
        systemInfoBeanList.clear()
        systemInformAdapter?.notifyDataSetChanged()
        infromPersonage.getSystemInform(page, this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The counter moves forward before the request. The callbacks step it back on an empty or
        // failed page, so the next load-more asks for the same page again.
        page++
        infromPersonage.getSystemInform(page, this)
    }

    override fun onSystemInformSuccess(systemInfoBeanLists: List<SystemInfoBean>) {
        // Example: an empty result for page 3 drops page to 2, so the next load-more requests 3
        // again.
        if (systemInfoBeanLists.size == 0) {
            page--
        }
        // This keeps page at 1 or more. For an empty first page, page goes 1, then 0, then back to
        // 1.
        if (page <= 0) {
            page = 1
        }
        //数据加入总的数据
        systemInfoBeanList.addAll(systemInfoBeanLists)
        systemInformAdapter?.setData(systemInfoBeanList)
        pull_layout.setEnableLoadMore(true)
        // Both the refresh and the load-more are finished, since the callback is not told which
        // gesture started the request.
        pull_layout.finishRefresh(Api.PULL_TIME_CODE, true)
        pull_layout.finishLoadMore()
    }

    override fun onSystemInformFailure(code: Int, msg: String?) {
        // This undoes the increment made by onLoadMore. After a failed refresh, page goes 1 to 0
        // and is reset to 1.
        page--
        if (page <= 0) {
            page = 1
        }
        pull_layout.finishRefresh(Api.PULL_TIME_CODE, true)
        pull_layout.finishLoadMore()
        showDialog(msg!!, null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_system_inform
    }


}
