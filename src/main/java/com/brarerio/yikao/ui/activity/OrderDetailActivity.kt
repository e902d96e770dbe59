/*
 * Shows the details of one order, which is either a video-course order (type 1) or a goods order
 * (type 2). initView reads the order number and type from the launching intent and asks the
 * matching personage object for the details. The success callback stores the result in mVideoOrder
 * or orderInfo, then calls initVideo or initOrder to set the status image, the two buttons, the
 * amounts and two RecyclerViews. The button handlers in viewClick read orderState from that stored
 * object, so they assume the details have already arrived. A successful cancel or delete closes
 * the screen, and a confirmed receipt opens EvaluationActivity before closing.
 */
package com.brarerio.yikao.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.OrderData
import com.brarerio.yikao.bean.OrderGoods
import com.brarerio.yikao.bean.OrderInfo
import com.brarerio.yikao.bean.VCP
import com.brarerio.yikao.bean.VideoOrderDetail
import com.brarerio.yikao.listener.OrderListener
import com.brarerio.yikao.listener.VideoCourseListener
import com.brarerio.yikao.personage.OrderPersonage
import com.brarerio.yikao.personage.VideoCoursePersonage
import com.brarerio.yikao.util.GsonUtils
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.GlideUitl
import com.sanjie.zy.adpter.ZYRecyclerViewAdapter
import com.sanjie.zy.adpter.ZYViewHolder
import kotlinx.android.synthetic.main.activity_order_detail.*

