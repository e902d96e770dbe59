/*
 * Shows a paged list of AgreeInfo entries for the fcID passed in the intent, loaded through
 * CirclePersonage. Pull-to-refresh resets the page counter to 1 and load-more advances it; both
 * pass this activity as the result listener. Each callback reads the counter to choose between
 * replacing and appending data, and which finish call to make. A failed load-more rolls the
 * counter back, so the next attempt asks for the same page.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.cricle.AgreeInfo
import com.brarerio.yikao.listener.CircleListener
import com.brarerio.yikao.personage.CirclePersonage
import com.brarerio.yikao.ui.adapter.circle.AgreeListAdapter
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_agree_list.*

class AgreeListActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener,
    CircleListener.AgreeListListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_agree_list
    }

    private var mAdapter: AgreeListAdapter? = null
    // The 1-based page number of the most recent request; the callbacks rely on it to tell a
    // refresh from a load-more.
    private var count = 1
    // Stays -1 when the intent has no "fcID" extra, and is sent to the request unchanged.
    private var fcID = -1

    override fun viewClick() {
        ClickUtil.fastClick(agree_list_title.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finshActivity()
            }
        })
    }


    override fun initView() {
        setTitleToober(agree_list_title)
        agree_list_title.setLeftView(R.mipmap.ic_back)
        agree_list_title.setTitleText(resources.getString(R.string.agree_list_title))
        mAdapter = AgreeListAdapter(this)
        agree_list_recycler.adapter = mAdapter
        agree_list_recycler.layoutManager = LinearLayoutManager(mContext)

        fcID = intent.getIntExtra("fcID", -1)

        pull_layout.setDragRate(0.8f)
        pull_layout.setReboundDuration(300)
        pull_layout.setOnRefreshListener(this)
        pull_layout.setOnLoadMoreListener(this)
        // Load-more starts disabled; the first page that arrives enables it.
        pull_layout.setEnableLoadMore(false)
        // Triggers onRefresh, which issues the first request for page 1.
        pull_layout.autoRefresh()
    }


    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        count = 1
        CirclePersonage.getInstance().getAgreeListInfo(fcID, count, this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        count++
        CirclePersonage.getInstance().getAgreeListInfo(fcID, count, this)
    }

    override fun onGetAgreeListSuccess(info: java.util.ArrayList<AgreeInfo>) {
        // For example, after two load-mores count is 3, so the result is appended and
        // finishLoadMore is called.
        if (count == 1) {
            mAdapter!!.setNewData(info)
            pull_layout.finishRefresh()
        } else {
            mAdapter!!.addData(info)
            pull_layout.finishLoadMore()
        }
        // Load-more is switched on after every successful response, including one that returns an
        // empty list.
        pull_layout.setEnableLoadMore(true)
    }

    override fun onGetAgreeListFail(code: Int, msg: String?) {
        showToast("获取失败code = $code msg = $msg")
        if (count == 1) {
            pull_layout.finishRefresh()
        } else {
            // For example, if page 3 fails, count drops back to 2 and the next load-more requests
            // page 3 again.
            count--
            pull_layout.finishLoadMore()
        }
    }


}
