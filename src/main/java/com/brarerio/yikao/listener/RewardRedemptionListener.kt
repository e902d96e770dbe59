/*
 * Groups two callback contracts. One loads the reward-redemption list, which may arrive null. The
 * other reports a redemption, whose success carries no data.
 */
package com.brarerio.yikao.listener

import com.brarerio.yikao.bean.RewardRedemptionBean

interface RewardRedemptionListener {

    interface OnRewardRedemptionListListener{

        fun onRewardRedemptionListSuccess(rewardList:MutableList<RewardRedemptionBean>?)

        fun onRewardRedemptionListFailure(code: Int, msg: String?)
    }

    interface OnRedemptionListener{

        fun onRedemptionSuccess()

        fun onRedemptionFailure(code:Int,msg:String?)

    }

}
