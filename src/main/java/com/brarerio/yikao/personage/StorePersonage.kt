/*
 * Forwards shop requests to one private StoreModel. These cover a paged goods list with an
 * optional condition, goods detail, adding to the cart, a paged cart fetch, changing a cart count,
 * cart deletion and paged goods reviews. Every method except changeShopCartGoodsCount takes a
 * listener, so that one call gives the caller no result.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.StoreListener
import com.brarerio.yikao.listener.StoreListener.AddShopCartListener
import com.brarerio.yikao.listener.StoreListener.DeleteListener
import com.brarerio.yikao.listener.StoreListener.DetailListener
import com.brarerio.yikao.listener.StoreListener.EvaluationListener
import com.brarerio.yikao.listener.StoreListener.ShopCartListener
import com.brarerio.yikao.model.StoreModel

class StorePersonage {
    private val storeModel: StoreModel = StoreModel()

    /**
     *  获取商品列表
     */
    fun obtainStoreInfo(condition: String?, type: Int, index: Int, listener: StoreListener) {
        // The model method is named obtainStore, and a null condition is passed through unchanged.
        storeModel.obtainStore(condition, type, index, listener)
    }

    /**
     *  商品详情
     */
    fun obtainGoodsDetail(goodsID: Int, buyObject: Int, buyObjectID: Int, listener: DetailListener) {
        // buyObject and buyObjectID go to the model with goodsID in the same order.
        storeModel.obtainGoodsDetail(goodsID, buyObject, buyObjectID, listener)
    }

    /**
     *  添加至购物车
     */
    fun addGoodsIntoShopCart(goodsID: Int, buyCount: Int, listener: AddShopCartListener) {
        storeModel.addGoodsIntoShopCart(goodsID, buyCount, listener)
    }

    /**
     *  获取购物车数据
     */
    fun obtainShopCart(index: Int ,listener: ShopCartListener) {
        storeModel.obtainShopCart(index,listener)
    }

    /**
     *  购物车商品数量
     */
    fun changeShopCartGoodsCount(counts: Int, goodsId: Int) {
        // The count comes first and the goods id second, matching the model call.
        storeModel.changeShopCartGoodsCount(counts, goodsId)
    }

    /**
     *  删除购物车商品
     */
    fun deleteShopCartGoods(goodsId: Int, listener: DeleteListener) {
        storeModel.deleteShopCartGoods(goodsId, listener)
    }


    /**
     *  评论列表
     */
    fun obtainGoodsEvaluation(goodsID: Int, comment: Int, pageIndex: Int,listener: EvaluationListener) {
        storeModel.obtainGoodsEvaluation(goodsID, comment, pageIndex, listener)
    }
}
