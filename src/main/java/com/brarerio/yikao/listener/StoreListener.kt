/*
 * Callback contracts for store requests. The outer interface receives the goods list, and each
 * nested interface serves one other request: goods detail, adding to the cart, the cart contents,
 * deleting from the cart and goods evaluations. Every failure callback takes a code and a nullable
 * message. The add and delete success callbacks carry no data.
 */
package com.brarerio.yikao.listener

import com.brarerio.yikao.bean.Evaluation
import com.brarerio.yikao.bean.Goods
import com.brarerio.yikao.bean.ShopCart

import java.util.ArrayList

interface StoreListener {

    /**
     * 获取商品列表
     */
    fun obtainStoreSuccess(storeList: ArrayList<Goods>)

    fun obtainStoreFailure(code: Int, errorMsg: String?)

    /**
     * 商品详情
     */
    interface DetailListener {
        fun obtainGoodsDetailSuccess(goods: Goods)

        fun obtainGoodsDetailFailure(code: Int, errorMsg: String?)
    }

    /**
     * 商品加入购物车
     */
    interface AddShopCartListener {
        fun addGoodsIntoShopCartSuccess()

        fun addGoodsIntoShopCartFailure(code: Int, errorMsg: String?)
    }

    /**
     * 购物车
     */
    interface ShopCartListener {
        fun obtainShopCartSuccess(shopCarList: ArrayList<ShopCart>)

        fun obtainShopCartFailure(code: Int, errorMsg: String?)
    }

    /**
     *删除购物车
     */
    interface DeleteListener {
        fun deleteSuccess()

        fun deleteFailure(code: Int, errorMsg: String?)
    }

    /**
     * 评价
     */
    interface EvaluationListener {
        fun obtainGoodsEvaluationSuccess(list: ArrayList<Evaluation>)

        fun obtainGoodsEvaluationFailure(code: Int, errorMsg: String?)
    }
}
