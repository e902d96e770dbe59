/*
 * Shows an order's amount and a choice of payment method, starts payment for that order, and opens
 * the order detail screen once payment succeeds. The confirm button asks OrderPersonage for
 * payment parameters using orderNo and orderPayType. The answer comes back through payInfo, which
 * hands it to Pay as either an Alipay or a WeChat request. Success is handled in two places: the
 * aliPaySuccess callback, and a PayEvent with result code 0 received on EventBus. Both open
 * OrderDetailActivity with the same extras and close this screen.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.PayBean
import com.brarerio.yikao.event.PayEvent
import com.brarerio.yikao.listener.OrderListener
import com.brarerio.yikao.pay.AliPayListener
import com.brarerio.yikao.pay.Pay
import com.brarerio.yikao.personage.OrderPersonage
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil

import kotlinx.android.synthetic.main.activity_order_pay.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderPayActivity : BaseActivity(), OrderListener.PayInfoListener, AliPayListener {
    private var orderNo: String = ""

    // 订单类型
    private var orderType = 2

    private var mPayMoney = 0.0

    // 支付方式
    private var orderPayType = 1

    /**
     * Intent extra keys that callers use to start this screen.
     */
    companion object {
        const val EXTRA_ORDER_NO = "orderNum"
        const val EXTRA_PAY_MONEY = "payMoney"
        const val EXTRA_ORDER_TYPE = "orderType"
    }

    override fun getLayoutId(): Int = R.layout.activity_order_pay

    private val orderPersonage = OrderPersonage()


    override fun initView() {
        setTitleToober(orderPayTitleView)
        orderPayTitleView.setLeftView(R.mipmap.ic_back)
        orderPayTitleView.setTitleText(resources.getString(R.string.title_order_pay))

        EventBus.getDefault().register(this)

        // Amount and type are read only when an order number is present; otherwise orderNo stays
        // empty and the amount shows as 0.0.
        intent?.let {
            if(it.hasExtra(EXTRA_ORDER_NO)){
                orderNo = it.getStringExtra(EXTRA_ORDER_NO)
                mPayMoney = it.getDoubleExtra(EXTRA_PAY_MONEY,0.0)
                orderType = it.getIntExtra(EXTRA_ORDER_TYPE,2)
            }

        }


        orderPayMoney.setText("$mPayMoney")

        // Pre-selecting the first button matches the default orderPayType of 1, so the UI and the
        // field agree before any tap.
        orderPayMethodRg.check(orderPayMethodRg.getChildAt(0).id)
    }

    override fun viewClick() {
        ClickUtil.fastClick(orderPayTitleView.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        ClickUtil.fastClick(orderPayConfirmBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                // The activity is passed as PayInfoListener, so the server's payment parameters
                // arrive in payInfo.
                orderPersonage.pay(orderNo,orderPayType,this@OrderPayActivity)
            }

        })

        // Finds the position of the checked id; for example, checking the second child (index 1)
        // sets orderPayType to 2, which routes payInfo to Alipay.
        orderPayMethodRg.setOnCheckedChangeListener { group, i ->
            (0 until group.childCount)
                    .filter { group.getChildAt(it).id == i }
                    .forEach {
                        orderPayType = it + 1
                    }
        }
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun payInfoFailed(code: Int, msg: String?) {

    }

    override fun payInfo(pay: PayBean) {
        if(orderPayType != 1){
            // 支付宝
            Pay.init(this,this).aliPay(pay.appid,
                        pay.price,pay.name,
                        pay.name,pay.order_id,
                        pay.priv_alipay,pay.timeStamp,
                        pay.notify_url)
        }else{
            // 微信
            Pay.init(this,null).wxPay(pay.appid,
                        pay.mch_id,pay.order_id,
                        pay.nonce_str,pay.timeStamp, pay.sign)
        }
    }

    override fun aliPayFailed() {

    }

    override fun aliPaySuccess() {
        forwardActivity(OrderDetailActivity::class.java, Bundle().apply {
            putString("orderNo",orderNo)
            putInt("orderType",orderType)
        })

        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEvent(event:PayEvent){
            // Only result code 0 moves on; any other code leaves the user on this screen.
            if(event.payResultCode == 0){
                forwardActivity(OrderDetailActivity::class.java, Bundle().apply {
                    putString("orderNo",orderNo)
                    putInt("orderType",orderType)
                })

                finish()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so the bus drops its reference when the
        // activity is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
