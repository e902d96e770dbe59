/*
 * Records that the logged-in user watched a live-lesson video. It sends the login credentials, the
 * viewer's ID and identity, and the given lvID to Api.SEELIVEVIDEORECORD, then relays the raw
 * reply or the failure to RecordingListener.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.listener.RecordingListener
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.AppUtil
import java.util.TreeMap

class RecordingModel {


    fun recording(lvID: String, recordingListener: RecordingListener) {

        val map = TreeMap<String, Any>()

        /*登录人身份标识 1学生 2教师*/
        map["loginIdentity"] = AppUtil.getUserInfo()?.loginIdentity!!

        /*登录人NiD*/
        map["loginUserNiD"] = AppUtil.getUserInfo()?.loginUserNiD!!

        /*登录人Token*/
        map["loginUserToken"] = AppUtil.getUserInfo()?.loginUserToken!!

        /*观看对象ID*/
        map["lookObjectID"] = AppUtil.getUserInfo()?.ID!!

        /*观看对象标识*/
        map["lookObject"] = AppUtil.getUserInfo()?.loginIdentity!!

        /*观看直播课视频ID*/
        map["lvID"] = lvID

        RequestHttp().setRequestHttp(map, Api.SEELIVEVIDEORECORD, object : RequestListener {
            override fun onFailure(code: Int, msg: String?) {
                recordingListener.onRecordingFailure(code, msg)
            }

            override fun onSuccess(datas: String?) {
                recordingListener.onRecordingSuccess(datas)
            }

        })

    }

}
