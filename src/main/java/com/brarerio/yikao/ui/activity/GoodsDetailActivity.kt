/*
 * Shows one product's detail screen. It reads a Goods from the launching intent, asks
 * StorePersonage for fresh details, and fills the views when that callback arrives. Clicks drive
 * four actions: toggling collection through CollectionPersonage, buying directly through
 * ConfirmOrderActivity with a one-item cart serialized to JSON, adding to the cart, and opening
 * evaluations. Collection state lives in extraGoods.isKeep: the icon changes as soon as the user
 * clicks, the flag is flipped only on success, and the icon is restored from the flag on failure.
 */
package com.brarerio.yikao.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.Goods
import com.brarerio.yikao.bean.ShopCart
import com.brarerio.yikao.event.FinishActivityEvent
import com.brarerio.yikao.glide.GlideImageLoader
import com.brarerio.yikao.listener.CollectionListener
import com.brarerio.yikao.listener.StoreListener
import com.brarerio.yikao.personage.CollectionPersonage
import com.brarerio.yikao.personage.StorePersonage
import com.brarerio.yikao.ui.view.NoScrollWebView
import com.brarerio.yikao.util.GsonUtils
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.WebInit
import com.sanjie.zy.adpter.ZYRecyclerViewAdapter
import com.sanjie.zy.adpter.ZYViewHolder
import com.sanjie.zy.widget.banner.Transformer
import com.sanjie.zy.widget.banner.ZYBanner

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 商品详情
 */
