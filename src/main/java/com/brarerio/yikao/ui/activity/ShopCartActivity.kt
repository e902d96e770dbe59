/*
 * Shows the signed-in user's shopping cart as a list where swiping an item reveals a delete
 * button, and prepares the checked items for checkout. initView registers with EventBus, shows a
 * loading dialog, requests the cart through StorePersonage and wires the adapter callbacks. The
 * StoreListener callbacks later fill or shrink mShopCartList, which is the same list object the
 * adapter shows. The adapter's money-change callback keeps settlementList current, and the settle
 * button serializes that list to JSON for ConfirmOrderActivity. onDestroy unregisters from
 * EventBus.
 */
package com.brarerio.yikao.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.ShopCart
import com.brarerio.yikao.event.FinishActivityEvent
import com.brarerio.yikao.listener.StoreListener
import com.brarerio.yikao.personage.StorePersonage
import com.brarerio.yikao.ui.adapter.ShopCartAdapter
import com.brarerio.yikao.util.GsonUtils
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_shop_cart.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShopCartActivity : BaseActivity(), StoreListener.ShopCartListener, StoreListener.DeleteListener {

    override fun getLayoutId(): Int = R.layout.activity_shop_cart


    /**
     * Index saved when a swipe delete starts; deleteSuccess removes the item at this index once
     * the server confirms.
     */
    private var deletePosition = 0
    private var isDeleting = false
    private var isSelectAll = false
    private var mAdapter: ShopCartAdapter? = null
    private val storePersonage = StorePersonage()
    /**
     * Handed to the adapter by reference and only changed in place, so calling
     * notifyDataSetChanged is enough to redraw it.
     */
    private val mShopCartList = arrayListOf<ShopCart>()
    /**
     * Checked items, fully replaced by each money-change callback and sent on when the user
     * settles.
     */
    private val settlementList = arrayListOf<ShopCart>()

    private val moneyFormat = DecimalFormat("0.00")

    @SuppressLint("SetTextI18n")
    override fun initView() {

        setTitleToober(shopCartTitleView)
        shopCartTitleView.setLeftView(R.mipmap.ic_back)
        shopCartTitleView.setTitleText(resources.getString(R.string.title_shop_cart))
        EventBus.getDefault().register(this)

        showRevolveDialog("正在加载")
        val userID = AppUtil.getUserInfo()?.ID
        // The !! throws if no user info is stored; the result arrives later in
        // obtainShopCartSuccess or obtainShopCartFailure.
        storePersonage.obtainShopCart(userID!!, this)

        val mSwipeMenuCreator = SwipeMenuCreator { _, swipeRightMenu, _ ->
            val deleteItem = SwipeMenuItem(mContext)
                    .setBackground(R.color.red)
                    .setText("删除")
                    .setTextColorResource(R.color.whift)
                    .setWidth(260)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            swipeRightMenu.addMenuItem(deleteItem)

        }

        // Shares mShopCartList, so later edits to that list show up without building a new
        // adapter.
        mAdapter = ShopCartAdapter(this, shopCartRecyclerView, mShopCartList)

        shopCartRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator)
        shopCartRecyclerView.setSwipeMenuItemClickListener { menuBridge ->
            menuBridge.closeMenu()
            // One delete request at a time, so the saved position stays valid until it returns.
            if (isDeleting) return@setSwipeMenuItemClickListener
            isDeleting = true
            deletePosition = menuBridge.adapterPosition
            // Sends the item's goodsID; the reply comes back through deleteSuccess or
            // deleteFailure, which clear isDeleting.
            storePersonage.deleteShopCartGoods(mShopCartList[deletePosition].goodsID, this)
        }


        shopCartRecyclerView.layoutManager = LinearLayoutManager(this)
        shopCartRecyclerView.adapter = mAdapter

        val totalHint = SpannableStringBuilder("合计：¥")
        val contentColor = ContextCompat.getColor(this, R.color.red)
        // Indices 3 to 4 cover only the fourth character, the currency sign, so only that sign is
        // drawn red.
        totalHint.setSpan(ForegroundColorSpan(contentColor), 3, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        shopCartTotalHint.text = totalHint

        // 购物车商品数量及总价变化监听
        mAdapter!!.addOnMoneyChangeListener { checkedCount, money, checkedList ->
            settlementList.clear()
            settlementList.addAll(checkedList)
            // The "0.00" pattern always shows two decimals, so 12.5 becomes "12.50".
            shopCartTotalMoney.text = moneyFormat.format(money)
            // For example, three checked items make the button read "结算（3）"; with none it reads
            // "结算".
            shopCartSettlementBtn.text = if (checkedCount > 0) "结算（$checkedCount）" else "结算"
            // A partial selection leaves the checkbox as it is; an empty cart matches the 0 branch
            // first, so the box is unchecked.
            when (checkedList.size) {
                0 -> {
                    shopCartSelectAllCheckBox.isChecked = false
                }
                mShopCartList.size -> {
                    shopCartSelectAllCheckBox.isChecked = true
                }
            }
        }

        // 购物车商品数量变化监听
        mAdapter!!.addOnGoodsCountChangeListener { shopCarBean, goodsCount ->
            storePersonage.changeShopCartGoodsCount(goodsCount, shopCarBean.goodsID)
        }

    }

    override fun viewClick() {

        ClickUtil.fastClick(shopCartTitleView.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                finshActivity()
            }
        })

        // 结算点击
        ClickUtil.fastClick(shopCartSettlementBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                if (settlementList.size > 0) {
                    val bundle = Bundle()
                    // The checked items go as one JSON string, and isCar 1 and goodsType 2 are
                    // passed on unchanged.
                    bundle.putString("goodsList", GsonUtils.toJson(settlementList))
                    bundle.putInt("isCar", 1)
                    bundle.putInt("goodsType", 2)
                    forwardActivity(ConfirmOrderActivity::class.java, bundle)
                } else showToast("请选择结算商品")
            }
        })

        // 全选按钮点击
        shopCartSelectAllCheckBox.setOnCheckedChangeListener { _, _ ->
            isSelectAll = if (isSelectAll) {
                // The new state comes from the stored isSelectAll flag, not from the checkbox's
                // own value; the flag starts false, so the first change selects everything.
                mAdapter!!.selectAll(false)
                false
            } else {
                mAdapter!!.selectAll(true)
                true
            }
        }

    }

    /**
     * 获取购物车数据
     * @param shopCarList ArrayList<ShopCart>
     */
    override fun obtainShopCartSuccess(shopCarList: ArrayList<ShopCart>) {
        dismissRevolveDialog()
        mShopCartList.clear()
        mShopCartList.addAll(shopCarList)
        // Clearing before adding means a repeated load replaces the list instead of adding
        // duplicates.
        mAdapter!!.notifyDataSetChanged()
    }

    override fun obtainShopCartFailure(code: Int, errorMsg: String?) {
        dismissRevolveDialog()
    }

    /**
     * 删除成功
     */
    override fun deleteSuccess() {
        dismissRevolveDialog()
        showToast("删除成功")
        isDeleting = false
        // The saved index still points at the right item because isDeleting stopped any other
        // delete from starting.
        mShopCartList.removeAt(deletePosition)
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * 删除失败
     * @param code Int
     * @param errorMsg String?
     */
    override fun deleteFailure(code: Int, errorMsg: String?) {
        dismissRevolveDialog()
        // Clearing the flag lets a new swipe delete start; errorMsg!! throws if the server sends
        // no message.
        isDeleting = false
        showToast(errorMsg!!)
    }

    /**
     * 关闭注册EventBus 的Activity
     * @param event FinishActivityEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishActivityEvent(event: FinishActivityEvent) {
        // Every registered subscriber gets the event, so this check makes only the matching
        // activity close.
        if (event.activityName == "ShopCartActivity") {
            finish()
        }
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
