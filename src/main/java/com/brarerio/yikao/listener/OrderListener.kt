/*
 * Defines the callbacks for the order flow: listing video orders and goods orders, deleting,
 * cancelling, confirming receipt, submitting an order, resuming payment, loading details and
 * evaluating. Each nested interface pairs one success method with one failure method that takes an
 * integer code and a nullable message. Both submitting an order and resuming payment deliver a
 * PayBean on success. Detail loading yields a single OrderInfo, while the two list listeners
 * receive a whole VideoOrderBean or MallOrderBean rather than an ArrayList. Delete, cancel,
 * confirm and evaluation successes take no arguments.
 */
package com.brarerio.yikao.listener

import com.brarerio.yikao.bean.MallOrderBean
import com.brarerio.yikao.bean.OrderInfo
import com.brarerio.yikao.bean.PayBean
import com.brarerio.yikao.bean.VideoOrderBean

/**
 * Acts only as a namespace: it declares no members itself, so callers implement the nested
 * interfaces.
 */
interface OrderListener {
    /**
     *  查询 视频订单
     */
    interface VideoListListener {
        // 查询 视频订单成功
        fun onVideoOrderListSuccess(info: VideoOrderBean)

        // 查询 视频订单失败
        fun onVideoOrderListFail(code: Int, msg: String?)
    }

    /**
     * 查询 商品订单
     */
    interface MallListListener {
        // 查询 商品订单成功
        fun onMallOrderListSuccess(info: MallOrderBean)

        // 查询 商品订单失败
        fun onMallOrderListFail(code: Int, msg: String?)
    }

    // 删除订单
    interface DeleteOrderListener {
        // 删除订单成功
        fun deleteOrderSuccess()

        // 删除订单失败
        fun deleteOrderListFail(code: Int, msg: String?)
    }

    // 取消订单
    interface CancelOrderListener {
        // 取消订单成功
        fun cancelOrderSuccess()

        // 取消订单失败
        fun cancelOrderFail(code: Int, msg: String?)
    }

    // 确认收货
    interface ConfirmReceiveListener {
        // 确认收货成功
        fun confirmSuccess()

        // 确认收货失败
        fun confirmFail(code: Int, msg: String?)
    }

    // 提交订单(获取付款信息)
    interface CommitOrderListener {
        // 提交订单成功
        fun commitOrderSuccess(pay : PayBean)

        // 提交订单失败
        fun commitOrderFailed(code: Int, msg: String?)
    }

    // 继续付款接口(获取付款信息)
    interface PayInfoListener {
        // 获取付款信息
        fun payInfo(pay: PayBean)

        // 获取付款信息失败
        fun payInfoFailed(code: Int, msg: String?)
    }

    // 订单详情
    interface DetailListener {
        // 订单详情成功
        fun obtainOrderDetailSuccess(order: OrderInfo)

        // 订单详情失败
        fun obtainOrderDetailFailed(code: Int, msg: String?)
    }

    // 评价
    interface EvaluationListener {
        // 评价成功
        fun evaluationSuccess()

        // 评价失败
        fun evaluationFailed(code: Int, msg: String?)
    }
}
