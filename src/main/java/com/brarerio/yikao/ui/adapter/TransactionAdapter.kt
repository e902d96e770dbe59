/*
 * Binds each Transaction to an order row showing its number, a status label, the order time, a
 * nested list of goods and the paid amount with the figure in red. An order with no line items
 * gets a one-item list built from its own fields, so the inner MAdapter always has something to
 * show. Each bind gives the inner RecyclerView a new layout manager and a new MAdapter over that
 * transaction's goods.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.Transaction
import com.brarerio.yikao.bean.TransactionGoods
import com.solrirel.basemodule.util.GlideUitl
import com.sanjie.zy.adpter.ZYRecyclerViewAdapter
import com.sanjie.zy.adpter.ZYViewHolder

import java.util.ArrayList

class TransactionAdapter(
    val context: Context,
    recyclerView: RecyclerView, list: ArrayList<Transaction>
) : ZYRecyclerViewAdapter<Transaction>(recyclerView, list, R.layout.item_transaction_order) {


    override fun bindData(holder: ZYViewHolder?, data: Transaction?, position: Int) {


        with(data!!) {
            holder!!.setText(
                R.id.itemTransactionOrderNo,
                if (orderNo.isEmpty()) "" else orderNo
            )
                .setText(
                    R.id.itemTransactionOrderStatus, when (orderState) {
                        // Status 1 is awaiting payment, 2 completed and 3 cancelled; any other
                        // value also falls back to the completed label.
                        1 -> "待付款"
                        2 -> "已完成"
                        3 -> "已取消"
                        else -> "已完成"
                    }
                )
                .setText(
                    R.id.itemTransactionOrderTime,
                    if (orderDate.isEmpty()) "下单时间：" else
                        "下单时间：$orderDate"
                )

            // Orders without line items get a single entry built from the order itself
            if (mxList == null) {
                // The list is stored on the Transaction itself, so later rebinds of the same item
                // find it non-null and reuse it rather than adding a second entry. The entry takes
                // the order's id, name, picture and amounts.
                mxList = ArrayList()
                mxList?.add(
                    TransactionGoods(
                        vcID, vcName, arrayListOf(vcPicture),
                        needPayMoney, 1, orderPrice
                    )
                )

            }


            holder.getView<RecyclerView>(R.id.itemTransactionOrderRecyclerView)
                .run {
                    // Auto-measure lets the nested list take its height from its content inside
                    // the row.
                    layoutManager = LinearLayoutManager(this@TransactionAdapter.context).apply {
                        isAutoMeasureEnabled = true
                    }

                    // The non-null assertion holds because the block above fills mxList when it
                    // was null.
                    adapter = MAdapter(this@TransactionAdapter.context, this, mxList!!)
                }

            holder.getView<AppCompatTextView>(R.id.itemTransactionOrderAmount)
                .run {
                    "实付金额：¥$needPayMoney".run {


                        (this as CharSequence).let {
                            // Index 6 skips the six characters of the label, colon and currency
                            // sign, so only the number turns red. For example, needPayMoney 12.5
                            // gives a 10-character string, and the span covers indexes 6 to 10,
                            // which is "12.5".
                            SpannableStringBuilder(it).apply {
                                setSpan(
                                    ForegroundColorSpan(
                                        ContextCompat.getColor(this@TransactionAdapter.context, R.color.red)
                                    ), 6, this@run.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                )
                            }

                        }.let { text = it }



                    }


                }
        }

    }


    /**
     * Lays out the goods of one order, with the name, quantity and price in black and the first
     * picture loaded without caching, or an empty path when there is none.
     */
    inner class MAdapter(
        val context: Context,
        recyclerView: RecyclerView,
        list: ArrayList<TransactionGoods>
    ) : ZYRecyclerViewAdapter<TransactionGoods>(recyclerView, list, R.layout.item_buy_goods) {

        override fun bindData(holder: ZYViewHolder?, data: TransactionGoods?, position: Int) {
            holder!!.setText(R.id.itemBuyGoodsName, data!!.goodsName)
                .setText(R.id.itemBuyGoodsCount, "数量：${data.buyCount}")
                .setText(R.id.itemBuyGoodsPrice, "¥${data.goodsPrice}")
                .setTextColor(
                    R.id.itemBuyGoodsPrice,
                    ContextCompat.getColor(context, R.color.black)
                )

            // Only the first picture is shown.
            GlideUitl.loadImageNotCache(
                context,
                if (data.goodsPictures.size >
                    0
                ) data.goodsPictures[0] else "",
                holder.getView<ImageView>(R.id.itemBuyGoodsImage)
            )



        }


    }


}
