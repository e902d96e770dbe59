/*
 * Forwards two reward calls to one private RewardRedemptionModel. One fetches a paged reward list,
 * and the other redeems by the vcrNiD string. Both report through an optional listener.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.RewardRedemptionListener.OnRedemptionListener
import com.brarerio.yikao.listener.RewardRedemptionListener.OnRewardRedemptionListListener
import com.brarerio.yikao.model.RewardRedemptionModel

class RewardRedemptionPersonage {
    private val rewardRedemptionModel: RewardRedemptionModel = RewardRedemptionModel()

    fun getRewardList(
        page: Int,
        onRewardRedemptionListListener: OnRewardRedemptionListListener?
    ) {
        rewardRedemptionModel.getRewardList(page, onRewardRedemptionListListener)
    }

    /**
     * The method name redmption matches the model method it calls.
     */
    fun redmption(vcrNiD: String, listener: OnRedemptionListener?) {
        rewardRedemptionModel.redmption(vcrNiD, listener)
    }
}
