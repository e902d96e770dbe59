/*
 * Renders mall orders as a flat multi-type list, where each order is made of a top item (order
 * number and status), goods items (image, name, quantity, price) and a bottom item (total and
 * action buttons); addItemType maps each type to a layout. convert first checks orderState. For
 * state 2 it hides the row and shrinks it to zero height and margins. For any other state it makes
 * the row visible again and restores the size saved in shownParams, because holders are recycled
 * between positions. It then binds by view type and registers the three buttons as child-click
 * targets.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.CustomMallBean
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.StringUtil

class MallOrderAdapter : BaseMultiItemQuickAdapter<CustomMallBean, BaseViewHolder> {

    /**
     * View types; with BaseMultiItemQuickAdapter each item's itemType picks one of these layouts.
     */
    companion object {
        const val TYPE_TOP = 0
        const val TYPE_GOODS = 1
        const val TYPE_BOTTOM = 2
    }

    /**
     * The label "合计：" is 3 characters, so the red span starts at index 3, the ￥ sign.
     */
    private var start: Int = "合计：".length
    private val context: Context
    /**
     * Stores, per view type, a copy of the row's margin params from before any collapse. All
     * holders of that type share it.
     */
    private val shownParams = HashMap<Int, ViewGroup.MarginLayoutParams>()

    constructor(context: Context, data: MutableList<CustomMallBean>?) : super(data) {
        this.context = context
        addItemType(TYPE_TOP, R.layout.item_mall_order_top)
        addItemType(TYPE_GOODS, R.layout.item_mall_order_goods)
        addItemType(TYPE_BOTTOM, R.layout.item_mall_order_bottom)
    }

    override fun convert(helper: BaseViewHolder?, item: CustomMallBean?) {
        when (item!!.orderState) {
            2 -> {
                helper!!.itemView.visibility = View.GONE
                val params = helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
                // Save only the first time. The copy is taken before height and margins are
                // zeroed, so it always holds the uncollapsed size and a later cancelled row cannot
                // overwrite it.
                if (!shownParams.containsKey(helper.itemViewType)) {
                    shownParams[helper.itemViewType] = ViewGroup.MarginLayoutParams(params)
                }
                // GONE alone still leaves the slot and its margins in the list, so height and all
                // margins are zeroed too.
                params.height = 0
                params.setMargins(0, 0, 0, 0)
                helper.itemView.layoutParams = params
            }
            else -> {
                // Recycled holders may have been hidden for a cancelled order
                helper!!.itemView.visibility = View.VISIBLE
                // If no cancelled row of this type has been bound yet, nothing was collapsed and
                // there is nothing to restore.
                shownParams[helper.itemViewType]?.let { saved ->
                    val params = helper.itemView.layoutParams as ViewGroup.MarginLayoutParams
                    params.height = saved.height
                    params.setMargins(saved.leftMargin, saved.topMargin, saved.rightMargin, saved.bottomMargin)
                    helper.itemView.layoutParams = params
                }
                when (helper.getItemViewType()) {
                    TYPE_TOP -> {
                        helper.setText(R.id.order_number, "订单号：" + item.orderNo)
                        when (item.orderState) {
                            0 -> helper.setText(R.id.order_state, "待付款")
                            1 -> helper.setText(R.id.order_state, "待发货")
                            2 -> helper.setText(R.id.order_state, "已取消")
                            3 -> helper.setText(R.id.order_state, "待收货")
                            4 -> helper.setText(R.id.order_state, "待评价")
                            5 -> helper.setText(R.id.order_state, "已完成")
                        }
                    }
                    TYPE_GOODS -> {
                        var imageView = helper.getView<ImageView>(R.id.goods_image)
                        // An empty image string falls back to the local placeholder drawable.
                        if (StringUtil.isNotEmpty(item.goodsImage)) {
                            GlideUitl.loadImageHasCache(context, item.goodsImage, imageView)

                        } else {
                            GlideUitl.loadImageHasCache(context, R.drawable.iv_shoping_back, imageView)
                        }
                        helper.setText(R.id.goods_name, item.goodsName)
                                .setText(R.id.goods_number, "数量：" + item.buyCount)
                                .setText(R.id.goods_price, "￥" + item.sumPrice)
                    }
                    TYPE_BOTTOM -> {
                        // End of the red span. For needPayMoney 99.5, "合计：￥99.5" has length 8, so
                        // indices 3–8 ("￥99.5") turn red and "（含运费…）" keeps the default color.
                        var length = ("合计：￥" + item.needPayMoney).length
                        val string = SpannableString("合计：￥" + item.needPayMoney + "（含运费" + item.postage + "）")
                        string.setSpan(ForegroundColorSpan(Color.parseColor("#FF4949")), start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        helper.setText(R.id.pay_price, string)

                        // In BaseViewHolder, setGone(id, true) shows the view and false removes
                        // it. State 0 shows cancel and pay, 1 details, 3 confirm receipt, 4 delete
                        // and rate, and 5 only the delete button.
                        when (item.orderState) {
                            0 -> helper.setGone(R.id.button_left, true)
                                    .setText(R.id.button_left, "取消订单")
                                    .setGone(R.id.button_right, true)
                                    .setText(R.id.button_right, "付款")
                                    .setGone(R.id.button_delete, false)
                            1 -> helper.setGone(R.id.button_left, false)
                                    .setGone(R.id.button_right, true)
                                    .setText(R.id.button_right, "查看详情")
                                    .setGone(R.id.button_delete, false)
                            2 -> helper.setGone(R.id.button_left, false)
                                    .setGone(R.id.button_right, false)
                                    .setGone(R.id.button_delete, true)
                            3 -> helper.setGone(R.id.button_left, false)
                                    .setGone(R.id.button_right, true)
                                    .setText(R.id.button_right, "确认收货")
                                    .setGone(R.id.button_delete, false)
                            4 -> helper.setGone(R.id.button_left, true)
                                    .setText(R.id.button_left, "删除订单")
                                    .setGone(R.id.button_right, true)
                                    .setText(R.id.button_right, "评价")
                                    .setGone(R.id.button_delete, false)
                            5 -> helper.setGone(R.id.button_left, false)
                                    .setGone(R.id.button_right, false)
                                    .setGone(R.id.button_delete, true)
                        }
                    }
                }
                // All three ids are registered on every bind, hidden or not. The click handler
                // tells them apart by view id and position.
                helper.addOnClickListener(R.id.button_left)
                        .addOnClickListener(R.id.button_right)
                        .addOnClickListener(R.id.button_delete)
            }
        }
    }
}
