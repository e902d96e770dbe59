/*
 * Searches goods by keyword and store type and lists the results, with load-more paging and no
 * pull-to-refresh. The search button or the keyboard's search action resets pageIndex to 1 and
 * sends a request. onLoadMore sends the next page. obtainStoreSuccess clears the list when the
 * page is 1, then appends the results. Tapping an item opens the goods details, or the login
 * screen when no user is set. The activity registers with EventBus in initView and unregisters in
 * onDestroy, and closes itself when a FinishActivityEvent names it.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.Goods
import com.brarerio.yikao.event.FinishActivityEvent
import com.brarerio.yikao.listener.StoreListener
import com.brarerio.yikao.personage.StorePersonage
import com.brarerio.yikao.ui.adapter.StoreAdapter
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import kotlinx.android.synthetic.main.activity_goods_search.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoodsSearchActivity : BaseActivity(), StoreListener,
        OnLoadMoreListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_search
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    var mStoreList: ArrayList<Goods> = ArrayList()
    /**
     * Defaults to 1 when the intent has no type extra, and is passed unchanged to every
     * obtainStoreInfo call.
     */
    var mType = 1
    var mAdapter: StoreAdapter? = null
    private var storePersonage = StorePersonage()
    private var pageIndex = 1
    /**
     * Only load more sets this flag, so a failed fresh search ends no animation and keeps the
     * current results.
     */
    private var isLoadMore = false

    companion object {
        const val EXTRA_STORE_TYPE = "storeTye"
    }

    override fun initView() {

        // This is paired with the unregister in onDestroy, so the bus does not keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().register(this)

        // The keyboard stays hidden when the screen opens, even though the search field is
        // present.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        if (intent != null && intent.hasExtra(EXTRA_STORE_TYPE)) {
            mType = intent.getIntExtra(EXTRA_STORE_TYPE, 1)
        }

        mAdapter = StoreAdapter(this, mStoreList)

        mAdapter?.setOnClickLitener(object : StoreAdapter.OnItemClickListener {

            override fun onItemClickListener(position: Int) {
                // Guests are sent to login before viewing goods details
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                } else {
                    val intent = Intent(this@GoodsSearchActivity, GoodsDetailActivity::class.java)
                    val bundle = Bundle()
                    // The Goods is passed as a Serializable inside a Bundle, and that Bundle is
                    // put in the intent under the same "goods" key.
                    bundle.putSerializable("goods", mStoreList[position])
                    intent.putExtra("goods", bundle)
                    startActivity(intent)
                }
            }
        })

        goodsSearchRecyclerView.layoutManager = LinearLayoutManager(mContext)
        goodsSearchRecyclerView.adapter = mAdapter

        goodsSearchRefreshLayout.setDragRate(0.8f)
                .setReboundDuration(300)
                .setOnLoadMoreListener(this)

        // With refresh off, only a new search brings the list back to page 1.
        goodsSearchRefreshLayout.isEnableRefresh = false
        goodsSearchRefreshLayout.isEnableLoadMore = true
    }

    override fun viewClick() {

        ClickUtil.fastClick(goodsSearchBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                var searchContent = goodsSearchEt.text.toString()
                searchContent = searchContent.trim()
                // Input that is empty after trimming shows a toast and sends no request.
                if (searchContent.isNotEmpty()) {
                    pageIndex = 1
                    storePersonage.obtainStoreInfo(searchContent, mType, pageIndex, this@GoodsSearchActivity)
                } else {
                    showToast("搜索内容不能为空")
                }
            }
        })

        //绑定输入完成监听
        goodsSearchEt.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                pageIndex = 1
                storePersonage.obtainStoreInfo(goodsSearchEt.text.toString().trim(), mType, pageIndex, this@GoodsSearchActivity)
            }
            // Returning true reports the editor action as handled for every actionId, not only for
            // search.
            true
        }
    }

    override fun obtainStoreSuccess(storeList: ArrayList<Goods>) {
        // A new search sets pageIndex to 1, so its results replace the old ones. For example,
        // after three pages of an earlier query, all of them are cleared.
        if (pageIndex == 1) {
            mStoreList.clear()
        }
        if (isLoadMore) {
            isLoadMore = false
            goodsSearchRefreshLayout.finishLoadMore()
        }

        mStoreList.addAll(storeList)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun obtainStoreFailure(code: Int, errorMsg: String?) {
        if (isLoadMore) {
            isLoadMore = false
            // Stepping back means the next load more asks for the same page again.
            pageIndex--
            goodsSearchRefreshLayout.finishLoadMore()
        }
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isLoadMore = true
        // The next page is asked for with the field's current text, which can differ from the text
        // of the last search.
        pageIndex++
        storePersonage.obtainStoreInfo(goodsSearchEt.text.toString().trim(), mType, pageIndex, this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishActivityEvent(event: FinishActivityEvent) {
        // Events are matched by this name string, and those for other activities are ignored.
        if (event.activityName == "GoodsSearchActivity") {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


}
