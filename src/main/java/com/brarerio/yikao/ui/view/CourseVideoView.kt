/*
 * Shows one course video in a NiceVideoPlayer, with a VideoPalyerHelper controller that sends its
 * callbacks back to this view, which passes finish, collection and download events on to an outer
 * OnVideoPlayListener. setData takes the course data, finds the current video in the course list
 * to refresh the collection flag, and shows the course title and cover when no entry is marked as
 * playing. setVideoData and setVideoTime switch videos: they first record study time for the old
 * video, then load the new URL, title, length, cover and start time. studyPlayeTime turns the
 * controller's elapsed time into whole minutes and reports them through VideoCoursePersonage.
 */
package com.brarerio.yikao.ui.view

import android.app.Activity
import android.content.Context
import android.support.v7.widget.Toolbar
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.brarerio.yikao.R
import com.brarerio.yikao.app.MainApplication
import com.brarerio.yikao.bean.CourseVideoDataBean
import com.brarerio.yikao.bean.VideoContensBean
import com.brarerio.yikao.personage.VideoCoursePersonage
import com.brarerio.yikao.util.Api
import com.brarerio.yikao.util.VideoPalyerHelper
import com.solrirel.basemodule.util.GlideUitl
import com.xiao.nicevideoplayer.NiceVideoPlayer
import com.xiao.nicevideoplayer.NiceVideoPlayerController

/*
*
* 课程详情-课时视频
* */
class CourseVideoView : RelativeLayout, VideoPalyerHelper.OnVideoPlayListener {

    private var courseVideoData: CourseVideoDataBean? = null
    /**
     * The current video, null until setVideoData, setVideoTime or a match in setData sets it;
     * studyPlayeTime does nothing while it is null.
     */
    private var videoContens: VideoContensBean? = null
    /**
     * Start position handed to controller.setVideoPlayTime; setVideoData takes it from the video's
     * videoTime, setVideoTime from the caller.
     */
    private var timeVideo: Long = 0
    private var mContext: Context? = null
    private var video_player: NiceVideoPlayer? = null
    private var controller: VideoPalyerHelper? = null
    private var mOnVideoPlayListener: OnVideoPlayListener? = null
    private val videoCoursePersonage = VideoCoursePersonage()

