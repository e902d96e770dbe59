/*
 * Shows one tab of mall orders as a paged, pull-to-refresh list and turns each order into several
 * adapter rows. A request goes through OrderPersonage with this fragment as the callback. The
 * success callback flattens each order into a header row, one row per goods item and a closing
 * row, and records the row count per order number. Row buttons start cancel, delete or
 * confirm-receipt requests for the order last clicked, or open other screens. When one of those
 * requests succeeds, that order's whole block of rows is removed using the recorded count.
 */
package com.brarerio.yikao.ui.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.CustomMallBean
import com.brarerio.yikao.bean.MallOrder
import com.brarerio.yikao.bean.MallOrderBean
import com.brarerio.yikao.bean.MallOrderType
import com.brarerio.yikao.listener.OrderListener
import com.brarerio.yikao.personage.OrderPersonage
import com.brarerio.yikao.ui.activity.EvaluationActivity
import com.brarerio.yikao.ui.activity.OrderDetailActivity
import com.brarerio.yikao.ui.activity.OrderPayActivity
import com.brarerio.yikao.ui.adapter.MallOrderAdapter
import com.brarerio.yikao.util.GsonUtils
import com.solrirel.basemodule.base.LazyFragment
import com.solrirel.basemodule.util.AppUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.mall_order_list_layout.*

class MallOrderListFragment : LazyFragment(), OnRefreshListener, OnLoadMoreListener,
        OrderListener.MallListListener, OrderListener.CancelOrderListener, OrderListener.DeleteOrderListener,
