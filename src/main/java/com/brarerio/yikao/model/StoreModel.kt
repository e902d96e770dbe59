/*
 * Issues the shop's requests: paged goods search, goods detail, cart add, list, count change and
 * delete, and paged evaluations. Every method builds a fresh TreeMap of parameters, passes it to
 * RequestHttp with an endpoint from Api, and turns the response text into Gson-parsed beans or a
 * bare success call on the matching StoreListener interface. No state is kept between calls, so
 * they can be made in any order; the caller supplies paging indices and ids.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.bean.Evaluation
import com.brarerio.yikao.bean.Goods
import com.brarerio.yikao.bean.ShopCart
import com.brarerio.yikao.listener.StoreListener
import com.brarerio.yikao.util.Api
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import java.util.ArrayList
import java.util.TreeMap

class StoreModel {
    fun obtainStore(likeWords: String?, goodsMethod: Int, index: Int, listener: StoreListener) {
        val map = TreeMap<String,Any>()
        // A null search term throws before any request is made, so callers must pass a non-null
        // string, even if it is empty.
        if (likeWords == null) throw NullPointerException()
        map.put("likeWords", likeWords)
        // The key is spelled goodsMothed; renaming it changes the parameter that is sent.
        map.put("goodsMothed", goodsMethod)
        map.put("pageIndex", index)

        RequestHttp().setRequestHttp(dataMap = map,
                httpUrl = Api.API_STORE_MALL, onRequests = object : RequestListener {
            override fun onSuccess(datas: String?) {
                // Gson returns null when datas is null or empty, and nothing checks for that here,
                // so the listener may receive null.
                val storeBean = Gson().fromJson<ArrayList<Goods>>(datas, object : TypeToken<ArrayList<Goods>>() {}.type)
                listener.obtainStoreSuccess(storeBean)
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.obtainStoreFailure(code, msg)
            }
        })
    }

    fun obtainGoodsDetail(goodsID: Int, buyObject: Int, buyObjectID: Int, listener: StoreListener.DetailListener) {
        val map = TreeMap<String,Any>()
        map.put("goodsID", goodsID)
        map.put("buyObject", buyObject)
        map.put("buyObjectID", buyObjectID)

        RequestHttp().setRequestHttp(dataMap = map,
                httpUrl = Api.API_GOODS_DETAIL, onRequests = object : RequestListener {
            override fun onSuccess(datas: String?) {
                // Parsed as a single Goods object, not a list.
                val detail = Gson().fromJson<Goods>(datas, Goods::class.java)
                listener.obtainGoodsDetailSuccess(detail)
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.obtainGoodsDetailFailure(code, msg)
            }
        })
    }

    /**
     * Success carries no data; the caller learns only that the add was accepted.
     */
    fun addGoodsIntoShopCart(goodsId: Int, counts: Int, listener: StoreListener.AddShopCartListener){
        val map = TreeMap<String,Any>()
        map["goodsId"]= goodsId
        map["counts"] = counts

        RequestHttp().setRequestHttp(map,Api.API_ADD_GOODS_INTO_SHOP_CART,object :RequestListener{
            override fun onSuccess(datas: String?) {
                listener.addGoodsIntoShopCartSuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                // A null failure message throws NullPointerException inside the callback instead
                // of reaching the listener; the cart list and delete calls below do the same.
                if (msg==null) throw NullPointerException()
                listener.addGoodsIntoShopCartFailure(code,msg)
            }
        })
    }

    fun obtainShopCart(goodsType:Int,listener: StoreListener.ShopCartListener){
        val map = TreeMap<String,Any>()
        // The goodsType argument is sent under the OwnObjectID key.
        map["OwnObjectID"] = goodsType
        RequestHttp().setRequestHttp(map, Api.API_SHOP_CART,object : RequestListener{
            override fun onSuccess(datas: String?) {
                val shopCart = Gson().fromJson<ArrayList<ShopCart>>(datas, object : TypeToken<ArrayList<ShopCart>>(){}.type)
                listener.obtainShopCartSuccess(shopCart)
            }

            override fun onFailure(code: Int, msg: String?) {
                if (msg == null) throw NullPointerException()
                listener.obtainShopCartFailure(code, msg)
            }

        })
    }

    fun changeShopCartGoodsCount(counts: Int,goodsId:Int){
        val map = TreeMap<String,Any>()
        map["counts"] =counts
        map["goodsId"] = goodsId
        RequestHttp().setRequestHttp(map, Api.API_CHANGE_SHOP_CART_GOODS_COUNT,object :RequestListener{
            override fun onSuccess(datas: String?) {
            }

            override fun onFailure(code: Int, msg: String?) {
            }

        })
    }

    fun deleteShopCartGoods(goodsId:Int,listener: StoreListener.DeleteListener){
        val map = TreeMap<String,Any>()
        map["goodsId"] = goodsId
        RequestHttp().setRequestHttp(map, Api.API_DELETE_SHOP_CART_GOODS,object :RequestListener{
            override fun onSuccess(datas: String?) {
                // No response data is read; deletion success is a bare call.
                listener.deleteSuccess()
            }
            override fun onFailure(code: Int, msg: String?) {
                if (msg==null) throw NullPointerException()
                listener.deleteFailure(code, msg)
            }

        })

    }

    fun obtainGoodsEvaluation(goodsId: Int, comment: Int, pageIndex: Int, listener: StoreListener.EvaluationListener) {
        val map = TreeMap<String,Any>()
        map.put("goodsId",goodsId)
        // comment and pageIndex are passed through unchecked; the response is parsed as an
        // Evaluation list, with the same null behaviour as the goods search.
        map.put("comment",comment)
        map.put("pageIndex",pageIndex)
        RequestHttp().setRequestHttp(map, Api.API_GOODS_EVALUATION, object : RequestListener{
            override fun onSuccess(datas: String?) {
                var evaluation = Gson().fromJson<ArrayList<Evaluation>>(datas, object : TypeToken<ArrayList<Evaluation>>(){}.type)
                listener.obtainGoodsEvaluationSuccess(evaluation)
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.obtainGoodsEvaluationFailure(code,msg)
            }
        })
    }
}
