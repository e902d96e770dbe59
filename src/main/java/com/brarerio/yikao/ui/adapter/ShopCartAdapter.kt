/*
 * Binds ShopCart items into shopping-cart rows through the ZY adapter base class and keeps a
 * running selection made of money, count and goodsList. These hold the total, the number and the
 * items currently checked. Row checkboxes, the minus and plus buttons, and selectAll change these
 * fields and then push all three to the money listener. Quantity changes from the buttons also go
 * to the count listener. The fields start empty and only ever change by deltas, never by summing
 * the list. They therefore match the list only while every checked item got there through these
 * paths.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.ShopCart
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.GlideUitl
import com.sanjie.zy.adpter.ZYRecyclerViewAdapter
import com.sanjie.zy.adpter.ZYViewHolder

/**
 * Describe : 购物车的
 */
class ShopCartAdapter(
    private val context: Context,
    recyclerView: RecyclerView,
    private val list: ArrayList<ShopCart>
) : ZYRecyclerViewAdapter<ShopCart>(recyclerView, list, R.layout.item_shop_cart) {
    private var money = 0.0
    private var count = 0
    private var isEdit = false
    private var onMoneyChangeListener: OnSelectMoneyChangeListener? = null
    private var onGoodsCountChangeListener: OnGoodsCountChangeListener? = null
    /**
     * Items leave through ArrayList.remove, which drops the first element equal to the given
     * ShopCart.
     */
    private var goodsList =  ArrayList<ShopCart>()

    override fun bindData(holder: ZYViewHolder?, data: ShopCart?, position: Int) {
        // A row only ever shows the first picture; with no pictures, an empty string is passed to
        // the loader.
        val image = if (data!!.pictureList.size > 0) data.pictureList[0] else ""
        // Clearing the drawable first keeps a recycled row from showing the previous item's
        // picture while the new one loads.
        holder!!.getView<AppCompatImageView>(R.id.itemShopCartImage).setImageDrawable(null)
        GlideUitl.loadImageNotCache(context, image, holder!!.getView<View>(R.id.itemShopCartImage) as AppCompatImageView)
        holder.setText(R.id.itemShopCartName, data.goodsName)
            .setText(R.id.itemShopCartPrice, "¥" + data.goodsPrice)
            .setText(R.id.itemShopCartBuyCount, data.counts.toString())
        val checkBox = holder.getView<AppCompatCheckBox>(R.id.itemShopCartCheckBox)
        val lessBtn = holder.getView<AppCompatTextView>(R.id.itemShopCartLessBtn)
        val addBtn = holder.getView<AppCompatTextView>(R.id.itemShopCartAddBtn)
        val buyCount = holder.getView<AppCompatTextView>(R.id.itemShopCartBuyCount)
        // Each rebind sets the box to the item's own checked state.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = data.isCheck
        // Checking adds price times the quantity shown in the row, e.g. price 12.5 with 3 shown
        // adds 37.5. Unchecking subtracts the same product, so the shown quantity and money must
        // change together, which the buttons below do.
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            data.isCheck = isChecked
            if (isChecked) {
                goodsList.add(data)
                money += data.goodsPrice.toDouble() * buyCount.text.toString().toInt()
                count++
            } else {
                goodsList.remove(data)
                money -= data.goodsPrice.toDouble() * buyCount.text.toString().toInt()
                count--
            }
            if (onMoneyChangeListener != null) {
                onMoneyChangeListener!!.onSelectMoneyChange(count, money,goodsList)
            }
        }
        // The minus button never goes below 1. At 1 the quantity and money stay as they are, but
        // counts is still written and the count listener still fires. Each step down on a checked
        // item takes off one unit price, e.g. 3 to 2 at price 10 subtracts 10.
        ClickUtil.fastClick(lessBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                var tempCount = buyCount.text.toString().toInt()
                if (tempCount >= 2) {
                    tempCount -= 1
                    if (data.isCheck) {
                        money -= data.goodsPrice.toDouble()
                        if (onMoneyChangeListener != null) {
                            onMoneyChangeListener!!.onSelectMoneyChange(count, money,goodsList)
                        }
                    }
                }
                data.counts = tempCount
                buyCount.text = tempCount.toString()
                if (onGoodsCountChangeListener != null) {
                    onGoodsCountChangeListener!!.onGoodsCountChange(data,tempCount)
                }
            }
        })
        // The plus button has no upper limit. It updates the row text and counts before notifying,
        // and adds one unit price to money only for a checked item.
        ClickUtil.fastClick(addBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                val tempCount = buyCount.text.toString().toInt() + 1
                buyCount.text = tempCount.toString()
                data.counts = tempCount
                if (onGoodsCountChangeListener != null) {
                    onGoodsCountChangeListener!!.onGoodsCountChange(data,tempCount)
                }
                if (data.isCheck) {
                    money += data.goodsPrice.toDouble()
                    if (onMoneyChangeListener != null) {
                        onMoneyChangeListener!!.onSelectMoneyChange(count, money,goodsList)
                    }
                }
            }
        })
    }

    /**
     * Stores the flag and rebinds every row.
     */
    fun edit(edit: Boolean) {
        isEdit = edit
        notifyDataSetChanged()
    }

    /**
     * Sets every item in the list to this flag and updates the totals, then rebinds the rows.
     */
    fun selectAll(selectAll: Boolean) {
        for (item in list) {
            // Items already in the target state are skipped, so their amounts are never added or
            // removed twice.
            if (item.isCheck != selectAll) {
                item.isCheck = selectAll
                // Uses the stored counts instead of a row's text, since items off screen may have
                // no bound row.
                val itemMoney = item.goodsPrice.toDouble() * item.counts
                if (selectAll) {
                    goodsList.add(item)
                    money += itemMoney
                    count++
                } else {
                    goodsList.remove(item)
                    money -= itemMoney
                    count--
                }
            }
        }
        // Sends one notification for the whole batch, then redraws the boxes. bindData detaches
        // the checkbox listener before setting isChecked, so this redraw doesn't run the handler
        // and change the totals again.
        onMoneyChangeListener?.onSelectMoneyChange(count, money, goodsList)
        notifyDataSetChanged()
 
    }

    interface OnSelectMoneyChangeListener {
        fun onSelectMoneyChange(count: Int, money: Double,goodsList: ArrayList<ShopCart>)
    }

    interface OnGoodsCountChangeListener {
        fun onGoodsCountChange(goods: ShopCart, count: Int)
    }

    /**
     * Wraps the lambda in the listener interface; a later call replaces the earlier listener.
     */
    fun addOnMoneyChangeListener(change: (count: Int, money: Double,goods: ArrayList<ShopCart>) -> Unit) {
        this.onMoneyChangeListener = object : OnSelectMoneyChangeListener {
            override fun onSelectMoneyChange(count: Int, money: Double,goodsList: ArrayList<ShopCart>) {
                change.invoke(count, money,goodsList)
            }
        }
    }
    fun addOnGoodsCountChangeListener(change:(goods: ShopCart, count: Int) -> Unit) {
        this.onGoodsCountChangeListener = object : OnGoodsCountChangeListener {
            override fun onGoodsCountChange(goods: ShopCart, count: Int) {
                change.invoke(goods,count)
            }
        }
    }
}
