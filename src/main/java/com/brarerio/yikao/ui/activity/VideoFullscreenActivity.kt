/*
 * Plays a downloaded video full screen. initView reads a VideoDowBean from JSON in the intent and
 * closes the screen if the JSON is missing or does not parse. It then builds a VideoPalyerHelper2
 * controller with the title, length and cover, sets up the player on the local file path and
 * enters full screen. Among the controller callbacks, only onFinsh acts, and it closes the
 * activity. onStop releases the player.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Message

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.VideoDowBean
import com.brarerio.yikao.util.Api
import com.brarerio.yikao.util.VideoPalyerHelper2
import com.solrirel.basemodule.base.BaseAppCompatActivity
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.LogUtil
import com.xiao.nicevideoplayer.NiceVideoPlayerManager

import kotlinx.android.synthetic.main.activity_video_fullscreen.*

class VideoFullscreenActivity : BaseAppCompatActivity(), VideoPalyerHelper2.OnVideoPlayListener {
    private var videoDowBean: VideoDowBean? = null
    private var controller: VideoPalyerHelper2? = null

    override fun onHandlerMessage(message: Message, mContext: Context) {
    }

    override fun initView() {
        val bundle = intent.extras
        // The launching intent must carry extras, with the JSON string under Api.intent_Activity.
        val json = bundle.getString(Api.intent_Activity)
        if (json == null) {
            LogUtil.e("视频信息不存在")
            finshActivity()
            return
        }
        videoDowBean = gson.fromJson(json, VideoDowBean::class.java)
        if (videoDowBean == null) {
            LogUtil.e("视频信息转换失败！")
            finshActivity()
            return
        }
        controller = VideoPalyerHelper2(mContext!!)
        video_player?.setPlayerType(111)//播放器内核类型
        controller?.setOnVideoPlayListener(this)
        // videoTime must not be null; it serves as both the play time and the length.
        controller?.setVideoPlayTime(videoDowBean?.videoTime!!)
        // Playback reads vcpFilePath, the local path that VideoCourseDataActivity stores when a
        // download is created.
        video_player?.setUp(videoDowBean?.vcpFilePath, null)
        controller?.setTitle(videoDowBean?.vcpName)
        controller?.setLenght(videoDowBean?.videoTime!!)
        GlideUitl.loadLocalGif(mContext, videoDowBean?.vcpPicture, controller?.imageView())
        // The controller is attached before enterFullScreen, so full screen opens with it in
        // place.
        video_player?.setController(controller)
        video_player?.enterFullScreen()
    }

    override fun viewClick() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_fullscreen
    }

    override fun onCollection() {

    }

    override fun onDownload() {

    }

    override fun onFinsh() {
        finshActivity()
    }


    override fun onStop() {
        super.onStop()
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer()
    }

}
