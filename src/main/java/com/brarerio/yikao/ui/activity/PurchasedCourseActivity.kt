/*
 * Shows the user's purchased courses in a pull-to-refresh list and opens a course's video page
 * when an item is tapped. initView builds the adapter on the shared purchaseList and ends with
 * autoRefresh, which drives onRefresh. onRefresh empties the list and asks PurchaseCoursePersonage
 * for page 1, with this activity as the listener. The listener callbacks either append the
 * returned items or show the error message, and both close the pull header.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.PurchaseCourseBean
import com.brarerio.yikao.listener.PurchaseCourseListener
import com.brarerio.yikao.personage.PurchaseCoursePersonage
import com.brarerio.yikao.ui.adapter.PurchasedCourseAdapter
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.view.MyTitleView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class PurchasedCourseActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener, PurchaseCourseListener, PurchasedCourseAdapter.OnItemClickListener {

    override fun onHandlerMessage(message: Message, mContext: Context) {
    }

    /**
     * Page number sent with each query; onRefresh resets it to 1 and nothing else here changes it.
     */
    private var page: Int=1
    private val  purchaseCoursePersonage=PurchaseCoursePersonage()
    private var purchasedCourseAdapter=PurchasedCourseAdapter()
    private var  purchaseList:MutableList<PurchaseCourseBean>  = mutableListOf()

    override fun initView() {
        setTitleToober(findViewById<MyTitleView>(R.id.title_view),R.color.title_bg)
        findViewById<MyTitleView>(R.id.title_view).setTitleText(resources.getString(R.string.purchasedCourse_text))
        findViewById<MyTitleView>(R.id.title_view).setLeftView(R.drawable.left_btn)

        // Replaces the adapter built by the field initializer with one built on the same
        // purchaseList instance, so clearing or appending to that list is what the adapter shows.
        purchasedCourseAdapter= PurchasedCourseAdapter(mContext!!,purchaseList)
        findViewById<RecyclerView>(R.id.course_layout).layoutManager = LinearLayoutManager (mContext!!)
        findViewById<RecyclerView>(R.id.course_layout).adapter =  purchasedCourseAdapter
        purchasedCourseAdapter.setOnClickLitener(this)

        findViewById<SmartRefreshLayout>(R.id.pull_layout).setDragRate(0.8f)
        findViewById<SmartRefreshLayout>(R.id.pull_layout).setReboundDuration(300)
        findViewById<SmartRefreshLayout>(R.id.pull_layout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.pull_layout).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.pull_layout).setEnableLoadMore(false)
        // Starts onRefresh once at startup to do the first fetch, so it must come after the
        // adapter and listeners are set.
        findViewById<SmartRefreshLayout>(R.id.pull_layout).autoRefresh()

    }

    override fun viewClick() {
        ClickUtil.fastClick(findViewById<MyTitleView>(R.id.title_view).leftBtn,object :ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                finshActivity()
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page=1
        purchaseList.clear()
        // Tells the adapter about the clear right away, so the RecyclerView does not keep rows for
        // removed items while the request is pending.
        purchasedCourseAdapter.notifyDataSetChanged()
        purchaseCoursePersonage.queryPurchaseCouselist(page, this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    //已购列表成功
    override fun onPurchaseCourseListSuccess(purchaseLists: MutableList<PurchaseCourseBean>) {
        // Appends instead of replacing; because onRefresh cleared the list first, a refresh that
        // returns 5 items leaves exactly 5 rows.
        purchaseList.addAll(purchaseLists)
        purchasedCourseAdapter.setData(purchaseList)
        // Both finish calls run, so the pull indicator stops whichever gesture started the
        // request; finishRefresh closes the header after the Api.PULL_TIME_CODE delay.
        findViewById<SmartRefreshLayout>(R.id.pull_layout).finishRefresh(Api.PULL_TIME_CODE,true)
        findViewById<SmartRefreshLayout>(R.id.pull_layout).finishLoadMore()
    }

    //已购列表失败
    override fun oPurchaseCourseListFail(code: Int, msg: String?) {
        findViewById<SmartRefreshLayout>(R.id.pull_layout).finishRefresh(Api.PULL_TIME_CODE,true)
        findViewById<SmartRefreshLayout>(R.id.pull_layout).finishLoadMore()
        showDialog(msg!!,null)
    }

    //点击跳转视频
    override fun onItemClickListener(position: Int, purchaseCourseBean: PurchaseCourseBean) {
        mIntent=Intent(mContext,VideoCourseDataActivity::class.java)
        // Only the course's vcID is handed to the video screen, under the Api.intent_Activity
        // extra key.
        mIntent!!.putExtra(Api.intent_Activity,purchaseCourseBean.vcID)
        startActivityIntent(mIntent!!)
    }

     override fun getLayoutId() : Int {
        return R.layout.activity_purchased_course
    }
}
