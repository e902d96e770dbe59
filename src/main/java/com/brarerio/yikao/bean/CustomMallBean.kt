/*
 * Holds one mall order, or one goods line in it, for a multi-type list; the list adapter calls
 * getItemType, which returns the mutable type field, to pick a layout for each entry.
 */
package com.brarerio.yikao.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable
import java.math.BigDecimal

/**
 * 描述:商城订单bean
 *
 */
class CustomMallBean : Serializable, MultiItemEntity {

    /**
     * Defaults to 0, so set it before the item is shown if another layout is meant.
     */
    var type: Int = 0
    override fun getItemType(): Int {
        return type
    }

    var mxList: List<GoodsInfo>? = null

    //订单状态(1待付款2待发货3已提货4已完成5已取消）
    var orderState: Int? = null

    //订单总价
    var orderPrice: BigDecimal? = null

    //下单时间
    var orderDate: String? = null
    var orderNo: String? = null

    //商品ID
    var goodsID: Int? = null
    //商品封面图
    var goodsImage: String? = null
    //商品名称
    var goodsName: String? = null
    //商品总价
    var sumPrice: BigDecimal? = null
    //商品优惠价
    var cutMoney: BigDecimal? = null
    //购买数量
    var buyCount: Int? = null
    //邮费
    var postage: BigDecimal? = null

    var goodsPrice: BigDecimal? = null

    var needPayMoney: BigDecimal? = null


}