class OrderDetailActivity : BaseActivity(),OrderListener.DetailListener,
    OrderListener.CancelOrderListener, OrderListener.DeleteOrderListener,
    OrderListener.ConfirmReceiveListener ,VideoCourseListener.DetailListener {

    // This is set only by obtainVideoOrderDetailSuccess and stays null until then. The type-1
    // branches of both click handlers dereference it with !!.
    private var mVideoOrder:VideoOrderDetail? = null
    // This is set only by obtainOrderDetailSuccess. The type-2 click branches and confirmSuccess
    // rely on it being loaded.
    private var orderInfo: OrderInfo? = null
    private var orderPersonage = OrderPersonage()
    private val videoCoursePersonage = VideoCoursePersonage()

    // The default values hold unless the intent carries EXTRA_ORDER_NO. If the extra is present
    // but EXTRA_ORDER_TYPE is missing, orderType becomes 2 instead of keeping the field default of
    // 1.
    private var orderNo = ""
    private var orderType = 1

    // Callers must put these keys in the launching intent. The number is read as a String and the
    // type as an Int.
    companion object {
        const val EXTRA_ORDER_NO = "orderNo"
        const val EXTRA_ORDER_TYPE = "orderType"
    }

    override fun getLayoutId(): Int = R.layout.activity_order_detail

    // Requests the order details once, when the screen is built. Everything else on screen waits
    // for the detail callbacks.
    override fun initView() {
        setTitleToober(orderDetailTitleView)
        orderDetailTitleView.setLeftView(R.mipmap.ic_back)
        orderDetailTitleView.setTitleText(resources.getString(R.string.title_order_detail))
        if (intent != null && intent.hasExtra(EXTRA_ORDER_NO)) {
            orderNo = intent.getStringExtra(EXTRA_ORDER_NO)
            orderType = intent.getIntExtra(EXTRA_ORDER_TYPE, 2)
        }
        // A request is sent only for types 1 and 2. The loading dialog below is shown either way,
        // and only the four detail callbacks dismiss it.
        when(orderType){
            1 -> videoCoursePersonage.obtainVideoOrderDetail(orderNo,this)
            2 -> orderPersonage.obtainOrderDetail(orderNo, this)
        }
        showRevolveDialog("正在加载")
        orderDetailNested.setNestedScrollingEnabled(false)
    }

    override fun viewClick() {
        ClickUtil.fastClick(orderDetailTitleView.leftBtn, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        // What the left button does depends on the state codes, and the two order kinds number
        // their states differently. Video: 1 cancels, and 2 or 3 deletes. Goods: 0 cancels, and 2,
        // 4 or 5 deletes. Any other state does nothing. Both kinds go through OrderPersonage, with
        // orderType passed as the second argument to tell them apart.
        ClickUtil.fastClick(orderDetailDeleteBtn, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                when(orderType){
                    1 -> {
                        when(mVideoOrder!!.orderState){
                            1 -> orderPersonage.cancelOrder(orderNo, 1,this@OrderDetailActivity)//未付款
                            2 -> orderPersonage.deleteOrder(orderNo, 1,this@OrderDetailActivity)//已完成
                            3 -> orderPersonage.deleteOrder(orderNo, 1,this@OrderDetailActivity)//已取消
                        }
                    }
                    2 -> {
                        when(orderInfo!!.orderState){
                            0 -> orderPersonage.cancelOrder(orderNo, 2,this@OrderDetailActivity)//未支付
                            2 -> orderPersonage.deleteOrder(orderNo, 2,this@OrderDetailActivity)//已取消
                            4 -> orderPersonage.deleteOrder(orderNo, 2,this@OrderDetailActivity)//待评价
                            5 -> orderPersonage.deleteOrder(orderNo, 2,this@OrderDetailActivity)//已完成
                        }
                    }
                }

            }
        })

        // The right button's action depends on the state. A video order opens payment only in
        // state 1. A goods order in state 0 opens payment, in state 3 confirms receipt, in state 4
        // opens the evaluation screen, and in state 2 or 5 deletes. Other states do nothing.
        ClickUtil.fastClick(orderDetailConfirmBtn, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                when(orderType){
                    1 -> {
                        when(mVideoOrder!!.orderState){
                            1 -> {//待支付
                                // OrderPayActivity is given the keys "orderNum", "payMoney" and
                                // "orderType". The type-2 branch below fills the same keys, but
                                // from payMoney instead of needPayMoney.
                                forwardActivity(OrderPayActivity::class.java, Bundle().apply {
                                    putString("orderNum", orderNo)
                                    putDouble("payMoney", mVideoOrder!!.needPayMoney.toDouble())
                                    putInt("orderType", 1)
                                })
                            }
                        }
                    }
                    2 -> {
                        when(orderInfo!!.orderState){
                            0 -> {//未支付（跳转支付界面）
                                forwardActivity(OrderPayActivity::class.java, Bundle().apply {
                                    putString("orderNum", orderNo)
                                    putDouble("payMoney", orderInfo!!.payMoney.toDouble())
                                    putInt("orderType", 2)
                                })
                            }
                            2 -> orderPersonage.deleteOrder(orderNo, 2,this@OrderDetailActivity)//已取消（删除）
                            3 -> orderPersonage.confirmReceive(orderNo, this@OrderDetailActivity)//未收货（确认收货）
                            4 -> {//待评价(跳转评价页)
                                forwardActivity(EvaluationActivity::class.java, Bundle().apply {
                                    // The goods list mxList is passed as a JSON string built by
                                    // GsonUtils, together with the order number. confirmSuccess
                                    // sends the same pair of extras.
                                    putString("orderGoods", GsonUtils.toJson(orderInfo!!.mxList))
                                    putString("orderNo", orderNo)
                                })
                            }
                            5 -> orderPersonage.deleteOrder(orderNo, 2,this@OrderDetailActivity)//已完成（删除）
                        }
                    }
                }

            }
        })

    }

    // Unlike the other failure callbacks, which force the message with !!, this one shows nothing
    // when msg is null.
    override fun confirmFail(code: Int, msg: String?) {
        if (msg != null) showToast(msg)
    }

    // Dismisses the dialog that initView opened, keeps the goods order for the click handlers,
    // then fills the views.
    override fun obtainOrderDetailSuccess(order: OrderInfo) {
        dismissRevolveDialog()
        orderInfo = order
        initOrder()
    }

    override fun obtainOrderDetailFailed(code: Int, msg: String?) {
        dismissRevolveDialog()
        showToast(msg!!)
    }

    // Closing the screen after a cancel means the stale details are never shown again.
    override fun cancelOrderSuccess() {
        showToast("取消订单成功")
        finish()
    }

    override fun cancelOrderFail(code: Int, msg: String?) {
        showToast(msg!!)
    }

    override fun deleteOrderSuccess() {
        showToast("删除订单成功")
        finish()
    }

    override fun deleteOrderListFail(code: Int, msg: String?) {
        showToast(msg!!)
    }

    // After receipt is confirmed, this goes straight to evaluation with the same extras as a
    // state-4 tap on the right button, and closes this screen.
    override fun confirmSuccess() {
        forwardActivity(EvaluationActivity::class.java, Bundle().apply {
            putString("orderGoods", GsonUtils.toJson(orderInfo!!.mxList))
            putString("orderNo", orderNo)
        })
        finish()
    }

    // This is the type-1 counterpart of obtainOrderDetailSuccess. It keeps the video order for the
    // click handlers and fills the views through initVideo.
    override fun obtainVideoOrderDetailSuccess(videoOrder: VideoOrderDetail) {
        dismissRevolveDialog()
        mVideoOrder = videoOrder
        initVideo()
    }

    override fun obtainVideoOrderDetailFailed(code: Int, errorMsg: String?) {
        dismissRevolveDialog()
        showToast(errorMsg!!)
    }

    // Sets up the goods order for state codes 0 to 5. Each state picks a status image and decides
    // which buttons show. Button text is changed only for states 0, 3 and 4, so the other states
    // keep the text from the layout. For an unknown state, orderImageId stays 0 and button
    // visibility is left untouched.
    @SuppressLint("SetTextI18n")
    private fun initOrder(){
        var orderImageId = 0
        when(orderInfo!!.orderState){
            0 -> {//未支付
                orderImageId = R.mipmap.ic_un_pay
                orderDetailDeleteBtn.visibility = View.VISIBLE
                orderDetailConfirmBtn.visibility = View.VISIBLE
                orderDetailDeleteBtn.text = "取消订单"
            }
            1 -> {//未发货
                orderImageId = R.mipmap.ic_un_deliver
                orderDetailDeleteBtn.visibility = View.GONE
                orderDetailConfirmBtn.visibility = View.GONE
            }
            2 -> {//已取消
                orderImageId = R.mipmap.ic_cancel
                orderDetailDeleteBtn.visibility = View.VISIBLE
                orderDetailDeleteBtn.setBackgroundResource(R.drawable.theme_btn_bg)
                orderDetailConfirmBtn.visibility = View.GONE
            }
            3 -> {//未收货
                orderImageId = R.mipmap.ic_un_received
                orderDetailDeleteBtn.visibility = View.GONE
                orderDetailConfirmBtn.visibility = View.VISIBLE
                orderDetailConfirmBtn.text = "确认收货"
            }
            4 -> {//待评价
                orderImageId = R.mipmap.ic_un_evaluation
                orderDetailDeleteBtn.visibility = View.VISIBLE
                orderDetailConfirmBtn.visibility = View.VISIBLE
                orderDetailConfirmBtn.text = "评价"
            }
            5 -> {//已完成
                orderImageId = R.mipmap.ic_completed
                orderDetailDeleteBtn.visibility = View.VISIBLE
                orderDetailDeleteBtn.setBackgroundResource(R.drawable.theme_btn_bg)
                orderDetailConfirmBtn.visibility = View.GONE
            }
        }
        orderDetailStatusIv.setImageResource(orderImageId)
        //收货人
        orderDetailPersonName.text = orderInfo!!.shouHuoRen.shrName
        orderDetailAddressPhone.text = orderInfo!!.shouHuoRen.shrMobile
        orderDetailAddressDetail.text = orderInfo!!.shouHuoRen.shrAddress
        // The delivery-address block is shown only when the recipient name is not empty. The phone
        // and address text are set either way.
        orderDetailAddressLayout.visibility = if(orderInfo!!.shouHuoRen.shrName.isNotEmpty()) View.VISIBLE else View.GONE
        orderDetailFreight.text = "¥${orderInfo!!.postAge}"
        orderDetailRemark.text = orderInfo!!.orderMsg
        //实际支付
        orderDetailRealPayMoney.text = "实付款：${orderInfo!!.payMoney}"
        orderDetailRealPayMoney.setTextColor(ContextCompat.getColor(this, R.color.red))
        orderDetailRemarkLayout.visibility = View.VISIBLE
        //初始化商品列表
        val linearLayoutManager = LinearLayoutManager(this)
        // Auto-measure lets the list take the height of its items inside the outer scrolling
        // layout. The same setting is used for every list on this screen.
        linearLayoutManager.setAutoMeasureEnabled(true)
        orderDetailRecyclerView.layoutManager = linearLayoutManager
        orderDetailRecyclerView.adapter = MAdapter(orderInfo!!.mxList)
        //初始化物流
        val linearLayoutManager1 = LinearLayoutManager(this)
        linearLayoutManager1.setAutoMeasureEnabled(true)
        orderDetailDataRecyclerView.layoutManager = linearLayoutManager1
        // Fills the second list with the order data rows. It uses the same adapter that initVideo
        // uses.
        orderDetailDataRecyclerView.adapter = OrderDataAdapter(orderInfo!!.orderDataList)

    }

    @SuppressLint("SetTextI18n")
    private fun initVideo(){
        var orderImageId = 0
        when(mVideoOrder!!.orderState){
            1 -> {//未付款
                orderImageId = R.mipmap.ic_un_pay
                orderDetailDeleteBtn.visibility = View.VISIBLE
                orderDetailConfirmBtn.visibility = View.VISIBLE
                orderDetailDeleteBtn.text = "取消订单"
            }
            2 -> {//已完成
                orderImageId = R.mipmap.ic_completed
                orderDetailDeleteBtn.visibility = View.VISIBLE
                orderDetailDeleteBtn.setBackgroundResource(R.drawable.theme_btn_bg)
                orderDetailConfirmBtn.visibility = View.GONE
            }
            3 -> {//已取消
                orderImageId = R.mipmap.ic_cancel
                orderDetailDeleteBtn.visibility = View.VISIBLE
                orderDetailDeleteBtn.setBackgroundResource(R.drawable.theme_btn_bg)
                orderDetailConfirmBtn.visibility = View.GONE
            }
        }
        orderDetailStatusIv.setImageResource(orderImageId)
        orderDetailAddressLayout.visibility = View.GONE
        orderDetailFreightHint.text = "订单总价"
        orderDetailFreightHint.setTextColor(ContextCompat.getColor(this, R.color.red))
        orderDetailFreight.text = "¥${mVideoOrder!!.orderPrice}"
        orderDetailFreight.setTextColor(ContextCompat.getColor(this, R.color.red))
        // cutMoney is converted to a Double before the check. When the discount is zero or less,
        // the remark row keeps its layout visibility and text.
        if(mVideoOrder!!.cutMoney.toDouble() > 0){//减免金额大于零则显示优惠金额
            orderDetailRemarkLayout.visibility = View.VISIBLE
            orderDetailRemarkHint.text = "优惠金额"
            orderDetailRemarkHint.setTextColor(ContextCompat.getColor(this, R.color.red))
            orderDetailRemark.text = "-¥${mVideoOrder!!.cutMoney}"
            orderDetailRemark.setTextColor(ContextCompat.getColor(this, R.color.red))
        }
        // Example: with 3 lessons and needPayMoney 90, the text is "共3节课 实际支付：¥90". The span runs
        // from the full-width colon to the end, so only "：¥90" turns red. The colon is always in
        // this template, so indexOf finds it.
        val spanUrl = "共${mVideoOrder!!.orderList.size}节课 实际支付：¥${mVideoOrder!!.needPayMoney}"
        val textSpan = SpannableStringBuilder(spanUrl)
        textSpan.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)),
            spanUrl.indexOf("："),
            spanUrl.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        orderDetailRealPayMoney.text = textSpan
        //初始化订单信息
        val linearLayoutManager1 = LinearLayoutManager(this)
        linearLayoutManager1.setAutoMeasureEnabled(true)
        orderDetailDataRecyclerView.layoutManager = linearLayoutManager1
        orderDetailDataRecyclerView.adapter = OrderDataAdapter(mVideoOrder!!.orderDataList)
        //初始化商品列表
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.setAutoMeasureEnabled(true)
        // Only the video branch sets this grey background. A goods order leaves the list's
        // background as defined in the layout.
        orderDetailRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_20))
        orderDetailRecyclerView.layoutManager = linearLayoutManager
        orderDetailRecyclerView.adapter = VideoAdapter(mVideoOrder!!.orderList)

    }


    // Binds each goods row with its name, quantity and price. The image comes from the first
    // picture URL, or "" when goodsPictures is null or empty.
    inner class MAdapter(list:ArrayList<OrderGoods>):ZYRecyclerViewAdapter<OrderGoods>(
        orderDetailRecyclerView,list,R.layout.item_buy_goods){
        override fun bindData(holder: ZYViewHolder?, data: OrderGoods?, position: Int) {
            holder!!.setText(R.id.itemBuyGoodsName, data!!.goodsName)
                .setText(R.id.itemBuyGoodsCount, "数量：${data.buyCount}")
                .setText(R.id.itemBuyGoodsPrice, "¥${data.goodsPrice}")
            GlideUitl.loadImageNotCache(
                this@OrderDetailActivity,
                if ((data.goodsPictures?.size ?: 0) > 0) data.goodsPictures!![0] else "",
                holder.getView(R.id.itemBuyGoodsImage) as ImageView
            )
        }

    }

    // Each row shows the name and value joined with no separator. The copy button is visible only
    // when the name is exactly "快递单号", and this rule is checked for every row.
    inner class OrderDataAdapter(list:ArrayList<OrderData>):ZYRecyclerViewAdapter<OrderData>(
        orderDetailDataRecyclerView,list,R.layout.item_order_detail_data){
        override fun bindData(holder: ZYViewHolder?, data: OrderData?, position: Int) {
            holder!!.setText(R.id.itemExpressNumber,"${data!!.orderDataName}${data.orderDataValue}")
                .setVisible(R.id.itemCopyExpressNumberBtn, data.orderDataName == "快递单号")
        }

    }

    // Binds each course part of a video order with its vcpName and its price prefixed with "¥".
    inner class VideoAdapter(list:ArrayList<VCP>):ZYRecyclerViewAdapter<VCP>(
        orderDetailRecyclerView,list,R.layout.item_video_detail
    ){
        override fun bindData(holder: ZYViewHolder?, data: VCP?, position: Int) {
            holder!!.setText(R.id.itemVideoDetailName, data!!.vcpName)
                .setText(R.id.itemVideoDetailPrice, "¥${data.vcpPrice}")
        }

    }
    override fun onHandlerMessage(message: Message, mContext: Context) {

    }
}
