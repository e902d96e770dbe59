/*
 * Passes every order request straight to one OrderModel and adds no checks or state of its own.
 * Video and mall order lists are paged by order state and page index. Cancel and delete also take
 * an order type, while confirm-receive, pay, detail and evaluation are keyed by order number
 * alone. No method returns a value, so results reach the caller only through the listener it hands
 * in.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.OrderListener.CancelOrderListener
import com.brarerio.yikao.listener.OrderListener.CommitOrderListener
import com.brarerio.yikao.listener.OrderListener.ConfirmReceiveListener
import com.brarerio.yikao.listener.OrderListener.DeleteOrderListener
import com.brarerio.yikao.listener.OrderListener.DetailListener
import com.brarerio.yikao.listener.OrderListener.EvaluationListener
import com.brarerio.yikao.listener.OrderListener.MallListListener
import com.brarerio.yikao.listener.OrderListener.PayInfoListener
import com.brarerio.yikao.listener.OrderListener.VideoListListener
import com.brarerio.yikao.model.OrderModel

class OrderPersonage {
    /**
     * Each OrderPersonage creates its own model, so separate instances do not share one.
     */
    private val orderModel: OrderModel = OrderModel()
    /**
     *  获取视频订单
     */
    fun getVideoOrderList(
        orderState: Int,
        pageIndex: Int,
        listener: VideoListListener
    ) {
        orderModel.getVideoOrderList(orderState, pageIndex, listener)
    }

    /**
     *  获取商品订单
     */
    fun getMallOrderList(orderState: Int, pageIndex: Int, listener: MallListListener) {
        orderModel.getMallOrderList(orderState, pageIndex, listener)
    }

    /**
     *  取消订单
     */
    fun cancelOrder(orderNo: String, orderType: Int, listener: CancelOrderListener) {
        // The order type goes to the model beside the order number, so the same number can be
        // cancelled as different kinds of order.
        orderModel.cancelOrder(orderNo, orderType, listener)
    }
    /**
     *  删除订单
     */
    fun deleteOrder(orderNo: String, orderType: Int, listener: DeleteOrderListener) {
        orderModel.deleteOrder(orderNo, orderType, listener)
    }
    /**
     *  确认收货
     */
    fun confirmReceive(orderNo: String ,listener: ConfirmReceiveListener) {
        orderModel.confirmReceive(orderNo, listener)
    }

    /**
     *  提交订单
     */
    fun createOrder(addressId: Int, remark: String, goodsList: String, isCart: Int, listener: CommitOrderListener) {
        // The model's method is named commitOrder. Arguments keep the same order, with the goods
        // list as a single string and isCart as an int flag.
        orderModel.commitOrder(addressId, remark, goodsList, isCart, listener)
    }

    /**
     *  立即支付
     */
    fun pay(orderNo: String, payType: Int,listener: PayInfoListener) {
        orderModel.pay(orderNo, payType, listener)
    }

    /**
     *  订单详情
     */
    fun obtainOrderDetail(orderNo: String, listener: DetailListener) {
        orderModel.obtainOrderDetail(orderNo, listener)
    }

    /**
     *  评价订单
     */
    fun evaluationOrder(
        commentObject: Int,
        commentObjectID: Int,
        orderNo: String,
        jsonData: String,
        listener: EvaluationListener
    ) {
        // commentObject and commentObjectID are passed ahead of the order number, and the review
        // content goes as one JSON string.
        orderModel.evaluationOrder(commentObject, commentObjectID, orderNo,jsonData, listener)
    }
}
