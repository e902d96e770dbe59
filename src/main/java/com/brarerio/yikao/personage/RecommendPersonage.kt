/*
 * Forwards a request for the recommendation list to a RecommendModel and delivers results to the
 * given listener.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.RecommendListener
import com.brarerio.yikao.model.RecommendModel

class RecommendPersonage {

    var recommendModel: RecommendModel = RecommendModel()

    /**
     * 推荐列表
     */
    fun getRecommendList(recommendListener: RecommendListener) {
        recommendModel.getRecommendList(recommendListener)
    }

}