    /**
     * Every constructor runs init, and a null context throws at the !! before anything is
     * inflated.
     */
    constructor(context: Context?) : super(context) {
        init(context!!)

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context!!)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context!!)
    }


    private fun init(context: Context) {
        mContext = context
        // Inflating with a null parent and adding the view afterwards means the XML root's own
        // layout params are not used.
        val inflate: View =
            LayoutInflater.from(context).inflate(R.layout.view_course_video, null)
        video_player = inflate.findViewById<NiceVideoPlayer>(R.id.video_player)
        controller = VideoPalyerHelper(context)
        video_player?.setPlayerType(111)
        // This view receives the controller's callbacks and passes them on to
        // mOnVideoPlayListener.
        controller?.setOnVideoPlayListener(this)
        addView(inflate)
    }

    fun setsetOnVideoPlayListener(mOnVideoPlayListener: OnVideoPlayListener) {
        this.mOnVideoPlayListener = mOnVideoPlayListener
    }

    fun setData(courseVideoData: CourseVideoDataBean) {
        this.courseVideoData = courseVideoData
        if (getVideoData() == null) {
        } else {
            if (courseVideoData.vcpList == null) {
            } else {
                // The loop does not break, so the last entry with a matching niD wins; with no
                // match, videoContens keeps its earlier value.
                for (i in courseVideoData.vcpList.indices) {
                    if (getVideoData()!!.niD == courseVideoData.vcpList[i].niD) {
                        videoContens = courseVideoData.vcpList[i]

                    }

                }
                controller?.setIsCollection(videoContens?.isKeep == 1)
            }
        }
        // size ends as the index of the first entry with isPlay set, or -1 when the list is null,
        // empty or has none.
        var size = -1
        if (courseVideoData.vcpList == null) {
        } else {
            if (courseVideoData.vcpList.size > 0) {
                for (i in courseVideoData.vcpList.indices) {
                    if (courseVideoData.vcpList[i].isPlay) {
                        size = i
                        break

                    }
                }
            }
        }

        // Only when nothing is marked as playing does the player fall back to the course title,
        // zero length and course picture; otherwise it is left as it is.
        if (size >= 0) {

        } else {
            controller?.setTitle(courseVideoData.vcName)
            controller?.setLenght(0)
            GlideUitl.loadLocalGif(
                getContext(),
                courseVideoData.vcPicture,
                controller?.imageView()
            )
            video_player?.setController(controller as NiceVideoPlayerController)

        }

    }

    fun getToolbars(): Toolbar {
        return controller!!.getToolbars()
    }

    fun getVideoData(): VideoContensBean? {
        return videoContens
    }

    /**
     * Recording first charges the time watched so far to the previous video before videoContens is
     * replaced.
     */
    fun setVideoData(videoContens: VideoContensBean) {
        if (controller != null) {
            studyPlayeTime()

        }
        this.videoContens = videoContens
        timeVideo = videoContens.videoTime
        setVideoDataInit()
    }

    /**
     * Same as setVideoData, but the caller chooses the start time, for example to resume.
     */
    fun setVideoTime(videoContens: VideoContensBean, timeVideo: Long) {
        if (controller != null) {
            studyPlayeTime()

        }
        this.videoContens = videoContens
        this.timeVideo = timeVideo
        setVideoDataInit()
    }

    /**
     * Needs videoContens set first: the !! on videoTime throws if it is null, and both callers
     * assign it just before.
     */
    private fun setVideoDataInit() {
        controller?.initTime()
        controller?.setVideoPlayTime(timeVideo)
        video_player?.setUp(videoContens?.vcpUrl, null)
        controller?.setTitle(videoContens?.vcpName)
        controller?.setLenght(videoContens?.videoTime!!)
        GlideUitl.loadLocalGif(
            getContext(),
            videoContens?.vcpPicture,
            controller?.imageView()
        )
        video_player?.setController(controller as NiceVideoPlayerController)
        controller?.setIsCollection(videoContens?.isKeep == 1)

    }

    /**
     * 页面销毁时记录学习时长
     */
    fun onDestroy() {
        // The host must call this when it closes, or time watched in the last session is never
        // reported.
        if (controller != null) {
            studyPlayeTime()

        }
    }

    override fun onFinsh() {
        if (mOnVideoPlayListener == null) {

        } else {
            mOnVideoPlayListener?.onFinsh()
        }

    }

    override fun onCollection() {
        if (videoContens == null) {
            mOnVideoPlayListener?.onCollection(videoContens)

        } else {

            mOnVideoPlayListener?.onCollection(videoContens)

        }

    }

    override fun onDownload() {
        mOnVideoPlayListener?.onDownload(videoContens)

    }

    override fun onPlayFinish() {
        if (controller != null) {
            studyPlayeTime()

        }
    }

    /**
     * The value from controller.onDestroy() is divided by 1000 and 60 into whole minutes, so
     * 150000 reports 2 and 59999 reports nothing. The cast needs the view to sit in an Activity
     * context. The course id comes from the intent extra Api.intent_Activity and defaults to 0.
     */
    fun studyPlayeTime() {
        if (controller == null) {
            return
        }
        if (videoContens == null) {
            return
        }
        var lenght: Long = controller!!.onDestroy()
        // Zero or negative elapsed time means there is nothing to report.
        if (lenght <= 0) {
            return
        }
        val min: Long = lenght / 1000 / 60
        if (min > 0) {
            videoCoursePersonage.dolookRecord(1, videoContens!!.niD, null)
            videoCoursePersonage.studyVideoCurse(
                (context as Activity).intent.getLongExtra(Api.intent_Activity, 0),
                videoContens!!.vcpID,
                videoContens?.niD ?: throw  NullPointerException(),
                min
            )
        }
    }


    /*
    * 课程播放监听
    * */
    interface OnVideoPlayListener {
        fun onFinsh()

        /**
         * Receives the current video, which may be null when no video has been set.
         */
        fun onCollection(videoContens: VideoContensBean?)
        fun onDownload(videoContens: VideoContensBean?)

    }
}
