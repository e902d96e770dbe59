/*
 * Shows one list of circle posts for the search type stored in its arguments. It fetches the list
 * page by page through CirclePersonage, using pull-to-refresh and load-more, and handles taps on
 * rows and on their like, translate, comment and detail views. The counter count decides whether a
 * result replaces the list (page 1) or is appended. mClickPosition remembers the last tapped row,
 * and the like, comment and LikeEvent handlers all edit that row. EventBus registration in
 * initUiAndListener is paired with unregistering in onDestroy.
 */
package com.brarerio.yikao.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.cricle.CircleInfo
import com.brarerio.yikao.event.LikeEvent
import com.brarerio.yikao.event.SendEvent
import com.brarerio.yikao.listener.CircleListener
import com.brarerio.yikao.personage.CirclePersonage
import com.brarerio.yikao.ui.activity.CircleDetailActivity
import com.brarerio.yikao.ui.activity.LoginActivity
import com.brarerio.yikao.ui.adapter.circle.CircleAdapter
import com.brarerio.yikao.ui.dialog.CommentDialog
import com.brarerio.yikao.util.CircleUtil
import com.brarerio.yikao.util.MyDecoration
import com.solrirel.basemodule.base.LazyFragment
import com.solrirel.basemodule.util.AppUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleListFragment : LazyFragment(), OnRefreshListener, OnLoadMoreListener, CircleListener.HomeCircleListener, CircleListener.AgreeListener, CommentDialog.CommitCommentStateListener {
    /**
     * Page number of the latest request: 1 replaces the list and higher values append to it. A
     * failed load-more steps it back, so the next attempt asks for the same page again.
     */
    private var count = 1
    private var mAdapter: CircleAdapter? = null
    /**
     * Index of the row last tapped by a logged-in user. It is read later by onAgreeSuccess,
     * onCommitSuccess and onItemChange.
     */
    private var mClickPosition: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.circle_list_layout
    }

    /**
     * Set from the arguments in net(). Until then it stays 0, so any earlier refresh would request
     * type 0.
     */
    private var mSearchType: Int = 0

    override fun initUiAndListener() {
        // Unregistered in onDestroy.
        EventBus.getDefault().register(this)
        mAdapter = CircleAdapter(mContext!!)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        view!!.findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(MyDecoration(mContext!!,1))
        view!!.findViewById<RecyclerView>(R.id.recycler_view)
                .layoutManager = LinearLayoutManager(mContext)
        view!!.findViewById<SmartRefreshLayout>(R.id.pull_layout).setDragRate(0.8f)
        view!!.findViewById<SmartRefreshLayout>(R.id.pull_layout).setReboundDuration(300)
        view!!.findViewById<SmartRefreshLayout>(R.id.pull_layout).setOnRefreshListener(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.pull_layout).setOnLoadMoreListener(this)
        mAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Without user info the login screen opens and mClickPosition is left unchanged.
                if (AppUtil.getUserInfo() == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {
                    mClickPosition = position
                    val info = adapter.data[position] as CircleInfo
                    mIntent = Intent(mContext, CircleDetailActivity::class.java)
                    // The detail screen receives only the post id, under the key "fcID".
                    mIntent!!.putExtra("fcID", info.fcID)
                    mContext!!.startActivity(mIntent)
                }

            }
        })
        mAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                if (AppUtil.getUserInfo() == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {

                    mClickPosition = position
                    val info = adapter.data[position] as CircleInfo
                    // Like and comment pass this fragment, which implements AgreeListener and
                    // CommitCommentStateListener, while translateHandle gets only the post.
                    when (view.id) {
                        R.id.iv_agree, R.id.tv_agree -> CircleUtil.agreeHandle(mContext!!, info, this@CircleListFragment)
                        R.id.iv_translate, R.id.tv_translate -> CircleUtil.translateHandle(mContext!!, info)
                        R.id.iv_comment, R.id.tv_comment -> CircleUtil.commentHandle(mContext!!, info, this@CircleListFragment)
                        R.id.frame, R.id.translate_layout -> {
                            mIntent = Intent(mContext, CircleDetailActivity::class.java)
                            mIntent!!.putExtra("fcID", info.fcID)
                            mContext!!.startActivity(mIntent)
                        }
                    }
                }
            }
        }
        )
    }

    override fun net() {
        // Reads the type and then reloads from page 1, which is why onSendSuccess can simply call
        // net().
        mSearchType = arguments!!.getInt(SEARCH_TYPE, 0)
        onRefresh(view!!.findViewById<SmartRefreshLayout>(R.id.pull_layout))

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItemChange(event: LikeEvent) {
        // All three pages are registered, so only the page whose type matches the selected index
        // acts on the event. For example, with index 1 selected, pages 0 and 2 return at once.
        if (CircleFragment.Companion.viewpagerPosition != arguments!!.getInt(SEARCH_TYPE, 0)) {
            return
        } else {
            // A null info removes the row at mClickPosition. Otherwise that row is replaced only
            // when its fcID matches the event's.
            if (event.info == null) {
                mAdapter!!.remove(mClickPosition)
                mAdapter!!.notifyDataSetChanged()
            } else {
                if ((mAdapter!!.data[mClickPosition] as CircleInfo).fcID == event.info!!.fcID) {
                    mAdapter!!.data[mClickPosition] = event.info
                    mAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendSuccess(event: SendEvent) {
        // After a post is sent, the list reloads from page 1.
        net()
    }


    //获取到圈子数据
    override fun onGetHomeCircleSuccess(dataList: ArrayList<CircleInfo>) {
        // count 1 means this result answers a refresh: the data replaces the list and the refresh
        // indicator stops. Any higher count appends the data and stops the load-more indicator
        // instead.
        if (count == 1) {
            mAdapter!!.setNewData(dataList)
            view!!.findViewById<SmartRefreshLayout>(R.id.pull_layout).finishRefresh()
        } else {
            mAdapter!!.addData(dataList)
            view!!.findViewById<SmartRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
    }

    override fun onGetHomeCircleFail(code: Int, msg: String?) {
        AppUtil.showToast("获取圈子信息失败code = " + code + " msg = " + msg)

        // A failed refresh keeps count at 1. A failed load-more undoes its increment: a failure
        // while fetching page 3 sets count back to 2.
        if (count == 1) {
            view!!.findViewById<SmartRefreshLayout>(R.id.pull_layout).finishRefresh()
        } else {
            count--
            view!!.findViewById<SmartRefreshLayout>(R.id.pull_layout).finishLoadMore()
        }
    }

    //点赞操作回调
    override fun onAgreeSuccess() {
        // The row's like state is toggled locally instead of reloading the list. A row with
        // isDianZan 1 and 5 likes becomes 0 and 4; otherwise it becomes 1 and the count goes up by
        // one.
        AppUtil.showToast("操作成功")
        //更改当前点击当的数据
        if ((mAdapter!!.data[mClickPosition] as CircleInfo).isDianZan == 1) {
            (mAdapter!!.data[mClickPosition] as CircleInfo).isDianZan = 0
            (mAdapter!!.data[mClickPosition] as CircleInfo).likeCount--
        } else {
            (mAdapter!!.data[mClickPosition] as CircleInfo).isDianZan = 1
            (mAdapter!!.data[mClickPosition] as CircleInfo).likeCount++
        }
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onAgreeFail(code: Int, msg: String?) {
        AppUtil.showToast("操作失败code = " + code + " msg = " + msg)
    }

    //评论回调
    override fun onCommitSuccess() {
        // Raises the comment count of the tapped row in place.
        AppUtil.showToast("评论成功")
        (mAdapter!!.data[mClickPosition] as CircleInfo).commentCount++
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onCommitFail(code: Int, msg: String?) {
        AppUtil.showToast("评论失败code = " + code + " msg = " + msg)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes the result replace the list in onGetHomeCircleSuccess.
        count = 1
        CirclePersonage.getInstance().getHomeCircleInfo(count, mSearchType, this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request, so after the first page the next request asks for page
        // 2.
        count++
        CirclePersonage.getInstance().getHomeCircleInfo(count, mSearchType, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {

        private const val SEARCH_TYPE = "search_type"

        fun newInstance(
                orderType: Int): CircleListFragment {
            // The type is stored in the arguments bundle under SEARCH_TYPE, where net() and
            // onItemChange read it back.
            val fragment = CircleListFragment()
            val bundle = Bundle()
            bundle.putInt(SEARCH_TYPE, orderType)
            fragment.arguments = bundle
            return fragment
        }
    }

}
