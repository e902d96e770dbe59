/*
 * Shows an order confirmation screen built from a JSON array of cart items passed in the launching
 * Intent. initView parses that array once and fills three things from it: settlementList for the
 * goods list, a running total for display, and goodsParamsArray, the goodsId/counts string later
 * sent with the order. goodsType decides whether the address, freight and remark sections appear
 * and whether a shipping address is required. An address picked in ShippingAddressActivity comes
 * back through onActivityResult into selectAddress. Committing calls OrderPersonage.createOrder
 * with this activity as listener, so the result lands in commitOrderSuccess or commitOrderFailed.
 */
package com.brarerio.yikao.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.Address
import com.brarerio.yikao.bean.PayBean
import com.brarerio.yikao.bean.ShopCart
import com.brarerio.yikao.event.FinishActivityEvent
import com.brarerio.yikao.listener.OrderListener
import com.brarerio.yikao.personage.OrderPersonage
import com.brarerio.yikao.util.GsonUtils
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.GlideUitl
import com.sanjie.zy.adpter.ZYRecyclerViewAdapter
import com.sanjie.zy.adpter.ZYViewHolder
import com.sanjie.zy.adpter.decoration.DividerDecoration
import com.sanjie.zy.utils.ZYDisplayUtils

import kotlinx.android.synthetic.main.activity_confrim_order.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

class ConfirmOrderActivity : BaseActivity(), OrderListener.CommitOrderListener {

    companion object {
        const val EXTRA_GOODS_LIST = "goodsList"
        const val EXTRA_GOODS_TYPE = "goodsType"
        const val EXTRA_IS_CAR = "isCar"
        const val ADDRESS_CODE_SUCCESS = 99
    }

    /**
     * Read from the Intent only when the goods list extra is present, otherwise stays 0; passed
     * unchanged to createOrder.
     */
    private var isCar: Int = 0

    /**
     * Stays null until an address comes back from the picker; commit refuses to proceed without it
     * unless goodsType is 1.
     */
    private var selectAddress: Address? = null

    private val orderPersonage: OrderPersonage = OrderPersonage()
    private val settlementList: MutableList<ShopCart> = mutableListOf()
    /**
     * Built once in initView into a form like [{"goodsId":5,"counts":2},{...}] and only read at
     * commit time.
     */
    private val goodsParamsArray = StringBuilder()

    /**
     * Defaults to 1 when the Intent has no type extra; 1 hides the address, freight and remark
     * sections and sends address id 0.
     */
    private var goodsType = 1

    override fun getLayoutId(): Int = R.layout.activity_confrim_order

