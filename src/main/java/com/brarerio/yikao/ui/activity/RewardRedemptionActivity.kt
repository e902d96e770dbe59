/*
 * Shows a paged reward list with pull-to-refresh and lets the user redeem an item. Refresh and
 * load-more ask RewardRedemptionPersonage for a page. The list callbacks then append the results,
 * keep the page counter in step and close the refresh indicators. Tapping an item sends a
 * redemption request; on success a dialog is shown, and closing it posts handler message 0, which
 * refreshes the list again.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.RewardRedemptionBean
import com.brarerio.yikao.listener.RewardRedemptionListener
import com.brarerio.yikao.personage.RewardRedemptionPersonage
import com.brarerio.yikao.ui.adapter.RewardRedemptionAdapter
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.view.MyTitleView
import com.solrirel.basemodule.view.listener.OnDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 奖励兑换页面
 */
class RewardRedemptionActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener,
    RewardRedemptionListener.OnRewardRedemptionListListener, RewardRedemptionAdapter.OnItemClickListener,
    RewardRedemptionListener.OnRedemptionListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_reward_redemption
    }

    private var rewardRedemptionAdapter: RewardRedemptionAdapter? = null
    /**
     * Page last requested; it starts at 1, rises on load-more and is stepped back when a page
     * comes back empty or fails, never below 1.
     */
    private var page = 1

    /**
     * 奖励兑换网络请求
     */
    private val rewardRedemptionPersonage = RewardRedemptionPersonage()

    /**
     * 奖励集合
     */
    private var rewardList: MutableList<RewardRedemptionBean> = emptyList<RewardRedemptionBean>().toMutableList()

    /**
     * The closing autoRefresh starts the first load through onRefresh; load-more is switched off,
     * so in this code the list is only filled by refreshes.
     */
    override fun initView() {
        setTitleToober(findViewById(R.id.title_view) as MyTitleView,R.color.title_bg)
        (findViewById(R.id.title_view) as MyTitleView).setTitleText("奖励兑换")
        (findViewById(R.id.title_view) as MyTitleView).setLeftView(R.drawable.left_btn)

        // The adapter is built with rewardList, the same list that refresh clears and the success
        // callback appends to.
        rewardRedemptionAdapter = RewardRedemptionAdapter(mContext!!, rewardList)
        (findViewById(R.id.reward_recycler) as RecyclerView).layoutManager = LinearLayoutManager(mContext)
        (findViewById(R.id.reward_recycler) as RecyclerView).adapter = rewardRedemptionAdapter
        // Item taps come back to onItemClickListener.
        rewardRedemptionAdapter?.setOnClickLitener(this)

        (findViewById(R.id.pull_layout) as SmartRefreshLayout).setDragRate(0.8f)
        (findViewById(R.id.pull_layout) as SmartRefreshLayout).setReboundDuration(300)
        (findViewById(R.id.pull_layout) as SmartRefreshLayout).setOnRefreshListener(this)
        (findViewById(R.id.pull_layout) as SmartRefreshLayout).setOnLoadMoreListener(this)
        (findViewById(R.id.pull_layout) as SmartRefreshLayout).isEnableLoadMore = false
        (findViewById(R.id.pull_layout) as SmartRefreshLayout).autoRefresh()
    }

    override fun viewClick() {
        ClickUtil.fastClick((findViewById(R.id.title_view) as MyTitleView).leftBtn, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                finshActivity()
            }
        })
    }

    /**
     * Message 0 is posted after the redemption success dialog closes, so the list is reloaded from
     * page 1.
     */
    override fun onHandlerMessage(message: Message, mContext: Context) {
        when (message.what) {
            0 -> {
                (findViewById(R.id.pull_layout) as SmartRefreshLayout).autoRefresh()
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        // Clearing before the request makes the refreshed page replace the old items instead of
        // adding to them.
        rewardList.clear()
        rewardRedemptionAdapter?.notifyDataSetChanged()
        rewardRedemptionPersonage.getRewardList(page, this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The counter moves before the request; the callbacks step it back if the page is empty or
        // fails.
        page++
        rewardRedemptionPersonage.getRewardList(page, this)
    }

    override fun onItemClickListener(position: Int, rewardBean: RewardRedemptionBean) {
        showRevolveDialog("兑换中···")
        // The item's vcrNiD identifies the reward; the dialog stays up until a redemption callback
        // dismisses it.
        rewardRedemptionPersonage.redmption(rewardBean.vcrNiD, this)
    }

    override fun onRewardRedemptionListSuccess(rewardLists: MutableList<RewardRedemptionBean>?) {
        // Results are appended, so after a refresh they fill the cleared list and after load-more
        // they extend it.
        rewardList.addAll(rewardLists!!)
        rewardRedemptionAdapter?.setData(rewardList)
        // Example: load-more moves page from 2 to 3 and gets no items, so page returns to 2 and
        // the next load-more asks for page 3 again; an empty page 1 would drop to 0 and is clamped
        // back to 1.
        if (rewardLists.size == 0) {
            page--
        }
        if (page <= 0) {
            page = 1
        }
        (findViewById(R.id.pull_layout) as SmartRefreshLayout).finishRefresh(Api.PULL_TIME_CODE, true)
        (findViewById(R.id.pull_layout) as SmartRefreshLayout).finishLoadMore()
    }

    override fun onRewardRedemptionListFailure(code: Int, msg: String?) {
        // On failure the page is always stepped back; a failed refresh goes from 1 to 0 and is
        // clamped to 1, and both indicators are closed either way.
        page--
        if (page <= 0) {
            page = 1
        }
        (findViewById(R.id.pull_layout) as SmartRefreshLayout).finishRefresh(Api.PULL_TIME_CODE, true)
        (findViewById(R.id.pull_layout) as SmartRefreshLayout).finishLoadMore()
    }

    override fun onRedemptionSuccess() {
        dismissRevolveDialog()
        showDialog("兑换成功", object : OnDialog {
            override fun onDialogDismiss() {
                // The reload waits until the success dialog is dismissed.
                handlerHelper?.sendEmptyMessage(0)
            }

        })
    }

    override fun onRedemptionFailure(code: Int, msg: String?) {
        dismissRevolveDialog()
        showDialog(msg!!, null)
    }

}
