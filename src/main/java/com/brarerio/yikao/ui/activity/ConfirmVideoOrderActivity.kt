/*
 * Shows an order confirmation screen for a set of video lessons chosen earlier. initView reads the
 * videos, the subtotal and an optional full-reduction rule from the launching intent, builds a
 * JSON array string of the videos, and shows the count, the prices and the list. Pressing the
 * commit button sends that string with the current user's ID through VideoCoursePersonage, which
 * answers through the CreateOrderListener callbacks. On success the activity opens
 * OrderPayActivity, posts a FinishActivityEvent naming VideoBuyActivity and then finishes itself.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.Rule
import com.brarerio.yikao.bean.VideoContensBean
import com.brarerio.yikao.bean.VideoOrder
import com.brarerio.yikao.event.FinishActivityEvent
import com.brarerio.yikao.listener.VideoCourseListener
import com.brarerio.yikao.personage.VideoCoursePersonage
import com.brarerio.yikao.ui.adapter.VideoBuyAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil

import kotlinx.android.synthetic.main.activity_confirm_video_order.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Registers itself as the CreateOrderListener passed to createVideoOrder, so the order result
 * comes back to createOrderSuccess or createOrderFailed.
 */
class ConfirmVideoOrderActivity : BaseActivity(), VideoCourseListener.CreateOrderListener {
    private val videoList = ArrayList<VideoContensBean>()
    private var mAdapter: VideoBuyAdapter? = null
    private var fullRule: Rule? = null
    private val videoCoursePersonage = VideoCoursePersonage()
    /**
     * Built once in initView and sent unchanged on every commit click; it stays empty if the
     * intent has no video extra.
     */
    private val videoParamsArray = StringBuilder()
    /**
     * Holds the subtotal from the intent until the rule's cutMoney is subtracted in initView,
     * after which it holds the discounted amount.
     */
    private var settlementAmount: Double = 0.0

    companion object {
        const val EXTRA_SETTLEMENT_VIDEO = "settlementVideo"
        const val EXTRA_SETTLEMENT_AMOUNT = "settlementAmount"
        const val EXTRA_FULL_MONEY_RULE = "fullRule"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_confirm_video_order
    }

    override fun initView() {
        setTitleToober(confirmVideoTitleView)
        confirmVideoTitleView.setLeftView(R.mipmap.ic_back)
        confirmVideoTitleView.setTitleText(resources.getString(R.string.title_confirm_order))

        if (intent != null && intent.hasExtra(EXTRA_SETTLEMENT_VIDEO)) {
            val jsonStr = intent.getStringExtra(EXTRA_SETTLEMENT_VIDEO)
            // The anonymous TypeToken subclass keeps the generic element type, so Gson returns
            // VideoContensBean objects rather than maps.
            videoList.addAll(Gson().fromJson(jsonStr, object : TypeToken<ArrayList<VideoContensBean>>() {}.type))
            // Build the JSON array of selected videos sent with the order request
            videoParamsArray.append("[")
            for (item in videoList) {
                val json = JSONObject()
                json.put("vcpNiD", item.niD)
                json.put("vcpName", item.vcpName)
                json.put("vcpPrice", item.vcpPrice)
                videoParamsArray.append(json.toString())
                videoParamsArray.append(",")
            }

            // Removes the comma after the last object, so "[{a},{b}," becomes "[{a},{b}]". With an
            // empty list it removes the opening bracket instead, and the result is just "]".
            videoParamsArray.delete(videoParamsArray.length - 1, videoParamsArray.length)
            videoParamsArray.append("]")
            settlementAmount = intent.getDoubleExtra(EXTRA_SETTLEMENT_AMOUNT, 0.0)
        }
        if (intent != null && intent.hasExtra(EXTRA_FULL_MONEY_RULE)) {
            fullRule = intent.getSerializableExtra(EXTRA_FULL_MONEY_RULE) as Rule
        }

        var countStr = "共" + videoList.size + "节课 小计：\u00a5"
        val builder = SpannableStringBuilder(countStr)
        // The span covers only the last two characters, the full-width colon and the yen sign, and
        // colours them red.
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@ConfirmVideoOrderActivity, R.color.red)), countStr.length - 2, countStr.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        confirmVideoCount.text = builder
        // Set before the rule is applied below, so this field shows the amount before the
        // discount.
        confirmVideoOriginalPrice.text = settlementAmount.toString()

        fullRule?.apply {
            confirmVideoOfferName.text = ruleName
            confirmVideoOfferAmount.text = "减${cutMoney}元"
            confirmVideoOfferLayout.visibility = View.VISIBLE

            // Subtracts the rule's cut from the subtotal, so the total shown below is the amount
            // after the discount.
            settlementAmount -= cutMoney.toDouble()
        }

        // Rounds to two decimals, e.g. 19.996 → 1999.6 → 2000 → 20.0.
        confirmVideoTotalMoney.text = "${Math.round(settlementAmount * 100) / 100.0}"

        mAdapter = VideoBuyAdapter(this@ConfirmVideoOrderActivity, confirmVideoRecyclerView, videoList, true)
        confirmVideoRecyclerView.layoutManager = LinearLayoutManager(this@ConfirmVideoOrderActivity)
        confirmVideoRecyclerView.adapter = mAdapter

    }

    override fun viewClick() {
        ClickUtil.fastClick(confirmVideoTitleView.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                finshActivity()
            }

        })

        ClickUtil.fastClick(confirmVideoCommitOrderBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                // Throws if AppUtil returns no user info. Only the video list is sent, not the
                // displayed total, so the amount to pay comes from the returned order.
                videoCoursePersonage.createVideoOrder(AppUtil.getUserInfo()!!.ID, videoParamsArray.toString(), this@ConfirmVideoOrderActivity)
            }
        })
    }

    override fun createOrderSuccess(order: VideoOrder) {
        val bundle = Bundle()
        bundle.putString("orderNum", order.orderNo)
        // Uses the server's needPayMoney, not the settlementAmount computed on this screen.
        bundle.putDouble("payMoney", order.needPayMoney.toDouble())
        bundle.putInt("orderType", 1)

        forwardActivity(OrderPayActivity::class.java, bundle)
        // Posted before finish() so that anything subscribed to FinishActivityEvent can close the
        // named screen as well.
        EventBus.getDefault().post(FinishActivityEvent("VideoBuyActivity"))
        finish()
    }


    override fun createOrderFailed(code: Int, errorMsg: String) {

    }

    override fun onHandlerMessage(message: Message, mContext: Context) {
    }
}
