/*
 * Wraps the order server calls. Each method packs its arguments into a TreeMap, sends it through
 * RequestHttp to one Api endpoint, and passes the RequestListener result to the matching
 * OrderListener callback. The two list queries also send the current user's identity and ID from
 * AppUtil, so they need a logged-in user. Calls that return data parse the body into a bean, while
 * cancel, delete, confirm and evaluation ignore the body. The class keeps no state, so its methods
 * can be called in any order.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.bean.MallOrderBean
import com.brarerio.yikao.bean.OrderInfo
import com.brarerio.yikao.bean.PayBean
import com.brarerio.yikao.bean.VideoOrderBean
import com.brarerio.yikao.listener.OrderListener
import com.brarerio.yikao.util.Api
import com.brarerio.yikao.util.GsonUtils
import com.google.gson.Gson
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.AppUtil
import java.util.TreeMap

class OrderModel  {

    /**
     * Fetches one page of video orders filtered by orderState. The user is sent as subObject and
     * subObjectID. If the user info or either field is null, the !! throws before any request is
     * made.
     */
    fun getVideoOrderList(orderState : Int , pageIndex : Int, listener: OrderListener.VideoListListener){
        // TreeMap keeps the parameter keys in ascending order, so the map iterates the same way
        // whatever order the entries are put in.
        val map = TreeMap<String,Any>()
        map["subObject"] = AppUtil.getUserInfo()?.loginIdentity!!
        map["subObjectID"] = AppUtil.getUserInfo()?.ID!!
        map["orderState"] = orderState
        map["pageIndex"] = pageIndex
        RequestHttp().setRequestHttp(map, Api.API_VIDEO_ORDER_LIST,object :RequestListener{
            override fun onSuccess(datas: String?) {
                // Gson returns null for a null body, so the listener can receive a null bean here.
                val bean =  Gson().fromJson<VideoOrderBean>(datas,VideoOrderBean::class.java)
                listener.onVideoOrderListSuccess(bean)
            }
            override fun onFailure(code: Int, msg: String?) {
                listener.onVideoOrderListFail(code,msg)
            }

        })
    }

    /**
     * Same flow as the video list, but the user goes under buyObject and buyObjectID and the body
     * is parsed as MallOrderBean.
     */
    fun getMallOrderList(orderState : Int,pageIndex:Int,listener: OrderListener.MallListListener){
        val map = TreeMap<String,Any>()
        map["buyObject"] = AppUtil.getUserInfo()?.loginIdentity!!
        map["buyObjectID"] = AppUtil.getUserInfo()?.ID!!
        map["orderState"] = orderState
        map["pageIndex"] = pageIndex
        RequestHttp().setRequestHttp(map, Api.API_MALL_ORDER_LIST,object :RequestListener{
            override fun onSuccess(datas: String?) {
                val bean = Gson().fromJson<MallOrderBean>(datas,MallOrderBean::class.java)
                listener.onMallOrderListSuccess(bean)
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.onMallOrderListFail(code,msg)
            }

        })
    }

    /**
     * orderType is passed through unchecked. On success the body is dropped and only the fact of
     * success reaches the listener.
     */
    fun cancelOrder(orderNo:String,orderType:Int,listener: OrderListener.CancelOrderListener){
        val map = TreeMap<String,Any>()
        map["orderNo"] = orderNo
        map["orderType"] = orderType
        RequestHttp().setRequestHttp(map,Api.API_CANCEL_ORDER,object :RequestListener{
            override fun onSuccess(datas: String?) {
                listener.cancelOrderSuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.cancelOrderFail(code,msg)
            }

        })
    }

    /**
     * Mirrors cancelOrder with the same two keys but a different endpoint, and failure goes to
     * deleteOrderListFail.
     */
    fun deleteOrder(orderNo:String,orderType:Int,listener: OrderListener.DeleteOrderListener){
        val map = TreeMap<String,Any>()
        map["orderNo"] = orderNo
        map["orderType"] = orderType
        RequestHttp().setRequestHttp(map,Api.API_DELETE_ORDER,object :RequestListener{
            override fun onSuccess(datas: String?) {
                listener.deleteOrderSuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.deleteOrderListFail(code,msg)
            }

        })
    }

    fun confirmReceive(orderNo:String,listener: OrderListener.ConfirmReceiveListener){
        val map = TreeMap<String,Any>()
        map["orderNo"] = orderNo
        RequestHttp().setRequestHttp(map,Api.API_CONFIRM_RECEIVE,object :RequestListener{
            override fun onSuccess(datas: String?) {
                listener.confirmSuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.confirmFail(code,msg)
            }

        })
    }

    /**
     * All four values are sent as given. The reply is parsed into a PayBean, the same type that
     * pay returns.
     */
    fun commitOrder(addresId: Int,remark:String,goodsList:String,isCart:Int,listener: OrderListener.CommitOrderListener){
        val map = TreeMap<String,Any>()
        map["addresId"] = addresId
        map["remark"] = remark
        map["goodsList"] = goodsList
        map["isCart"] = isCart
        RequestHttp().setRequestHttp(map,Api.API_CREATE_ORDER,object :RequestListener{
            override fun onSuccess(datas: String?) {
                // datas!! throws if the server reports success with a null body, and
                // commitOrderSuccess is then never called.
                listener.commitOrderSuccess(GsonUtils.toObj(datas!!,PayBean::class.java))
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.commitOrderFailed(code,msg)
            }

        })
    }

    /**
     * Requests payment data for an existing order and payType. Like commitOrder, it needs a
     * non-null body and yields a PayBean.
     */
    fun pay(orderNo:String,payType:Int,listener: OrderListener.PayInfoListener){
        val map = TreeMap<String,Any>()
        map["orderNo"] = orderNo
        map["payType"] = payType
        RequestHttp().setRequestHttp(map,Api.API_ORDER_PAY,object :RequestListener{
            override fun onSuccess(datas: String?) {
                listener.payInfo(GsonUtils.toObj(datas!!,PayBean::class.java))
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.payInfoFailed(code,msg)
            }

        })
    }

    /**
     * Loads one order by its number into an OrderInfo. A null body throws at datas!! instead of
     * reaching the listener.
     */
    fun obtainOrderDetail(orderNo:String,listener: OrderListener.DetailListener){
        val map = TreeMap<String,Any>()
        map["orderNo"] = orderNo
        RequestHttp().setRequestHttp(map,Api.API_ORDER_DETAIL,object :RequestListener{
            override fun onSuccess(datas: String?) {
                listener.obtainOrderDetailSuccess(GsonUtils.toObj(datas!!,OrderInfo::class.java))
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.obtainOrderDetailFailed(code,msg)
            }

        })
    }

    /**
     * All four values are sent unchanged, with jsonData as an already-built string, and success
     * carries no data.
     */
    fun evaluationOrder(commentObject:Int,commentObjectID:Int,orderNo:String,jsonData:String,listener: OrderListener.EvaluationListener){
        val map = TreeMap<String,Any>()
        map["commentObject"] = commentObject
        map["commentObjectID"] = commentObjectID
        map["orderNo"] = orderNo
        map["jsonData"] = jsonData
        RequestHttp().setRequestHttp(map,Api.API_EVALUATION_ORDER,object :RequestListener{
            override fun onSuccess(datas: String?) {
                listener.evaluationSuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.evaluationFailed(code,msg)
            }

        })
    }

}
