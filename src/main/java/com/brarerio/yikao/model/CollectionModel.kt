/*
 * Wraps the app's collection ("keep") requests: one call sends a keep operation for an item, and
 * three calls fetch paged lists of kept videos, articles or goods. Each method fills a TreeMap of
 * request parameters, which keeps them sorted by key, passes it with an Api endpoint to
 * RequestHttp, and forwards the RequestListener result to the given CollectionListener callback.
 * The list calls read the current user's login identity, id and token from AppUtil, so a user must
 * be logged in before they are called. No state is kept between calls.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.listener.CollectionListener
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.base.BaseUtil
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.AppUtil
import java.util.TreeMap

class CollectionModel {
    /**
     * Sends a keep operation of type keepType for the item keepZyNiD. Success reports no data, and
     * failure passes the server code and message on. With a null listener the request still goes
     * out and its result is dropped.
     */
    fun outCollertion(
        keepType: Int,
        keepZyNiD: String,
        onCollectionOperatingListener: CollectionListener.OnCollectionOperatingListener?
    ) {
        val map = TreeMap<String, Any>()
        map["keepType"] = keepType
        map["keepZyNiD"] = keepZyNiD
        // keepObjectID is added only when BaseUtil has a user; otherwise the request is still
        // sent, without that field.
        if (BaseUtil().getUserInfo() != null) {
            map["keepObjectID"] = BaseUtil().getUserInfo()!!.ID
        }

        RequestHttp().setRequestHttp(map, Api.EXCUTEKEEPRECORD, object :RequestListener{
            override fun onSuccess(datas: String?) {
                onCollectionOperatingListener?.onCollectionOperatingSuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                onCollectionOperatingListener?.onCollectionOperatingFailure(code, msg)
            }

        })
    }

    /**
     * Fetches one page of the user's kept videos and passes datas, unparsed, to
     * onOnVideoCollectListSuccess. getUserInfo() must be non-null, because each !! throws a
     * NullPointerException before any request is sent.
     */
    fun getVideoCollect(pageIndex: Int, onCollectListListener: CollectionListener.OnCollectListListener) {
        val map = TreeMap<String, Any>()
        map["loginIdentity"] = AppUtil.getUserInfo()!!.loginIdentity
        map["loginUserNiD"] = AppUtil.getUserInfo()!!.loginUserNiD
        map["loginUserToken"] = AppUtil.getUserInfo()!!.loginUserToken
        map["keepObjectID"] = AppUtil.getUserInfo()!!.ID
        map["pageIndex"] = pageIndex
        RequestHttp().setRequestHttp(map, Api.MYVIDEOKEEEPDATALIST, object :RequestListener{
            override fun onSuccess(datas: String?) {
                onCollectListListener?.onOnVideoCollectListSuccess(datas)
            }

            override fun onFailure(code: Int, msg: String?) {
                onCollectListListener?.onOnCollectListFailure(code, msg)
            }

        })
    }

    /**
     * Same parameters as getVideoCollect, sent to the article endpoint. Failures share
     * onOnCollectListFailure with the other list calls.
     */
    fun getArticleCollect(pageIndex: Int, onCollectListListener: CollectionListener.OnCollectListListener) {

        val map = TreeMap<String, Any>()
        map["loginIdentity"] = AppUtil.getUserInfo()!!.loginIdentity
        map["loginUserNiD"] = AppUtil.getUserInfo()!!.loginUserNiD
        map["loginUserToken"] = AppUtil.getUserInfo()!!.loginUserToken
        map["keepObjectID"] = AppUtil.getUserInfo()!!.ID
        map["pageIndex"] = pageIndex
        RequestHttp().setRequestHttp(map, Api.MYARTICLEKEEEPDATALIST, object :RequestListener{
            override fun onSuccess(datas: String?) {
                onCollectListListener?.onOnArticleCollectListSuccess(datas)
            }

            override fun onFailure(code: Int, msg: String?) {
                onCollectListListener?.onOnCollectListFailure(code, msg)
            }

        })

    }

    /**
     * Goods variant of the same paged list request; only the endpoint and the success callback
     * differ.
     */
    fun getGoodsCollect(pageIndex: Int, onCollectListListener: CollectionListener.OnCollectListListener){

        val map = TreeMap<String, Any>()
        map["loginIdentity"] = AppUtil.getUserInfo()!!.loginIdentity
        map["loginUserNiD"] = AppUtil.getUserInfo()!!.loginUserNiD
        map["loginUserToken"] = AppUtil.getUserInfo()!!.loginUserToken
        map["keepObjectID"] = AppUtil.getUserInfo()!!.ID
        map["pageIndex"] = pageIndex
        RequestHttp().setRequestHttp(map, Api.MYGOODSKEEEPDATALIST, object :RequestListener{
            override fun onSuccess(datas: String?) {
                onCollectListListener?.onOnGoodsCollectListSuccess(datas)

            }

            override fun onFailure(code: Int, msg: String?) {
                onCollectListListener?.onOnCollectListFailure(code,msg)
            }

        })
    }
}
