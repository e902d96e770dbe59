/*
 * Asks its LiveOnlineModel for one page of the live list for a vsID, passing a nullable listener
 * through.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.LiveOnlineListener
import com.brarerio.yikao.model.LiveOnlineModel

class LiveOnlinePersonage {
 private val liveOnlineModel =LiveOnlineModel()
    /**
     * vsID is a Long here, whereas HomePersonage takes vsId as a String.
     */
    fun getLiveList(vsID:Long,pageIndex:Int,onLiveOnlineListener:LiveOnlineListener.OnLiveOnlineListener?){
        liveOnlineModel.getLiveList(vsID,pageIndex, onLiveOnlineListener)
    }
}
