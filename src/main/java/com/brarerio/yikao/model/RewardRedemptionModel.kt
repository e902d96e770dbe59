/*
 * Wraps two requests for redemption rewards: a paged fetch of the reward list parsed with Gson,
 * and a single redemption by id. Each call builds its own TreeMap of parameters and reports back
 * only through the listener passed in; a null listener is allowed and just skips the callback.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.bean.RewardRedemptionBean
import com.brarerio.yikao.listener.RewardRedemptionListener
import com.brarerio.yikao.util.Api
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.StringUtil
import java.util.TreeMap

class RewardRedemptionModel{
    fun getRewardList(page:Int,onRewardRedemptionListListener: RewardRedemptionListener.OnRewardRedemptionListListener?){
        val map = TreeMap<String,Any>()
        map.put("pageIndex",page)
        RequestHttp().setRequestHttp(map, Api.GETVCOURSECHANGEDATALIST, object : RequestListener{
            override fun onSuccess(datas: String?) {
                var list :MutableList<RewardRedemptionBean>? = null
                // Skipping parsing for null or empty data, together with the null check below,
                // means the listener always receives a non-null list, empty when the server sent
                // nothing.
                if (StringUtil.isNotEmpty(datas)){
                    list = Gson().fromJson(datas,object : TypeToken<MutableList<RewardRedemptionBean>>(){}.type)
                }
                // Gson returns null for input it treats as empty, so this also covers a body that
                // passed the emptiness check but held no list.
                if (list ==null){
                    list = emptyList<RewardRedemptionBean>().toMutableList()
                }
                onRewardRedemptionListListener?.onRewardRedemptionListSuccess(list)
            }
            override fun onFailure(code: Int, msg: String?) {
                onRewardRedemptionListListener?.onRewardRedemptionListFailure(code,msg)
            }
        })
    }

    fun redmption(vcrNiD:String,listener: RewardRedemptionListener.OnRedemptionListener?){
        val map = TreeMap<String,Any>()
        map.put("vcrNiD",vcrNiD)
        RequestHttp().setRequestHttp(map, Api.EXCUTEVCOURSECHANGE, object : RequestListener{
            override fun onSuccess(datas: String?) {
                // The response body is not read, so success carries no data.
                listener?.onRedemptionSuccess()
            }
            override fun onFailure(code: Int, msg: String?) {
                listener?.onRedemptionFailure(code,msg)
            }
        })

    }
}
