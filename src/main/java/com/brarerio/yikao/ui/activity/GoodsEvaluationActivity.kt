/*
 * Shows one goods item's evaluations in a paged list with pull-to-refresh and load-more. initView
 * takes the goods id from the intent, binds evaluationList to the adapter and requests page 1
 * behind a loading dialog. onRefresh and onLoadMore each set a flag and move pageIndex before
 * sending the same request. The success and failure callbacks read those flags to end the right
 * animation, then clear them. On success they decide whether the list is cleared first; on a
 * failed load more they step the page back.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.Evaluation
import com.brarerio.yikao.listener.StoreListener
import com.brarerio.yikao.personage.StorePersonage
import com.brarerio.yikao.ui.adapter.GoodsEvaluationAdapter
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import com.sanjie.zy.adpter.decoration.DividerDecoration
import com.sanjie.zy.utils.ZYDisplayUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_goods_evaluation.*

class GoodsEvaluationActivity : BaseActivity(), StoreListener.EvaluationListener, OnRefreshListener,
        OnLoadMoreListener {


    companion object {
        const val EXTRA_GOODS_ID = "goodsID"
    }

    // These flags record which gesture started the pending request. The first load sets neither
    // flag, so its result is only appended.
    private var isRefresh = false
    private var isLoadMore = false
    // The adapter is given this same list, so it is changed in place and the adapter is told with
    // notifyDataSetChanged.
    private val evaluationList: ArrayList<Evaluation> = ArrayList()

    private var mAdapter: GoodsEvaluationAdapter? = null
    private var goodsId = 0
    // Pages start at 1. For example, with page 2 shown, load more asks for 3, and a failure brings
    // the index back to 2.
    private var pageIndex = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_evaluation
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun initView() {

        setTitleToober(goodsEvaluationTitleView)
        goodsEvaluationTitleView.setLeftView(R.mipmap.ic_back)
        goodsEvaluationTitleView.setTitleText(resources.getString(R.string.title_goods_evaluation))

        goodsEvaluationRefreshLayout.setDragRate(0.8f)
                .setReboundDuration(300)
                .setOnRefreshListener(this)
                .setOnLoadMoreListener(this)

        goodsEvaluationRefreshLayout.isEnableRefresh = true
        goodsEvaluationRefreshLayout.isEnableLoadMore = true

        mAdapter = GoodsEvaluationAdapter(this, goodsEvaluationRecyclerView, evaluationList)

        goodsEvaluationRecyclerView.layoutManager = LinearLayoutManager(this)
        goodsEvaluationRecyclerView.addItemDecoration(DividerDecoration(ContextCompat.getColor(this, R.color.gray_20), ZYDisplayUtils.dp2px(3F)))
        goodsEvaluationRecyclerView.adapter = mAdapter
        if (intent != null && intent.hasExtra(EXTRA_GOODS_ID)) {
            // If the extra is missing, goodsId stays 0 and the request is still sent with it.
            goodsId = intent.getIntExtra(EXTRA_GOODS_ID, 0)
        }
        // The result comes back through obtainGoodsEvaluationSuccess or
        // obtainGoodsEvaluationFailure on this activity.
        storePersonage.obtainGoodsEvaluation(goodsId, 0, pageIndex, this)

        // Both callbacks dismiss this dialog, including after later refresh or load-more requests.
        showRevolveDialog("正在加载")
    }

    override fun viewClick() {
        ClickUtil.fastClick(goodsEvaluationTitleView.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    override fun obtainGoodsEvaluationSuccess(list: ArrayList<Evaluation>) {
        dismissRevolveDialog()
        if (isRefresh) {
            // Only a refresh clears the list, so page 1 replaces the old items instead of being
            // added after them.
            evaluationList.clear()
            goodsEvaluationRefreshLayout.finishRefresh()
            isRefresh = false
        }
        if (isLoadMore) {
            goodsEvaluationRefreshLayout.finishLoadMore()
            isLoadMore = false
            // An empty page means there is nothing more to load
            if (list.size == 0) {
                // Load more stays off until onRefresh turns it back on.
                goodsEvaluationRefreshLayout.isEnableLoadMore = false
            }
        }
        evaluationList.addAll(list)
        mAdapter!!.notifyDataSetChanged()
    }

    // This ends the refresh or load-more animation so the layout can be pulled again, and a failed
    // load more steps the page index back so the same page is asked for again; the
    // list keeps its current items.
    override fun obtainGoodsEvaluationFailure(code: Int, errorMsg: String?) {
        dismissRevolveDialog()
        if (isRefresh) {
            goodsEvaluationRefreshLayout.finishRefresh()
            isRefresh = false
        }
        if (isLoadMore) {
            goodsEvaluationRefreshLayout.finishLoadMore()
            isLoadMore = false
            pageIndex--
        }
    }

    private val storePersonage: StorePersonage = StorePersonage()
    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        pageIndex = 1
        storePersonage.obtainGoodsEvaluation(goodsId, 0, pageIndex, this)
        // A refresh starts paging again at page 1, so load more is re-enabled even if an earlier
        // empty page turned it off.
        goodsEvaluationRefreshLayout.isEnableLoadMore = true
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isLoadMore = true
        pageIndex++
        storePersonage.obtainGoodsEvaluation(goodsId, 0, pageIndex, this)
    }

}
