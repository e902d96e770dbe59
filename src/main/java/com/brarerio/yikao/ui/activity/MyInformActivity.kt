/*
 * Shows the user's chat list and a system-message badge. The list loads page by page through
 * pull-to-refresh and load-more, and polling keeps it current. Every fetch calls
 * InformPersonage.getMyInform with upType 0 for refresh, 1 for load-more or 2 for a poll, and the
 * result comes back through the OnInformListLisener callbacks. Those callbacks queue handler
 * message 0 after Api.CHATUPTIME, and onHandlerMessage turns it into the next poll, so polling
 * runs as a loop through the handler. Refresh, load-more and onPause clear the handler queue, and
 * isPaused stops a late response from restarting the loop.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.ChatTj
import com.brarerio.yikao.bean.MyInformBean
import com.brarerio.yikao.listener.InformListener
import com.brarerio.yikao.personage.InformPersonage
import com.brarerio.yikao.ui.adapter.InformListAdapter
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_my_inform.*

class MyInformActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener,
    InformListener.OnInformListLisener{

    private var informListAdapter: InformListAdapter? = null
    // Last page requested; load-more raises it before fetching, and an empty or failed page lowers
    // it again, never below 1.
    private var page = 1
    private val informPersonage = InformPersonage()
    private var chatList: MutableList<ChatTj> = arrayListOf()
    // Set in onPause so a response that arrives after pausing does not queue another poll;
    // onResume clears it and starts polling again.
    private var isPaused = false


    override fun initView() {
        setTitleToober(title_view)
        title_view.setLeftView(R.drawable.left_btn)
        title_view.setTitleText("我的消息")
        informListAdapter = InformListAdapter(mContext!!, chatList)
        inform_recycler.layoutManager = LinearLayoutManager(mContext!!)
        inform_recycler.adapter = informListAdapter
        pull_layout.setDragRate(0.8f)
        pull_layout.setReboundDuration(300)
        pull_layout.setOnRefreshListener(this)
        pull_layout.setOnLoadMoreListener(this)
        // Starts the first load by calling onRefresh, which fetches page 1.
        pull_layout.autoRefresh()
    }

    override fun viewClick() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                finshActivity()
            }
        })
        ClickUtil.fastClick(system_inform, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                mIntent = Intent(mContext, SystemInformActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        informListAdapter?.setOnClickLitener(object : InformListAdapter.OnItemClickListener{
            override fun onItemClickListener(position: Int, chatItem: ChatTj) {
                mIntent = Intent(mContext, ChatActivity::class.java)
                mIntent!!.putExtra("name", chatItem.objectName)
                mIntent!!.putExtra("type", chatItem.chatType)
                mIntent!!.putExtra("targetNiD", chatItem.objectNiD)
                startActivityIntent(mIntent!!)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_inform
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {
        when(message.what){
            0 -> {
                handlerHelper?.post {
                    // Polls with the current page and upType 2, so the response updates chats
                    // already shown instead of appending.
                    informPersonage.getMyInform(page, 2, this)
                }

            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Drops any queued poll and any response block still waiting in the handler, so stale
        // results are not added to the list cleared below.
        handlerHelper?.removeCallbacksAndMessages(null)
        page = 1
        chatList.clear()
        informListAdapter?.notifyDataSetChanged()
        informPersonage.getMyInform(page, 0, this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        handlerHelper?.removeCallbacksAndMessages(null)
        // Raised before the request; the callbacks lower it again if the page comes back empty or
        // the request fails.
        page++
        informPersonage.getMyInform(page, 1, this)
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        // Polls at once on resume instead of waiting a full CHATUPTIME.
        handlerHelper?.sendEmptyMessage(0)
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        handlerHelper?.removeCallbacksAndMessages(null)
    }

    override fun onInformListSuccess(upType: Int, inform: MyInformBean) {
        handlerHelper?.post {
            when {
                upType < 2 -> {
                    // An empty page means the end was reached: load-more raises page 3 to 4, gets
                    // nothing, and page goes back to 3. On refresh, page 1 drops to 0 and the next
                    // check puts it back to 1.
                    if (inform.chatTjList!!.size == 0){
                        page--
                    }
                    if (page <= 0){
                        page = 1
                    }
                    if (inform.chatTjList != null)
                    chatList.addAll(inform.chatTjList!!)
                }
                else -> {
                    // periodic poll: replace the chats already shown with their updated entries
                    chatList.forEachIndexed { index, chatTj ->
                        inform.chatTjList!!.forEach {
                            // Entries are matched by objectNiD, so a poll never adds chats that
                            // are not already in the list.
                            if (chatTj.objectNiD == it.objectNiD){
                                chatList[index] = it
                            }
                        }
                    }
                }
            }

            if (inform.sumSysMsgCount > 0){
                tv_delivery.visibility = View.VISIBLE
            }else{
                tv_delivery.visibility = View.GONE
            }

            // Caps the badge text, so a count of 150 shows as 99.
            if (inform.sumSysMsgCount > 99){
                tv_delivery.text = "99"
            }else{
                tv_delivery.text = inform.sumSysMsgCount.toString()
            }
            informListAdapter?.setData(chatList)
            // Every response queues the next poll, so polling keeps going until the next refresh,
            // load-more or pause. A poll already queued is replaced, so only one stays queued.
            if (!isPaused) {
                handlerHelper?.removeMessages(0, this)
                handlerHelper?.sendMessageDelayed(handlerHelper?.obtainMessage(0, this), Api.CHATUPTIME)
            }
        }

        // Runs outside the posted block, so the refresh and load-more indicators stop even if
        // onRefresh or onPause later drops that block.
        pull_layout.finishRefresh(Api.PULL_TIME_CODE, true)
        pull_layout.finishLoadMore()
    }

    override fun onInformListFailure(upType: Int, code: Int, msg: String?) {
        when{
            upType < 2 -> {
                // Undoes the page increment after a failed refresh or load-more; a failed poll
                // leaves page unchanged.
                page--
                if (page <= 0){
                    page = 1
                }
            }
        }
        pull_layout.finishRefresh(Api.PULL_TIME_CODE, true)
        pull_layout.finishLoadMore()
        showToast(msg!!)
        // Polling goes on after a failure too, with the same delay as after a success.
        if (!isPaused) {
            handlerHelper?.removeMessages(0, this)
            handlerHelper?.sendMessageDelayed(handlerHelper?.obtainMessage(0, this), Api.CHATUPTIME)
        }
    }

}
