/*
 * Shows one paged, pull-to-refresh list of video orders for the type given in its arguments, and
 * lets the user act on them. Requests go through OrderPersonage with this fragment as the
 * listener, so list, cancel and delete results all come back to the callbacks below. currentPage
 * tracks the last page requested: refresh resets it, load more advances it, and a failed request
 * rolls it back. Cancel and delete remember the tapped order and, on success, find that same
 * object in the adapter to update or remove it.
 */
package com.brarerio.yikao.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.LinearLayout
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.VideoOrder
import com.brarerio.yikao.bean.VideoOrderBean
import com.brarerio.yikao.listener.OrderListener
import com.brarerio.yikao.personage.OrderPersonage
import com.brarerio.yikao.ui.activity.OrderDetailActivity
import com.brarerio.yikao.ui.activity.OrderPayActivity
import com.brarerio.yikao.ui.adapter.VideoOrderAdapter
import com.brarerio.yikao.util.MyDecoration
import com.solrirel.basemodule.base.LazyFragment
import com.solrirel.basemodule.util.AppUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.video_order_list_layout.*

class VideoOrderListFragment : LazyFragment(), OnRefreshListener, OnLoadMoreListener,
        OrderListener.VideoListListener, OrderListener.CancelOrderListener, OrderListener.DeleteOrderListener {
    companion object {
        private const val ORDER_TYPE = "order_type"
        /**
         * The type is kept in the arguments and only read in net(); a fragment built without this
         * factory lists type 0.
         */
        fun newInstance(orderType: Int): VideoOrderListFragment {
            val fragment = VideoOrderListFragment()
            val bundle = Bundle()
            bundle.putInt(ORDER_TYPE, orderType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mAdapter: VideoOrderAdapter? = null
    // Only the most recently tapped order is held for each action, and the success callbacks match
    // rows against it by reference.
    private var mCancelOrder: VideoOrder? = null
    private var mDeleteOrder: VideoOrder? = null
    private var mOrderType: Int = 0
    private var currentPage = 1
    private val mPersonage = OrderPersonage()
    override fun getLayoutId(): Int {
        return R.layout.video_order_list_layout
    }

    override fun initUiAndListener() {
        mAdapter = VideoOrderAdapter(mContext!!)
        video_order_recycler.adapter = mAdapter
        video_order_recycler.addItemDecoration(MyDecoration(mContext!!, LinearLayout.VERTICAL))
        video_order_recycler.layoutManager = LinearLayoutManager(mContext)
        pull_layout.setDragRate(0.8f)
        pull_layout.setReboundDuration(300)
        pull_layout.setOnRefreshListener(this)
        pull_layout.setOnLoadMoreListener(this)
        // Opens the detail screen for the tapped row, passing its order number and orderType 1,
        // the same type the pay button marks as a video order.
        mAdapter!!.setOnItemClickListener { adapter, _, i ->
            val order = adapter.data[i] as VideoOrder
            mIntent = Intent(mContext, OrderDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putString("orderNo", order.orderNo)
            bundle.putInt("orderType", 1)
            mIntent!!.putExtras(bundle)
            startActivityIntent(mIntent!!)
        }
        mAdapter!!.setOnItemChildClickListener { adapter, view, i ->
            val order = adapter.data[i] as VideoOrder
            val orderNo = order.orderNo
            when (view.id) {
                R.id.button_pay -> {
                    val intent = Intent(activity, OrderPayActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("orderNum", orderNo)
                    bundle.putDouble("payMoney", order.needPayMoney.toDouble())
                    //视频订单
                    bundle.putInt("orderType", 1)
                    intent.putExtras(bundle)
                    startActivityIntent(intent)
                }
                R.id.button_cancel -> {
                    //取消
                    mCancelOrder = order
                    mPersonage.cancelOrder(orderNo, 1, this)
                }
                R.id.button_delete -> {
                    //删除
                    mDeleteOrder = order
                    mPersonage.deleteOrder(orderNo, 1, this)
                }
                else -> {

                }
            }
        }
    }

    override fun net() {
        // Reads the type before the first refresh so that every later request uses it; getInt
        // gives 0 when the key is absent.
        mOrderType = arguments!!.getInt(ORDER_TYPE, 0)
        onRefresh(pull_layout)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        mPersonage.getVideoOrderList(mOrderType, currentPage, this)
    }

    // The page number is advanced before the request; onVideoOrderListFail undoes it if the
    // request fails.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage++
        mPersonage.getVideoOrderList(mOrderType, currentPage, this)
    }

    override fun onVideoOrderListSuccess(info: VideoOrderBean) {
        finishAnimation(pull_layout)
        // Load more stays enabled until the current page equals sumPage; for example, with sumPage
        // 3 it turns off once page 3 has arrived.
        pull_layout.setEnableLoadMore(currentPage != info.sumPage)
        // On refresh the page replaces the rows, even when empty; a null or empty later page changes nothing.
        if (currentPage == 1) {
            mAdapter!!.setNewData(info.dataList)
        } else if (info.dataList != null && info.dataList!!.size > 0) {
            mAdapter!!.addData(info.dataList!!)
        }
    }

    override fun onVideoOrderListFail(code: Int, msg: String?) {
        AppUtil.showToast("请求失败code = $code msg = $msg")
        // Rolling back lets the next load more ask for the same page again: a failed page 3 leaves
        // currentPage at 2. A failed refresh stays on page 1.
        if (currentPage > 1) currentPage--
        finishAnimation(pull_layout)
    }

    override fun deleteOrderSuccess() {
        AppUtil.showToast("删除成功")
        // Searches by identity, so only the exact object tapped matches; if a refresh has replaced
        // the rows, it is not found and the list is left as is.
        val position = mAdapter!!.data.indexOfFirst { it === mDeleteOrder }
        if (position < 0) return
        mAdapter!!.remove(position)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun deleteOrderListFail(code: Int, msg: String?) {
        AppUtil.showToast("删除失败code = $code msg = $msg")
    }

    override fun cancelOrderSuccess() {
        AppUtil.showToast("取消成功")
        val position = mAdapter!!.data.indexOfFirst { it === mCancelOrder }
        if (position < 0) return
        // On the waiting-payment tab (index 1), a cancelled order no longer belongs and is
        // removed; on other tabs the row stays and its orderState is set to 3 in place.
        if (VideoOrderFragment.viewpagerPosition == 1) {
            mAdapter!!.remove(position)

        } else {
            val order = mAdapter!!.data[position] as VideoOrder
            order.orderState = 3
        }
        mAdapter!!.notifyDataSetChanged()
    }

    override fun cancelOrderFail(code: Int, msg: String?) {
        AppUtil.showToast("取消失败code = $code msg = $msg")
    }
}