class GoodsDetailActivity : BaseActivity(), StoreListener.DetailListener, StoreListener.AddShopCartListener,
    CollectionListener.OnCollectionOperatingListener {
    /**
     * Holds the goods taken from the intent until obtainGoodsDetailSuccess replaces it with the
     * server copy. Every click handler dereferences it with !!, so the screen assumes the intent
     * carried EXTRA_GOODS.
     */
    private var extraGoods: Goods? = null
    private var storePersonage = StorePersonage()
    private var collectionPersonage = CollectionPersonage()

    override fun initView() {
        // The goods comes wrapped in a Bundle stored under EXTRA_GOODS, and the same key is used
        // again inside that bundle. Without the extra, no request is made and the views keep their
        // layout defaults.
        if (intent != null && intent.hasExtra(EXTRA_GOODS)) {
            val bundle = intent.getBundleExtra(EXTRA_GOODS)
            extraGoods = bundle.getSerializable(EXTRA_GOODS) as Goods
            // Both user-info lookups use !!, so this needs a logged-in user. The loading dialog
            // shown next is dismissed in either detail callback.
            storePersonage.obtainGoodsDetail(extraGoods!!.goodsID, AppUtil.getUserInfo()!!.loginIdentity, AppUtil.getUserInfo()!!.ID, this)
            showRevolveDialog("正在加载")
        }

        // Registration here pairs with the unregister in onDestroy, so onFinishActivityEvent can
        // close this screen.
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_goods_detail
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun viewClick() {
        ClickUtil.fastClick(findViewById(R.id.goodsDetailBackBtn), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // 商品收藏
        ClickUtil.fastClick(findViewById(R.id.goodsDetailCollectBtn), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                // The icon switches before the request answers. When isKeep is 1 (currently
                // collected), it shows the uncollected icon. If the request fails,
                // onCollectionOperatingFailure puts it back.
                findViewById<AppCompatImageView>(R.id.goodsDetailCollectBtn).setImageResource(
                    if (extraGoods!!.isKeep == 1) R.mipmap.ic_un_collected else R.mipmap.ic_collected)
                // A goodsMothed of 1 maps to collection type 1, and any other value maps to 3. The
                // request sends goodsNiD, not goodsID.
                collectionPersonage.outCollection(if (extraGoods!!.goodsMothed == 1) 1 else 3, extraGoods!!.goodsNiD, this@GoodsDetailActivity)
            }
        })
        ClickUtil.fastClick(findViewById(R.id.goodsDetailBuyBtn), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                val bundle = Bundle()
                val shopCartArr = ArrayList<ShopCart>()
                // Buy-now builds a single ShopCart entry with quantity 1 from the current goods.
                shopCartArr.add(ShopCart(extraGoods!!.goodsID, 1, extraGoods!!.goodsName, extraGoods!!.pictureList, extraGoods!!.goodsPrice, "", "", true))
                // ConfirmOrderActivity receives the list as JSON under goodsList, along with
                // goodsType and isCar set to 0.
                bundle.putString("goodsList", GsonUtils.toJson(shopCartArr))
                bundle.putInt("goodsType", extraGoods!!.goodsMothed)
                bundle.putInt("isCar", 0)
                forwardActivity(ConfirmOrderActivity::class.java, bundle)
            }
        })

        ClickUtil.fastClick(findViewById(R.id.goodsDetailShopCarBtn), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                storePersonage.addGoodsIntoShopCart(extraGoods!!.goodsID, 1, this@GoodsDetailActivity)
            }
        })

        ClickUtil.fastClick(findViewById(R.id.goodsDetailEvaluationBtn), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                val bundle = Bundle()
                bundle.putInt("goodsID", extraGoods!!.goodsID)
                forwardActivity(GoodsEvaluationActivity::class.java, bundle)
            }

        })
    }

    override fun obtainGoodsDetailSuccess(goods: Goods) {
        dismissRevolveDialog()
        // This replaces the intent copy, so later clicks use server values such as isKeep and
        // goodsMothed.
        extraGoods = goods
        initGoodsDetail()
    }

    override fun obtainGoodsDetailFailure(code: Int, errorMsg: String?) {
        dismissRevolveDialog()
    }

    override fun addGoodsIntoShopCartSuccess() {
        // On success the user is sent to the cart screen and this screen closes.
        forwardActivity(ShopCartActivity::class.java, null)
        finish()
    }

    override fun addGoodsIntoShopCartFailure(code: Int, errorMsg: String?) {
        showToast(errorMsg!!)
    }

    override fun onCollectionOperatingSuccess() {
        // The message is chosen before isKeep flips. A value of 1 means the item was collected, so
        // the success was an uncollect. The flip afterwards keeps the next click's icon choice
        // correct.
        showToast(if (extraGoods!!.isKeep == 1) "取消收藏成功" else "收藏成功")
        extraGoods!!.isKeep = if (extraGoods!!.isKeep == 1) 0 else 1
    }

    override fun onCollectionOperatingFailure(code: Int, msg: String?) {
        // isKeep still holds the state from before the click, so the icon goes back to matching
        // it.
        findViewById<AppCompatImageView>(R.id.goodsDetailCollectBtn).setImageResource(
            if (extraGoods!!.isKeep == 1) R.mipmap.ic_collected else R.mipmap.ic_un_collected)
        showToast(msg!!)
    }

    private fun initBanner(pictureList: ArrayList<String>) {
        // Configures the banner with the given pictures and Glide loading, rotating them every
        // 3000 ms before starting it.
        findViewById<ZYBanner>(R.id.goodsDetailBanner).setBannerStyle(0)
        findViewById<ZYBanner>(R.id.goodsDetailBanner).setIndicatorGravity(6)
        findViewById<ZYBanner>(R.id.goodsDetailBanner).setBannerAnimation(Transformer.Default)
        findViewById<ZYBanner>(R.id.goodsDetailBanner).setImageLoader(GlideImageLoader())
        findViewById<ZYBanner>(R.id.goodsDetailBanner).setImages(pictureList)
        findViewById<ZYBanner>(R.id.goodsDetailBanner).setDelayTime(3000)
        findViewById<ZYBanner>(R.id.goodsDetailBanner).start()
    }

    @SuppressLint("SetTextI18n")
    private fun initGoodsDetail() {
        findViewById<AppCompatTextView>(R.id.goodsDetailName).text = extraGoods!!.goodsName
        findViewById<AppCompatTextView>(R.id.goodsDetailPrice).text = "¥" + extraGoods!!.goodsPrice
        findViewById<AppCompatTextView>(R.id.goodsDetailPurchase).text = extraGoods!!.payedCount.toString() + "人付款"
        findViewById<AppCompatTextView>(R.id.goodsDetailFreight).text = "运费：" + extraGoods!!.postage
        // The add-to-cart button appears only when goodsMothed is 2. Other types offer only direct
        // purchase.
        findViewById<AppCompatTextView>(R.id.goodsDetailShopCarBtn).visibility =
            if (extraGoods!!.goodsMothed == 2) View.VISIBLE else View.GONE
        // The collection icon starts out matching isKeep: 1 shows collected, any other value shows
        // uncollected.
        findViewById<AppCompatImageView>(R.id.goodsDetailCollectBtn).setImageResource(
            if (extraGoods!!.isKeep == 1) R.mipmap.ic_collected else R.mipmap.ic_un_collected)
        WebInit.initView(findViewById<NoScrollWebView>(R.id.goodsDetailWebView), extraGoods!!.goodsDesc)
        initBanner(extraGoods!!.pictureList)
        // Labels are laid out three per row.
        findViewById<RecyclerView>(R.id.goodsDetailLabelRecyclerView).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.goodsDetailLabelRecyclerView).adapter = LabelAdapter(extraGoods!!.goodsLabelList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishActivityEvent(event: FinishActivityEvent) {
        // Only events whose activityName equals "GoodsDetailActivity" close this screen. Other
        // names are ignored.
        if (event.activityName.equals("GoodsDetailActivity")) finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * This is an inner class so it can pass the activity's RecyclerView to the adapter
     * constructor.
     */
    inner class LabelAdapter(labelList: ArrayList<String>) : ZYRecyclerViewAdapter<String>(
        findViewById(R.id.goodsDetailLabelRecyclerView),
        labelList, R.layout.item_goods_detail_label
    ) {
        override fun bindData(holder: ZYViewHolder?, data: String?, position: Int) {
            holder!!.setText(R.id.itemGoodsLabel, data)
        }
    }

    companion object {
        /**
         * Serves both as the intent extra key and as the key inside that extra's bundle.
         */
        const val EXTRA_GOODS = "goods"
    }
}