    override fun initView() {
        setTitleToober(confirmOrderTitleView)
        confirmOrderTitleView.setLeftView(R.mipmap.ic_back)
        confirmOrderTitleView.setTitleText(resources.getString(R.string.title_confirm_order))

        var totalMoney = 0.0
        if (null != intent && intent.hasExtra(EXTRA_GOODS_LIST)) {
            val goodsArray = JSONArray(intent.getStringExtra((EXTRA_GOODS_LIST)))
            goodsParamsArray.append("[")
            (0 until goodsArray.length()).map {
                GsonUtils.toObj(goodsArray.get(it).toString(), ShopCart::class.java)
            }.forEach {
                // Each line adds price × count, e.g. "12.5" × 2 = 25.0. The sum is rounded to
                // cents before it is shown, so 39.9 × 3 shows 119.7.
                totalMoney += (it.goodsPrice.toDouble() * it.counts)
                val goods = JSONObject()
                goods.put("goodsId", it.goodsID)
                goods.put("counts", it.counts)
                goodsParamsArray.append(goods.toString())
                goodsParamsArray.append(",")
                settlementList.add(it)
            }
            // drop the trailing comma
            goodsParamsArray.delete(goodsParamsArray.length - 1, goodsParamsArray.length)
            goodsParamsArray.append("]")

            isCar = intent.getIntExtra(EXTRA_IS_CAR, 0)
        }
        if (null != intent && intent.hasExtra(EXTRA_GOODS_TYPE)) {
            goodsType = intent.getIntExtra(EXTRA_GOODS_TYPE, 1)
        }

        // All three sections share one rule, so any goodsType other than 1 shows them.
        confirmOrderAddAddressLayout.visibility = if (goodsType == 1) View.GONE else View.VISIBLE
        confirmOrderFreightLayout.visibility = if (goodsType == 1) View.GONE else View.VISIBLE
        confirmOrderRemarkLayout.visibility = if (goodsType == 1) View.GONE else View.VISIBLE

        val sSpan: SpannableStringBuilder =
                SpannableStringBuilder("合计：¥")
        // Span range 3..4 covers only the fourth character of the hint, the currency sign, which
        // is coloured red.
        sSpan.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.red)),
                3,
                4,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        shopCartTotalHint.text = sSpan
        // Math.round returns a whole number of cents, so dividing by 100.0 yields a Double; 25.0
        // therefore shows as "25.0", not "25.00".
        confirmOrderTotalMoney.text = "${Math.round(totalMoney * 100) / 100.0}"

        val layoutManager = LinearLayoutManager(this)
        // Lets the layout manager size the list by its rows.
        layoutManager.isAutoMeasureEnabled = true

        findViewById<RecyclerView>(R.id.confirmOrderGoodsRecyclerView)
                .layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.confirmOrderGoodsRecyclerView)
                .addItemDecoration(DividerDecoration(ContextCompat.getColor(this, R.color.gray), ZYDisplayUtils.dp2px(0.8f)))
        findViewById<RecyclerView>(R.id.confirmOrderGoodsRecyclerView)
                .adapter = MAdapter()
    }

    override fun viewClick() {
        ClickUtil.fastClick(confirmOrderTitleView.leftBtn) {
            finshActivity()
        }

        // Both address buttons open the same picker in choose mode; its result returns to
        // onActivityResult under request code 99.
        ClickUtil.fastClick(confirmOrderAddAddress) {
            val intent = Intent(this@ConfirmOrderActivity, ShippingAddressActivity::class.java)
            intent.putExtra("chooseAddress", true)
            startActivityForResult(intent, ADDRESS_CODE_SUCCESS)
        }

        ClickUtil.fastClick(confirmOrderAddressBtn) {
            val intent = Intent(this@ConfirmOrderActivity, ShippingAddressActivity::class.java)
            intent.putExtra("chooseAddress", true)
            startActivityForResult(intent, ADDRESS_CODE_SUCCESS)
        }

        ClickUtil.fastClick(confirmOrderCommitOrderBtn) {
            // Strips every double quote, e.g. {"goodsId":5,"counts":2} becomes
            // {goodsId:5,counts:2}, before the string is sent.
            val params = goodsParamsArray.toString().replace("\"", "")
            // For type 1 no address is needed and 0 is sent as the address id; other types show a
            // toast when none is chosen.
            if (goodsType != 1) {
                if (null != selectAddress) {
                    orderPersonage.createOrder(selectAddress!!.raID, confirmOrderRemark.text.toString().trim(), params, isCar, this@ConfirmOrderActivity)
                } else {
                    showToast("请选择收货地址")
                }
            } else {
                orderPersonage.createOrder(0, confirmOrderRemark.text.toString().trim(), params, isCar, this@ConfirmOrderActivity)
            }
        }
    }


    /**
     * Opens the payment screen with the returned order number, price and orderType 2, then posts
     * finish events so the cart, goods detail and search screens close before this one finishes.
     */
    override fun commitOrderSuccess(pay: PayBean) {
        val bundle = Bundle()
        bundle.putString("orderNum", pay.orderNo)
        bundle.putDouble("payMoney", pay.price)
        bundle.putInt("orderType", 2)
        forwardActivity(OrderPayActivity::class.java, bundle)
        EventBus.getDefault().post(FinishActivityEvent("ShopCartActivity"))
        EventBus.getDefault().post(FinishActivityEvent("GoodsDetailActivity"))
        EventBus.getDefault().post(FinishActivityEvent("GoodsSearchActivity"))
        finish()
    }

    override fun commitOrderFailed(code: Int, msg: String?) {
        // Falls back to a fixed message when the server gives none.
        showToast(msg ?: "订单提交失败")
    }


    override fun onHandlerMessage(message: Message, mContext: Context) {

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for this screen's own request code is handled; a null data
        // Intent here throws, and the extra must be an Address or the cast fails.
        if (requestCode == ADDRESS_CODE_SUCCESS && resultCode == Activity.RESULT_OK) {
            val address: Address = data!!.getSerializableExtra("address") as Address
            selectAddress = address
            initOrderReceiveAddress(address)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initOrderReceiveAddress(address: Address) {
        confirmOrderAddressPersonName.text = address.receiveMan
        confirmOrderAddressPhone.text = address.receiveMobile
        confirmOrderAddressDetail.text = address.ownArea + address.street
        confirmOrderAddAddressLayout.visibility = View.GONE
        confirmOrderAddressLayout.visibility = View.VISIBLE
    }

    /**
     * Inner so it can reach the activity's views and settlementList; rows mirror that list in
     * order.
     */
    inner class MAdapter : ZYRecyclerViewAdapter<ShopCart>(
            findViewById(R.id.confirmOrderGoodsRecyclerView),
            settlementList,
            R.layout.item_buy_goods) {

        override fun bindData(holder: ZYViewHolder?, data: ShopCart?, position: Int) {
            // These assertions throw if the library passes null, and afterwards both values are
            // smart-cast to non-null.
            holder!!
            data!!
            holder.setText(R.id.itemBuyGoodsName, data.goodsName)
                    .setText(R.id.itemBuyGoodsCount, "数量：" + data.counts)
                    .setText(R.id.itemBuyGoodsPrice, "¥" + data.goodsPrice)
            // Uses the first picture, or an empty path when the item has no pictures.
            GlideUitl.loadImageNotCache(this@ConfirmOrderActivity, if (data.pictureList.size > 0) data.pictureList[0] else "", holder.getView(R.id.itemBuyGoodsImage))
        }
    }

}
