/*
 * Lists the user's point transactions with pull-to-refresh and load-more paging. Both refresh and
 * load-more ask IntegralPersonage for a page number and pass this activity as the callback.
 * Results come back in onIntegralSuccess or onIntegralFailure, which update the list, the total
 * score and the adapter, and close both refresh indicators. The shared state is page, which these
 * four methods reset, advance or roll back.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.IntefralBean
import com.brarerio.yikao.bean.Trade
import com.brarerio.yikao.listener.IntegralListener
import com.brarerio.yikao.personage.IntegralPersonage
import com.brarerio.yikao.ui.adapter.IntefralAdapter
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_integral.*

/**
 * 我的积分
 */
class IntegralActivity : BaseActivity() ,OnRefreshListener,OnLoadMoreListener,IntegralListener{

    private var adapter: IntefralAdapter? = null
    private var mList: MutableList<Trade> = mutableListOf()
    private val integralPersonage = IntegralPersonage()
    private var page = 1
    // Delay in milliseconds given to finishRefresh before the refresh header closes.
    private val PULL_TIME_CODE = 500
    // Holds every page received since the last refresh; this is the list handed to the adapter in
    // onIntegralSuccess.
    private var integralList: MutableList<Trade> = mutableListOf()
    private var intefralBean: IntefralBean? = null


    override fun initView() {
        setTitleToober(title_view,R.color.title_bg)
        title_view.setTitleText(AppUtil.getString(R.string.my_integral_text))
        title_view.setLeftView(R.mipmap.ic_back)
        adapter = IntefralAdapter(mContext!!,mList)
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.layoutManager = LinearLayoutManager(mContext!!)
        recyclerView.adapter = adapter

        pull_layout.setDragRate(0.8f)
        pull_layout.setReboundDuration(300)
        pull_layout.setOnRefreshListener(this)
        pull_layout.setOnLoadMoreListener(this)
        // Triggers onRefresh straight away, so page 1 is requested without any user action.
        pull_layout.autoRefresh()
    }

    override fun viewClick() {
        ClickUtil.fastClick(title_view.leftBtn,object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                finshActivity()
            }
        })

        adapter?.setOnClickLitener(object : IntefralAdapter.OnItemClickListener{
            override fun onItemClickListener(name:String) {
            }
        })

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_integral
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh starts the list over: page goes back to 1 and earlier pages are dropped before
        // the request.
        page = 1
        integralList.clear()
        adapter?.notifyDataSetChanged()
        integralPersonage.getIntegraList(page,this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request is sent; the callbacks roll it back if nothing
        // comes back.
        page += 1
        integralPersonage.getIntegraList(page,this)
    }

    override fun onIntegralSuccess(intefralBean: IntefralBean) {
        this.intefralBean = intefralBean
        if (intefralBean.tradeList!=null){
            integralList.addAll(intefralBean.tradeList)
        }
        tv_integral.text = "${intefralBean.sumScore}"
        // A null or empty page undoes the advance, so the next load-more asks for the same page
        // again. For example, if page 3 comes back empty, page becomes 2 and the next load-more
        // requests 3 again. The floor of 1 stops an empty first page from leaving page at 0.
        if (intefralBean.tradeList == null || (intefralBean.tradeList!=null && intefralBean.tradeList.size==0)){
            page--
            if (page<=0){
                page = 1
            }
        }
        pull_layout.finishRefresh(PULL_TIME_CODE,true)
        pull_layout.finishLoadMore()
        adapter?.setData(integralList)
    }

    override fun onIntegralFailure(code: Int, msg: String?) {
        // A failed request rolls page back in the same way, floored at 1, so that page is retried
        // on the next load-more.
        page--
        if (page<=0){
            page = 1
        }
        pull_layout.finishRefresh(PULL_TIME_CODE,true)
        pull_layout.finishLoadMore()
        showDialog(msg!!,null)
    }
}
