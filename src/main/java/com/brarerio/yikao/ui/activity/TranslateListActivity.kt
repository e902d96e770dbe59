/*
 * Paged list of the forwards of one circle post, chosen by the fcID extra. Pull-to-refresh
 * requests page 1 and replaces the adapter's data, while load-more requests the next page and
 * appends it. The count field selects the page to request. It also tells the shared callbacks
 * whether a reply belongs to a refresh or a load-more, so it must be set before each request.
 * autoRefresh at the end of initView triggers the first load.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.cricle.TranslateInfo
import com.brarerio.yikao.listener.CircleListener
import com.brarerio.yikao.personage.CirclePersonage
import com.brarerio.yikao.ui.adapter.circle.TranslateListAdapter
import com.brarerio.yikao.util.MyDecoration
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_translate_list.*

class TranslateListActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener, CircleListener.TranslateListListener {

    // Created in initView before any request is made, so the non-null assertions in the callbacks
    // hold.
    private var mAdapter: TranslateListAdapter? = null
    // Number of the page last requested, starting at 1.
    private var count = 1
    // Stays -1 when the extra is missing and is passed unchanged with every page request.
    private var fcID = -1

    override fun initView() {
        setTitleToober(translate_list_title)
        translate_list_title.setLeftView(R.mipmap.ic_back)
        translate_list_title.setTitleText(resources.getString(R.string.translate_list_title))
        mAdapter = TranslateListAdapter(this)
        translate_list_recycler.adapter = mAdapter
        translate_list_recycler.addItemDecoration(MyDecoration(this, 5))
        translate_list_recycler.layoutManager = LinearLayoutManager(mContext)
        fcID = intent.getIntExtra("fcID", -1)

        pull_layout.setDragRate(0.8f)
        pull_layout.setReboundDuration(300)
        pull_layout.setOnRefreshListener(this)
        pull_layout.setOnLoadMoreListener(this)
        // Load-more starts disabled; the first page that arrives enables it.
        pull_layout.setEnableLoadMore(false)
        // Starts the first load through onRefresh, which sets count to 1.
        pull_layout.autoRefresh()
    }

    override fun viewClick() {
        ClickUtil.fastClick(translate_list_title.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                finshActivity()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_translate_list
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting count makes the success callback replace the data rather than append. For
        // example, after pages 1 to 3 are loaded, a refresh asks for page 1 again.
        count = 1
        CirclePersonage.getInstance().getTranslateListInfo(fcID, count, this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // count moves forward before the request; the failure handler moves it back.
        count++
        CirclePersonage.getInstance().getTranslateListInfo(fcID, count, this)
    }

    override fun onGetTranslateListSuccess(dataList: ArrayList<TranslateInfo>) {

        // count decides the case: page 1 replaces the list and ends the refresh, and any later
        // page appends and ends the load-more.
        if (count == 1) {
            mAdapter!!.setNewData(dataList)
            pull_layout.finishRefresh()
        } else {
            mAdapter!!.addData(dataList)
            pull_layout.finishLoadMore()
        }
        // Load-more is enabled after any successful page, including an empty one.
        pull_layout.setEnableLoadMore(true)

    }

    override fun onGetTranslateListFail(code: Int, msg: String?) {
        showToast("获取失败code = $code msg = $msg")
        // A failed refresh keeps the current list. A failed load-more of page 3 sets count back to
        // 2, so the next load-more asks for page 3 again.
        if (count == 1) {
            pull_layout.finishRefresh()
        } else {
            count--
            pull_layout.finishLoadMore()
        }
    }
}
