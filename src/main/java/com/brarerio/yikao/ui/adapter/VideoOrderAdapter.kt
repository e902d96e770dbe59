/*
 * Binds each VideoOrder into a row showing order number, name, chapter count, prices and cover,
 * with the paid amount partly in red. Pay, cancel and delete clicks go to the adapter's
 * child-click listener. The orderState value picks which of those buttons show and the state text.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.VideoOrder
import com.solrirel.basemodule.util.GlideUitl

class VideoOrderAdapter(private val context: Context) : BaseQuickAdapter<VideoOrder, BaseViewHolder>(R.layout.item_video_order) {
    /**
     * Length of the prefix, used as the span start so only the text from ￥ on is red. With
     * needPayMoney 12.5, the text is red from index 5 to its end.
     */
    private var start = "实付金额：".length

    override fun convert(helper: BaseViewHolder?, item: VideoOrder?) {
        val cover = helper!!.getView<ImageView>(R.id.goods_image)
        helper.setText(R.id.order_number, "订单号：${item!!.orderNo}")
                .setText(R.id.goods_name, item.vcName)
                .setText(R.id.goods_number, "数量：${item.sumChapter}")
                .setText(R.id.goods_price, "￥${item.orderPrice}")
                .setText(R.id.save_price, "优惠金额：￥${item.cutMoney}")
                .addOnClickListener(R.id.button_pay)
                .addOnClickListener(R.id.button_cancel)
                .addOnClickListener(R.id.button_delete)
        val pay = SpannableString("实付金额：￥${item.needPayMoney}")
        pay.setSpan(ForegroundColorSpan(Color.parseColor("#FF4949")), start, pay.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        helper.setText(R.id.pay_price, pay)
        // Clears a recycled row's old cover before Glide loads this item's picture.
        cover.setImageDrawable(null)
        GlideUitl.loadImageHasCache(context, item.vcPicture, cover)
        // State 1 shows pay and cancel and hides delete, while 2 and 3 show only delete. Any other
        // value leaves the buttons and state text unchanged.
        when (item.orderState) {
            1 ->
                helper.setGone(R.id.button_cancel, true)
                        .setGone(R.id.button_pay, true)
                        .setGone(R.id.button_delete, false)
                        .setText(R.id.order_state, "待付款")
            2 ->
                helper.setGone(R.id.button_cancel, false)
                        .setGone(R.id.button_pay, false)
                        .setGone(R.id.button_delete, true)
                        .setText(R.id.order_state, "已完成")
            3 ->
                helper.setGone(R.id.button_cancel, false)
                        .setGone(R.id.button_pay, false)
                        .setGone(R.id.button_delete, true)
                        .setText(R.id.order_state, "已取消")
        }
    }
}