OrderListener.ConfirmReceiveListener {

    /**
     * 订单列表
     */
    private var mAdapter: MallOrderAdapter? = null

    // Set by every item or button click and read later by removeItem when an asynchronous success
    // callback arrives, so it must still name the order that was acted on.
    private var currentOrderNo: String? = null
    private var mClickPosition: Int = 0

    companion object {
        private val ORDER_TYPE = "orderType"

        /**
         * The orderType stored here is read back in net(), which requires arguments to be present,
         * so the fragment should be created through this method.
         */
        fun newInstance(orderType: Int): MallOrderListFragment {
            val fragment = MallOrderListFragment()
            val bundle = Bundle()
            bundle.putInt(ORDER_TYPE, orderType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initUiAndListener() {
        // The adapter starts empty, and handleData fills it after the first page arrives.
        mAdapter = MallOrderAdapter(mContext!!, null)
        with(mall_order_recycler) {
            adapter = mAdapter
        }
        mall_order_recycler.addItemDecoration(OrderDecoration())
        mall_order_recycler.layoutManager = LinearLayoutManager(mContext)
        // Pull drag is damped to 0.8 of the finger distance, and the spring-back takes 300 ms.
        pull_layout.setDragRate(0.8f)
        pull_layout.setReboundDuration(300)
        pull_layout.setOnRefreshListener(this)
        pull_layout.setOnLoadMoreListener(this)
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val customMallBean = adapter.data[position] as CustomMallBean
            currentOrderNo = customMallBean.orderNo
            mClickPosition = position
            mIntent = Intent(mContext, OrderDetailActivity::class.java)
            mIntent!!.putExtra("orderNo", currentOrderNo)
            startActivityIntent(mIntent!!)
        }

        // The action depends on both the button id and the clicked row's orderState, so the same
        // button does different things for orders in different states.
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            val customMallBean = adapter.data[position] as CustomMallBean
            val orderState= customMallBean.orderState
            currentOrderNo = customMallBean.orderNo
            mClickPosition = position
            when (view.id) {
            //左边操作（状态0：取消订单；状态4、5：删除订单）
                R.id.button_left -> {

                    if (orderState != null && orderState == MallOrderType.WAIT_PAY) {
                        mPersonage.cancelOrder(currentOrderNo!!,2, this)
                    } else if (orderState != null && orderState == MallOrderType.WAIT_EVALUATE || orderState != null && orderState == MallOrderType.ALREADY_COMPLETE) {
                        mPersonage.deleteOrder(currentOrderNo!!,2, this)
                    }
                }
            //右边操作（状态0：支付；状态1：订单详情；状态3：确认收货；状态4：评价）
                R.id.button_right -> {

                    if (orderState != null && orderState == MallOrderType.WAIT_PAY) {
                        val intent = Intent(activity, OrderPayActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("orderNum", currentOrderNo)
                        // needPayMoney is set only on the closing row that handleData builds with
                        // type 2, so this relies on the clicked row being that row.
                        bundle.putDouble("payMoney", customMallBean.needPayMoney!!.toDouble())
                        bundle.putInt("orderType",2)
                        intent.putExtras(bundle)
                        startActivityIntent(intent)
                    } else if (orderState != null && orderState == MallOrderType.WAIT_RECEIVER) {
                        mPersonage.confirmReceive(currentOrderNo!!,this)

                    } else if (orderState != null && orderState == MallOrderType.WAIT_EVALUATE) {
                        val bundle = Bundle()
                        // mxList is also copied only onto the closing row, and the whole goods
                        // list is passed to the evaluation screen as JSON.
                        bundle.putString("orderGoods", GsonUtils.toJson(customMallBean.mxList!!))
                        bundle.putString("orderNo",currentOrderNo)
                        mIntent = Intent(mContext, EvaluationActivity::class.java)
                        mIntent!!.putExtras(bundle)
                        startActivityIntent(mIntent!!)
                    }
                    else if (orderState != null && orderState == MallOrderType.WAIT_SEND) {
                        mIntent = Intent(mContext, OrderDetailActivity::class.java)
                        mIntent!!.putExtra("orderNo", currentOrderNo)
                        startActivityIntent(mIntent!!)
                    }
                }
                R.id.button_delete -> {
                    mPersonage.deleteOrder(currentOrderNo!!,2, this)
                }
            }
        }
    }
    // One presenter handles every request, and it is built when the fragment is constructed, so it
    // exists before initUiAndListener uses it.
    private val mPersonage = OrderPersonage()

    override fun getLayoutId(): Int {
        return R.layout.mall_order_list_layout
    }

    // Pages are 1-based, and page 1 means the adapter data is replaced instead of appended to.
    private var currentPage = 1
    private var mOrderType = 0

    override fun net() {
        // A missing orderType falls back to 0. The first load is triggered as a refresh, so it
        // starts at page 1.
        mOrderType = arguments!!.getInt(ORDER_TYPE, 0)
        onRefresh(pull_layout)
    }

    override fun onMallOrderListSuccess(info: MallOrderBean) {
        finishAnimation(pull_layout)
        // Load-more stays off only when the page just loaded equals sumPage. For example, with
        // page 3 of 3 it is turned off, and with page 2 of 3 it stays on.
        pull_layout.setEnableLoadMore(currentPage != info.sumPage)

        // If dataList is null, nothing changes, even on page 1.
        info.dataList?.let {
            // An empty later page leaves the list unchanged; page 1 replaces it even when empty.
            if (it.size > 0 || currentPage == 1) {
                handleData(it)
            }
        }
    }

    override fun onMallOrderListFail(code: Int, msg: String?) {
        AppUtil.showToast("请求失败code = $code msg = $msg")
        // The page counter is rolled back so that the next load-more asks for the same page again.
        // For example, if page 3 fails, the counter returns to 2, and the next pull requests page
        // 3 again.
        if (currentPage > 1) currentPage--
        finishAnimation(pull_layout)
    }

    // The cancel, delete and confirm successes all remove the clicked order's rows instead of
    // reloading the list.
    override fun deleteOrderSuccess() {
        AppUtil.showToast("删除成功")
        removeItem()
    }

    override fun deleteOrderListFail(code: Int, msg: String?) {
        AppUtil.showToast("删除失败code = $code msg = $msg")
    }

    override fun cancelOrderSuccess() {
        AppUtil.showToast("取消成功")
        removeItem()
    }

    override fun cancelOrderFail(code: Int, msg: String?) {
        AppUtil.showToast("取消失败code = $code msg = $msg")
    }

    override fun confirmSuccess() {
        AppUtil.showToast("确认成功")
        removeItem()
    }

    override fun confirmFail(code: Int, msg: String?) {
        AppUtil.showToast("确认失败code = $code msg = $msg")
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        currentPage = 1
        mPersonage.getMallOrderList(mOrderType, currentPage, this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        currentPage += 1
        mPersonage.getMallOrderList(mOrderType, currentPage, this)
    }

    // Each order becomes consecutive rows: a header, its goods and a closing row. The counter c
    // records how many rows there are. For example, an order with 3 goods gives 1 + 3 + 1 = 5
    // rows, and 5 is stored for its order number.
    private fun handleData(mallList: List<MallOrder>) {
        val config = mutableListOf<CustomMallBean>()
        for (cfg in mallList) {
            val orderNum = cfg.orderNo
            val orderState = cfg.orderState
            var c = 0
            val orderCfg = CustomMallBean()
            orderCfg.orderNo = orderNum
            orderCfg.orderState = orderState
            orderCfg.type = 0
            config.add(orderCfg)
            c++
            cfg.mxList?.let {
                for (value in it) {
                    val valueCfg = CustomMallBean()
                    valueCfg.orderNo = orderNum
                    valueCfg.orderState = orderState
                    valueCfg.goodsID = value.goodsID
                    valueCfg.buyCount = value.buyCount
                    valueCfg.sumPrice = value.sumPrice
                    valueCfg.goodsName = value.goodsName
                    valueCfg.goodsPrice = value.goodsPrice
                    // Only the first picture is used. With no pictures, goodsImage is left unset.
                    if (value.goodsPictures != null && value.goodsPictures!!.size > 0) {
                        valueCfg.goodsImage = value.goodsPictures!![0]
                    }
                    valueCfg.type = 1
                    config.add(valueCfg)
                    c++
                }
            }

            val payCfg = CustomMallBean()
            payCfg.orderNo = orderNum
            payCfg.orderState = orderState
            // The pay row carries the goods list, postage and amount due that the button handlers
            // read.
            payCfg.mxList = cfg.mxList
            payCfg.postage = cfg.postage
            payCfg.needPayMoney = cfg.needPayMoney
            payCfg.type = 2
            config.add(payCfg)
            c++

            itemChildCountMap[orderNum] = c

        }
        // Page 1 replaces everything shown so far, and later pages are appended after the existing
        // rows.
        if (currentPage == 1) {
            mAdapter!!.setNewData(config)
        } else {
            mAdapter!!.addData(config)
        }

    }

    /**
     * 移除数据
     * 移除子项
     */
    private fun removeItem() {
        // The scan stops at the first row whose orderNo matches. That is the order's header row,
        // because handleData adds the header first.
        var index = 0
        for (bean in mAdapter!!.data) {
            if (bean.orderNo == currentOrderNo) {
                break
            }
            index++

        }
        // The count recorded in handleData tells how many consecutive rows belong to this order.
        val count = itemChildCountMap[currentOrderNo] as Int
        // The same index is removed repeatedly, because each removal shifts the following rows up.
        // With a count of 5, the header, 3 goods rows and the closing row are removed in turn.
        for (i in 0 until count) {
            mAdapter!!.remove(index)
        }
        mAdapter!!.notifyDataSetChanged()
    }

    // Maps an order number to its row count. Reloading the same order overwrites the entry.
    private val itemChildCountMap = HashMap<String, Int>()

    // Adds a bottom gap after each order's closing row, so orders appear as separated blocks.
    inner class OrderDecoration : RecyclerView.ItemDecoration() {
        /**
         * 分割线的高度
         */
        private var mHeight = mContext!!.resources.getDimensionPixelSize(R.dimen.decoration)

        // Only rows whose adapter view type is 2 get a bottom gap of mHeight, and every other row
        // gets none. In handleData, 2 is the type given to each order's closing row.
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val childLayoutPosition = parent.getChildLayoutPosition(view)
            val viewType = parent.adapter!!.getItemViewType(childLayoutPosition)
            if (viewType == 2) {
                outRect.set(0, 0, 0, mHeight)
            } else {
                outRect.set(0, 0, 0, 0)
            }
        }

    }

}
