/*
 * Shows a paged list of store goods for category mType and keeps it in step with pull-to-refresh
 * and load-more gestures. initView wires up the adapter and the refresh layout, then asks
 * StorePersonage for page 1. Every later request also goes through obtainStoreInfo, with this
 * fragment as the listener. The isRefresh and isLoadMore flags are set just before a request. They
 * tell the shared success and failure callbacks whether to clear the list, which indicator to
 * finish, and how to adjust pageIndex.
 */
package com.brarerio.yikao.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.Goods
import com.brarerio.yikao.listener.StoreListener
import com.brarerio.yikao.personage.StorePersonage
import com.brarerio.yikao.ui.activity.GoodsDetailActivity
import com.brarerio.yikao.ui.activity.LoginActivity
import com.brarerio.yikao.ui.adapter.StoreAdapter
import com.solrirel.basemodule.base.BaseFragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_recycler_view.*

class VideoStoreFragment : BaseFragment(), StoreListener, OnRefreshListener, OnLoadMoreListener {
    // Category passed to every obtainStoreInfo call; initView reads it for the first request, so
    // it must be set before initView runs to change that request.
    var mType = 1
    // Page of the latest request: onRefresh sets it to 1, onLoadMore raises it, and a failed
    // load-more lowers it again.
    private var pageIndex = 1

    // Goods shown in the list, handed to the adapter in initView; clicks look items up here by
    // adapter position.
    var mStoreList: ArrayList<Goods> = arrayListOf()

    var mAdapter: StoreAdapter? = null

    private var storePersonage = StorePersonage()

    var mSearch: String = ""

    // True from onLoadMore until its callback arrives; tells the callbacks to finish the load-more
    // indicator and to handle pageIndex and empty pages.
    private var isLoadMore = false

    // True from onRefresh until its callback arrives; makes a successful reply clear the old items
    // before adding the new page.
    private var isRefresh = false

    override fun getLayoutId(): Int = R.layout.fragment_recycler_view

    override fun initView() {
        //课程列表适配器
        mAdapter = StoreAdapter(mContext!!, mStoreList)
        //课程列表点击
        mAdapter?.setOnClickLitener(object : StoreAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                // Without a logged-in user the tap opens the login screen instead of the detail
                // page.
                if (userInfo == null) {
                    val intent: Intent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(intent)
                } else {
                    val intent = Intent(activity, GoodsDetailActivity::class.java)
                    var bundle = Bundle()
                    // The Goods travels as a Serializable inside a nested Bundle, both under the
                    // key "goods", so the receiving screen must unwrap the bundle extra first.
                    bundle.putSerializable("goods", mStoreList.get(position))
                    intent.putExtra("goods", bundle)
                    startActivity(intent)
                }


            }
        })
        //rv
        fragmentRecyclerView.layoutManager = LinearLayoutManager(mContext)
        fragmentRecyclerView.adapter = mAdapter

        //设置拖动比率
        fragmentRefreshLayout.setDragRate(0.8f)
        //设置回弹动画时长（毫秒）
        fragmentRefreshLayout.setReboundDuration(300)
        //设置监听
        fragmentRefreshLayout.setOnRefreshListener(this)
        fragmentRefreshLayout.setOnLoadMoreListener(this)
        //设置是否启用上拉加载刷新
        fragmentRefreshLayout.setEnableRefresh(true)
        fragmentRefreshLayout.setEnableLoadMore(true)

        // This first load sets neither flag, so its success just appends to the empty list.
        storePersonage.obtainStoreInfo(
            "", mType, pageIndex,
            this
        )
    }

    /**
     * 获取课程列表成功
     */
    override fun obtainStoreSuccess(storeList: ArrayList<Goods>) {
        //刷新
        if (isRefresh) {
            fragmentRefreshLayout.finishRefresh()
            //清空列表
            mStoreList.clear()
            isRefresh = false
        }
        //加载
        if (isLoadMore) {
            fragmentRefreshLayout.finishLoadMore()
            // An empty page means there is no more data, so load-more stays off until onRefresh
            // turns it back on.
            if (storeList.size == 0) {
                fragmentRefreshLayout.setEnableLoadMore(false)
            }
            isLoadMore = false
        }
        // Appends in every case; after a refresh the list was cleared above, so it then holds only
        // page 1.
        mStoreList.addAll(storeList)

        mAdapter!!.notifyDataSetChanged()
    }

    // 获取课程列表失败
    override fun obtainStoreFailure(code: Int, errorMsg: String?) {
        //刷新
        if (isRefresh) {
            fragmentRefreshLayout.finishRefresh()
            isRefresh = false
        }
        //加载
        if (isLoadMore) {
            fragmentRefreshLayout.finishLoadMore()
            // Undoes the increment from onLoadMore so the next pull retries the same page; for
            // example, a failed page 3 leaves pageIndex at 2, and the next load-more asks for 3
            // again.
            pageIndex--
            isLoadMore = false
        }
    }

    //加载更多
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isLoadMore = true
        pageIndex++
        storePersonage.obtainStoreInfo(
            "", mType, pageIndex,
            this
        )
    }

    //刷新
    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        pageIndex = 1 // 重置到第一页
        // Load-more is re-enabled right after this request, undoing any switch-off from an earlier
        // empty page, since paging starts over.
        storePersonage.obtainStoreInfo(
            "", mType, pageIndex,
            this
        )
        //重置上拉加载
        fragmentRefreshLayout.setEnableLoadMore(true)
    }

    override fun viewClick() {
    }

    override fun onHandlerMessages(message: Message, mContext: Context) {
    }

}
