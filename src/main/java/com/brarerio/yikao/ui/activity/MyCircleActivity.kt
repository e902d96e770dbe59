/*
 * Shows the signed-in user's own circle posts in a paged pull-to-refresh list, where each post can
 * be liked, commented on, translated, opened in detail or deleted. Pull gestures call onRefresh or
 * onLoadMore, which ask CirclePersonage for page count. The result callbacks either replace the
 * adapter's data on page 1 or append to it, then close the matching refresh state. Taps record
 * their row in mClickPosition, and a LikeEvent posted later on the EventBus replaces or removes
 * that row. The EventBus registration made in initView is undone in onDestroy.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.cricle.CircleInfo
import com.brarerio.yikao.event.LikeEvent
import com.brarerio.yikao.listener.CircleListener
import com.brarerio.yikao.personage.CirclePersonage
import com.brarerio.yikao.ui.adapter.circle.MyCircleAdapter
import com.brarerio.yikao.util.CircleUtil
import com.brarerio.yikao.util.MyDecoration
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_my_circle.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyCircleActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener, CircleListener.MyCircleListener, CircleListener.DeleteCircleListener {
    override fun getLayoutId(): Int = R.layout.activity_my_circle

    /**
     * Follows the adapter's data: page 1 replaces it, and later pages append the same items the
     * adapter appends.
     */
    private var mDataList: ArrayList<CircleInfo> = ArrayList()
    /**
     * Page number of the request in flight, where 1 means a refresh and anything above 1 a
     * load-more; the fail callback rolls it back so a retried load-more asks for the same page
     * again.
     */
    private var count = 1
    private var mAdapter: MyCircleAdapter? = null
    /**
     * Row of the last tap. Like events act on this row, not on a position carried by the callback.
     */
    private var mClickPosition = 0
    /**
     * Adapter row to remove once the delete request succeeds; it is set only when a delete request
     * is sent.
     */
    private var deletePosition = 0
    private var isDeleting = false

    override fun onHandlerMessage(message: Message, mContext: Context) {
    }

    override fun initView() {
        setTitleToober(my_circle_title)
        my_circle_title.setLeftView(R.mipmap.ic_back)
        my_circle_title.setTitleText(resources.getString(R.string.my_circle_title))

        // Registered before the list is built so onItemChange can receive LikeEvents; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this)
        mAdapter = MyCircleAdapter(this)
        my_circle_recycler.adapter = mAdapter
        my_circle_recycler.addItemDecoration(MyDecoration(this, RecyclerView.VERTICAL))
        my_circle_recycler.layoutManager = LinearLayoutManager(mContext)
        pull_layout.setDragRate(0.8f)
        pull_layout.setReboundDuration(300)
        pull_layout.setOnRefreshListener(this)
        pull_layout.setOnLoadMoreListener(this)
        // Starts onRefresh without a user pull, so page 1 loads when the screen opens.
        pull_layout.autoRefresh()
    }

    override fun viewClick() {
        ClickUtil.fastClick(my_circle_title.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                finshActivity()
            }
        })

        // 点击条目
        mAdapter!!.setOnItemClickListener { adapter, _, position ->
            val info = adapter.data[position] as CircleInfo
            mClickPosition = position
            mIntent = Intent(mContext, CircleDetailActivity::class.java)
            mIntent!!.putExtra("fcID", info.fcID)
            mContext!!.startActivity(mIntent)
        }

        // 点击控件
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val info = adapter!!.data[position] as CircleInfo
            val userID = userInfo?.loginUserID
            // Requires a logged-in user: the item gets the current user's ID before CircleUtil
            // sees it, and the non-null assertion throws if userInfo or loginUserID is null.
            info.fbrID = userID!!
            mClickPosition = position

            when (view!!.id) {

            // 赞的点击处理
                R.id.iv_agree, R.id.tv_agree -> CircleUtil.agreeHandle(this@MyCircleActivity, info)


            // 评论的点击处理
                R.id.iv_comment, R.id.tv_comment -> CircleUtil.commentHandle(this@MyCircleActivity, info)


            // 翻译的点击处理
                R.id.iv_translate, R.id.tv_translate -> CircleUtil.translateHandle(this@MyCircleActivity, info)


            // 跳转详情
                R.id.frame, R.id.translate_layout -> {
                    mIntent = Intent(mContext, CircleDetailActivity::class.java)
                    mIntent!!.putExtra("fcID", info.fcID)
                    mContext!!.startActivity(mIntent)
                }


            // 删除的处理
                R.id.delete -> {
                    // One delete request at a time, so the saved position stays valid until it returns.
                    if (isDeleting) return@setOnItemChildClickListener
                    isDeleting = true
                    deletePosition = position
                    CirclePersonage.getInstance().commitDeleteCircle(info.fcID, this@MyCircleActivity)
                }
            }
        }
    }

    /**
     * Runs on the main thread because it changes the adapter. A null info means the post at
     * mClickPosition is gone, so the row is removed; otherwise the row is replaced with the
     * updated post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItemChange(event: LikeEvent) {
        if (event.info == null) {
            mAdapter!!.remove(mClickPosition)
        } else {
            mAdapter!!.data[mClickPosition] = event.info
        }
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onGetMyCircleSuccess(dataList: ArrayList<CircleInfo>) {
        // Only onRefresh sets count to 1, so the new list replaces everything; any other count
        // came from onLoadMore and is appended.
        if (count == 1) {
            mAdapter!!.setNewData(dataList)
            mDataList = dataList
            pull_layout.finishRefresh()
        } else {
            mAdapter!!.addData(dataList)
            mDataList.addAll(dataList)
            pull_layout.finishLoadMore()
        }
    }

    override fun onGetMyCircleFail(code: Int, msg: String?) {
        showToast("获取失败code = $code msg = $msg")
        if (count == 1) {
            pull_layout.finishRefresh()
        } else {
            // Example: a load-more raised count from 2 to 3 and failed, so count drops back to 2
            // and the next pull requests page 3 again.
            count -= 1
            pull_layout.finishLoadMore()
        }
    }

    override fun onDeleteSuccess() {
        showToast("删除成功")
        // Removes the row whose delete was tapped.
        isDeleting = false
        // Uses the position saved when the request was sent, not a lookup by post ID.
        mAdapter!!.remove(deletePosition)
    }

    override fun onDeleteFail(code: Int, msg: String?) {
        isDeleting = false
        showToast("删除失败code = $code msg = $msg")
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Bumped before the request so the success callback sees count above 1 and appends.
        count += 1
        CirclePersonage.getInstance().getMyCircleInfo(count, this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting count makes the success callback replace the list and close the refresh state.
        count = 1
        CirclePersonage.getInstance().getMyCircleInfo(count, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
