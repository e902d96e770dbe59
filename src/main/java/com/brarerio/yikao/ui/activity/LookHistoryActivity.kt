/*
 * Lists the user's browsing history with pull-to-refresh, paged load-more and swipe-to-delete.
 * initView sets up the swipe menu, adapter and refresh layout, then calls autoRefresh, whose
 * onRefresh asks LookHistoryPersonage for page 1. Query results come back through the
 * OnQueryLookHistoryListener callbacks and are appended to lookHistoryList, which the adapter
 * displays. A swipe delete sends the item's lookID and position to removeLookHistory, and the
 * success callback drops that row.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.LookHistoryBean
import com.brarerio.yikao.listener.LookHistoryListener
import com.brarerio.yikao.personage.LookHistoryPersonage
import com.brarerio.yikao.ui.adapter.LookHistoryAdapter
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener
import kotlinx.android.synthetic.main.activity_look_history.*

/*
    查看浏览历史页面
 */
class LookHistoryActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener,
    LookHistoryListener.OnQueryLookHistoryListener, SwipeMenuItemClickListener, LookHistoryListener.OnRemoveLookHistoryListener {
    // An empty page means nothing more is available, so page steps back (never below 1) and the
    // next load-more asks for the same page again. For example, page 4 returns nothing, page
    // becomes 3, and the next onLoadMore requests 4 again. Results are appended, and both
    // indicators are closed, the refresh one after PULL_TIME_CODE.
    override fun onQueryLookHistorySucess(lookHistoryLists: List<LookHistoryBean>) {
        if (lookHistoryLists.size == 0){//没有更多数据了
            page--
            if (page <= 0){
                page = 1
            }
        }
        lookHistoryList.addAll(lookHistoryLists)
        pull_layout.finishRefresh(PULL_TIME_CODE, true)
        pull_layout.finishLoadMore()
        lookHistoryAdapter?.setData(lookHistoryList)
    }

    override fun onQueryLookHistoryFailure(code: Int, msg: String?) {
        // A failed request rolls page back the same way, with a floor of 1, so the failed page is
        // retried on the next load-more.
        page--
        if (page <= 0){
            page = 1
        }
        pull_layout.finishRefresh(PULL_TIME_CODE, true)
        pull_layout.finishLoadMore()
        showDialog(msg!!, null)
    }

    override fun onRemoveLookHistorySucess(position: Int?) {
        dismissRevolveDialog()
        // The position is the adapterPosition handed to removeLookHistory in onItemClick; nothing
        // is removed when the callback passes null.
        if (position != null) {
            lookHistoryList.removeAt(position)
        }
        lookHistoryAdapter?.setData(lookHistoryList)
    }

    override fun onRemoveLookHistoryFailure(code: Int, msg: String?) {
        dismissRevolveDialog()
        showDialog(msg!!, null)
    }

    override fun onItemClick(menuBridge: SwipeMenuBridge?) {
        menuBridge!!.closeMenu()
        val direction = menuBridge.direction
        val adapterPosition = menuBridge.adapterPosition
        val position = menuBridge.position
        // adapterPosition indexes lookHistoryList directly, because the adapter shows that list in
        // order.
        val lookHistoryBean = lookHistoryList[adapterPosition]//获取当前删除的浏览历史
        showRevolveDialog("删除中...")
        // The spinner stays up until one of the remove callbacks dismisses it.
        lookHistoryPersonage.removeLookHistory(lookHistoryBean.lookID, adapterPosition, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_look_history
    }

    private var lookHistoryAdapter : LookHistoryAdapter?= null
    private val lookHistoryPersonage = LookHistoryPersonage()
    private var page = 1
    // Delay in milliseconds passed to finishRefresh.
    private val PULL_TIME_CODE = 500
    private var lookHistoryList :MutableList<LookHistoryBean>  = ArrayList()

    override fun onHandlerMessage(message: Message, mContext: Context) {
    }

    override fun initView() {
        setTitleToober(title_view, R.color.title_bg)
        title_view.setLeftView(R.drawable.left_btn)
        title_view.setTitleText(AppUtil.getString(R.string.look_history_text))

        //设置滑动删除按钮
        val swipeMenuCreator = SwipeMenuCreator { _, rightMenu, position ->
            run {
                // Each row gets one red delete item on its right, 260 wide and as tall as the row.
                val widht = 260
                val width = ViewGroup.LayoutParams.MATCH_PARENT
                val deleteItem = SwipeMenuItem(mContext)
                deleteItem.setBackground(R.color.red)
                deleteItem.text = "删除"
                deleteItem.setTextColorResource(R.color.whift)
                deleteItem.width = widht
                deleteItem.height = width
                rightMenu.addMenuItem(deleteItem)
            }
        }
        recyclerView.setSwipeMenuCreator(swipeMenuCreator)

        //设置内容
        lookHistoryAdapter = LookHistoryAdapter(mContext!!, lookHistoryList)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.setSwipeMenuItemClickListener(this)
        recyclerView.adapter = lookHistoryAdapter

        //设置刷新
        pull_layout.setDragRate(0.8f)
        pull_layout.setReboundDuration(300)
        pull_layout.setOnRefreshListener(this)
        pull_layout.setOnLoadMoreListener(this)

        // Fires onRefresh, which performs the first load of page 1.
        pull_layout.autoRefresh()
    }

    override fun viewClick() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                finshActivity()
            }
        })
    }


    override fun onRefresh(refreshlayout: RefreshLayout) {
        // Resetting page and clearing the list before the query means refreshed results replace
        // the old ones instead of being appended to them.
        page = 1
        lookHistoryList.clear()
        lookHistoryAdapter?.notifyDataSetChanged()
        lookHistoryPersonage.queryLookHistory(page, this)
    }

    override fun onLoadMore(refreshlayout: RefreshLayout) {
        // page is advanced before the request, and the query callbacks roll it back if the page
        // comes back empty or fails.
        page++
        lookHistoryPersonage.queryLookHistory(page, this)
    }
}
