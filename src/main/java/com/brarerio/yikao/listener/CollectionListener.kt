/*
 * Defines callbacks for collecting or uncollecting an item and for loading the collected lists.
 */
package com.brarerio.yikao.listener

/**
 * Description:收藏
 */
interface CollectionListener{

    /**
     * 收藏、取消收藏
     */
     interface OnCollectionOperatingListener{
        fun onCollectionOperatingSuccess()
        fun onCollectionOperatingFailure(code: Int, msg: String?)
    }

    /**
     * 收藏列表
     */
    interface OnCollectListListener{
        /**
         * Collected lists come back as nullable strings, with one success method per kind (video,
         * goods, article) and a single failure method shared by all three.
         */
        fun onOnVideoCollectListSuccess(datas: String?)
        fun onOnGoodsCollectListSuccess(datas: String?)
        fun onOnArticleCollectListSuccess(datas: String?)
        fun onOnCollectListFailure(code: Int, msg: String?)
    }
}
