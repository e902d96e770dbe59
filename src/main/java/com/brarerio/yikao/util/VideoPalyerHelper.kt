/*
 * Provides the on-screen controls for the video player: it inflates the control layout, binds its
 * views, and turns clicks and seek-bar drags into calls on the inherited player. The player calls
 * back into onPlayStateChanged, onPlayModeChanged and updateProgress, and those methods switch
 * overlays and move the seek bar. Playback is capped at videoTimeLong: progress updates, gesture
 * seeks and seek-bar drags past that point pause the player and seek back to the cap.
 * updateProgress also adds up the milliseconds actually watched, which onDestroy returns. The top
 * and bottom bars hide themselves 8 seconds after they are shown, but not while paused.
 */
package com.brarerio.yikao.util

import android.content.Context
import android.os.CountDownTimer
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.brarerio.yikao.R
import com.solrirel.basemodule.util.AppUtil
import com.xiao.nicevideoplayer.NiceUtil
import com.xiao.nicevideoplayer.NiceVideoPlayerController

class VideoPalyerHelper(mContext: Context) : NiceVideoPlayerController(mContext),
    View.OnClickListener,
    SeekBar.OnSeekBarChangeListener {
    /* 记录播放时间 */
    private var playStartTime = -1L
    /**
     * Milliseconds watched, added up from the position change between consecutive progress ticks.
     */
    private var playerTime = 0L
    /* 视屏播放的时间 */
    private var videoTimeLong = 0L

    /**
     * Declared before the init block so it is already set when the layout is inflated there;
     * moving the block above this line would inflate with an unset context.
     */
    var mContext: Context = mContext

    private var videoImage: ImageView? = null

    private var loading: LinearLayout? = null
    private var loadText: TextView? = null

    private var changePosition: LinearLayout? = null
    private var changePositionCurrent: TextView? = null
    private var changePositionProgress: ProgressBar? = null

    private var changeBrightness: LinearLayout? = null
    private var changeBrightnessProgress: ProgressBar? = null

    private var changeVolume: LinearLayout? = null
    private var changeVolumeProgress: ProgressBar? = null

    private var leftBtn: ImageButton? = null
    private var videoTitleText: TextView? = null
    private var collectionBtn: CheckedTextView? = null

    private var error: LinearLayout? = null
    private var retry: TextView? = null

    private var bottom: LinearLayout? = null
    private var restartOrPause: ImageView? = null
    private var position: TextView? = null
    private var duration: TextView? = null
    private var seek: SeekBar? = null
    private var fullScreen: ImageView? = null
    private var length: TextView? = null

    private var centerStart: ImageView? = null

    private var completed: LinearLayout? = null
    private var replay: TextView? = null
    private var video_layout: RelativeLayout? = null

    private var topLayout: Toolbar? = null
    private var download: ImageView? = null

    private var mOnVideoPlayListener: OnVideoPlayListener? = null

    /**
     * Throws if the inflated layout had no view with the top_layout id.
     */
    fun getToolbars(): Toolbar {
        return topLayout!!
    }

    /**
     * Whether the top bar and bottom controls are shown; a tap on the video flips it.
     */
    private var topBottomVisible = true
    private var mDismissTopBottomCountDownTimer: CountDownTimer? = null

    init {
        init()
    }

    /**
     * Inflates the layout into this view, looks up each child by id, and routes clicks and
     * seek-bar events to this object, so all interaction passes through onClick and
     * onStopTrackingTouch.
     */
    fun init() {
        LayoutInflater.from(mContext).inflate(R.layout.view_video_player, this, true)


        videoImage = findViewById(R.id.video_img)

        loading = findViewById(R.id.loading)
        loadText = findViewById(R.id.load_text)

        changePosition = findViewById(R.id.change_position)
        changePositionCurrent = findViewById(R.id.change_position_current)
        changePositionProgress = findViewById(R.id.change_position_progress)

        changeBrightness = findViewById(R.id.change_brightness)
        changeBrightnessProgress = findViewById(R.id.change_brightness_progress)

        changeVolume = findViewById(R.id.change_volume)
        changeVolumeProgress = findViewById(R.id.change_volume_progress)

        leftBtn = findViewById(R.id.left_btn)
        videoTitleText = findViewById(R.id.video_title_text)
        collectionBtn = findViewById(R.id.collection_btn)

        error = findViewById(R.id.error)
        retry = findViewById(R.id.retry)

        bottom = findViewById(R.id.bottom)
        restartOrPause = findViewById(R.id.restart_or_pause)
        position = findViewById(R.id.position)
        duration = findViewById(R.id.duration)
        seek = findViewById(R.id.seek)
        fullScreen = findViewById(R.id.full_screen)
        length = findViewById(R.id.length)

        centerStart = findViewById(R.id.center_start)

        completed = findViewById(R.id.completed)
        replay = findViewById(R.id.replay)

        video_layout = findViewById(R.id.video_layout)

        topLayout = findViewById(R.id.top_layout)
        download = findViewById(R.id.download)

        centerStart?.setOnClickListener(this)
        leftBtn?.setOnClickListener(this)
        restartOrPause?.setOnClickListener(this)
        fullScreen?.setOnClickListener(this)
        retry?.setOnClickListener(this)
        replay?.setOnClickListener(this)
        collectionBtn?.setOnClickListener(this)
        seek?.setOnSeekBarChangeListener(this)
        video_layout?.setOnClickListener(this)
        download?.setOnClickListener(this)
    }

    interface OnVideoPlayListener {
        fun onCollection()
        fun onFinsh()
        fun onPlayFinish()
        fun onDownload()
    }

    fun setOnVideoPlayListener(mOnVideoPlayListener: OnVideoPlayListener) {
        this.mOnVideoPlayListener = mOnVideoPlayListener
    }

    /**
     * Sets only the checked look of the collect button; the collect action itself is reported
     * through onCollection.
     */
    public fun setIsCollection(status: Boolean) {
        collectionBtn?.isChecked = status
    }

    /**
     * Returns the total watched so far and clears the last sample, so the next tick resets the
     * total to 0 instead of adding a gap.
     */
    public fun onDestroy(): Long {
        playStartTime = -1L
        return playerTime
    }

    /**
     * Clears the watched total and the last sample, for example before a new clip.
     */
    public fun initTime() {
        playStartTime = -1L
        playerTime = 0L
    }


    override fun onClick(v: View?) {
        // Throws on a null view; each listener set in init passes a real view.
        when (v!!.id) {
            R.id.center_start -> {
                // Starts only from idle and only after setVideoPlayTime gave a positive limit; in
                // every other case it shows a prompt to pick a chapter.
                if (videoTimeLong > 0 && mNiceVideoPlayer.isIdle())
                    mNiceVideoPlayer.start()
                else
                    AppUtil.showToast("请选择视频章节，点击播放")
            }
            R.id.left_btn -> {
                // The back button leaves full screen first, then the tiny window, and only in
                // normal mode reports onFinsh to the listener.
                if (mNiceVideoPlayer.isFullScreen()) {
                    mNiceVideoPlayer.exitFullScreen()
                } else if (mNiceVideoPlayer.isTinyWindow()) {
                    mNiceVideoPlayer.exitTinyWindow()
                } else {
                    mOnVideoPlayListener?.onFinsh()
                }
            }
            R.id.restart_or_pause -> {
                if (mNiceVideoPlayer.isPlaying()
                    || mNiceVideoPlayer.isBufferingPlaying()
                ) {
                    mNiceVideoPlayer.pause()
                } else if (mNiceVideoPlayer.isPaused()
                    || mNiceVideoPlayer.isBufferingPaused()
                ) {
                    // Resuming needs the same positive limit as the first start.
                    if (videoTimeLong > 0)
                        mNiceVideoPlayer.restart()
                    else
                        AppUtil.showToast("请选择视频章节，点击播放")
                }
            }
            R.id.full_screen -> {
                if (mNiceVideoPlayer.isNormal() || mNiceVideoPlayer.isTinyWindow()) {
                    mNiceVideoPlayer.enterFullScreen()
                } else if (mNiceVideoPlayer.isFullScreen()) {
                    mNiceVideoPlayer.exitFullScreen()
                }
            }
            R.id.retry -> mNiceVideoPlayer.restart()
            // Replay reuses the retry handler, which restarts the player.
            R.id.replay -> retry?.performClick()
            R.id.collection_btn -> {
                mOnVideoPlayListener?.onCollection()
            }
            R.id.download -> {
                mOnVideoPlayListener?.onDownload()
            }
            R.id.video_layout -> {
                // Taps toggle the bars only while a clip is playing, paused or buffering, so they
                // do nothing on the idle, preparing, error or completed screens.
                if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isPaused() ||
                    mNiceVideoPlayer.isBufferingPlaying()
                    || mNiceVideoPlayer.isBufferingPaused()
                ) {
                    setTopBottomVisible(!topBottomVisible)
                }
            }
        }
    }

    /**
     * Must be called with a positive value before playback can be started from the controls.
     */
    public fun setVideoPlayTime(timeLong: Long) {
        videoTimeLong = timeLong
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // A paused player is resumed first, so the seek below continues playing.
        if (mNiceVideoPlayer.isBufferingPaused()) {
            mNiceVideoPlayer.restart()
        } else if (mNiceVideoPlayer.isPaused()) {
            mNiceVideoPlayer.restart()
        }
        val duration = mNiceVideoPlayer.getDuration()
        // The bar runs 0 to 100, so a drag to 50 on a 200000 duration gives 100000.
        val newPosition = (duration * seekBar!!.progress / 100f).toLong()
        //值超出范围
        if (newPosition > videoTimeLong) {
            mNiceVideoPlayer.pause()
            mNiceVideoPlayer.seekTo(videoTimeLong)
            seek?.setProgress((videoTimeLong * 100f / duration).toInt())
            return
        }
        mNiceVideoPlayer.seekTo(newPosition)
        // Restarts the 8 second hide countdown after a seek that stays inside the limit.
        startDismissTopBottomTimer()
    }

    override fun imageView(): ImageView {
        // Throws if the layout had no view with the video_img id.
        return videoImage!!
    }

    override fun hideChangePosition() {
        changePosition?.visibility = View.GONE
    }

    // play mode codes of the player: 10 normal, 11 full screen, 12 tiny window
    override fun onPlayModeChanged(playMode: Int) {
        when (playMode) {
            10 -> {
                leftBtn?.visibility = View.VISIBLE
                collectionBtn?.visibility = View.VISIBLE
                fullScreen?.setImageResource(R.drawable.ic_player_enlarge)
                fullScreen?.visibility = View.VISIBLE
            }
            11 -> {
                leftBtn?.visibility = View.VISIBLE
                collectionBtn?.visibility = View.VISIBLE
                // Full screen hides the toggle button; the shrink icon is set in case it is shown
                // again.
                fullScreen?.visibility = View.GONE
                fullScreen?.setImageResource(R.drawable.ic_player_shrink)
            }
            12 -> {
                // The tiny window hides the back and collect buttons; normal and full screen modes
                // show them again.
                leftBtn?.visibility = View.GONE
                collectionBtn?.visibility = View.GONE
            }
        }
    }

    override fun showChangeVolume(newVolumeProgress: Int) {
        changeVolume?.visibility = View.VISIBLE
        changeVolumeProgress?.progress = newVolumeProgress
    }

    /**
     * newPositionProgress is a 0 to 100 percentage of duration; reaching or passing the limit
     * pauses the player at the limit without updating the gesture overlay or the time text.
     */
    override fun showChangePosition(duration: Long, newPositionProgress: Int) {
        changePosition?.visibility = View.VISIBLE
        val newPosition = (duration * newPositionProgress / 100f).toLong()

        //值超出范围
        if (newPosition >= videoTimeLong) {
            mNiceVideoPlayer.pause()
            mNiceVideoPlayer.seekTo(videoTimeLong)
            seek?.setProgress(newPositionProgress)
            return
        }

        changePositionCurrent?.text = NiceUtil.formatTime(newPosition)
        changePositionProgress?.progress = newPositionProgress
        seek?.setProgress(newPositionProgress)
        position?.text = NiceUtil.formatTime(newPosition)
    }

    override fun setImage(resId: Int) {
        videoImage?.setImageResource(resId)
    }

    override fun reset() {
        // Marked hidden so the first tap on the video shows the bars again.
        topBottomVisible = false
        // Both timers are stopped before the views are reset, so no pending tick or hide can
        // change them afterwards.
        cancelUpdateProgressTimer()
        cancelDismissTopBottomTimer()
        seek?.progress = 0
        seek?.secondaryProgress = 0

        centerStart?.visibility = View.VISIBLE
        videoImage?.visibility = View.VISIBLE

        bottom?.visibility = View.GONE
        fullScreen?.setImageResource(R.drawable.ic_player_enlarge)
        length?.visibility = View.VISIBLE

        topLayout?.visibility = View.VISIBLE

        leftBtn?.visibility = View.VISIBLE

        loading?.visibility = View.GONE
        error?.visibility = View.GONE
        completed?.visibility = View.GONE

    }

    // play state codes of the player: -1 error, 1 preparing, 2 prepared, 3 playing,
    // 4 paused, 5 buffering while playing, 6 buffering while paused, 7 completed
    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            // Preparing: the cover and all controls give way to the loading overlay.
            1 -> {
                videoImage?.visibility = View.GONE
                loading?.visibility = View.VISIBLE
                loadText?.text = "正在准备..."
                error?.visibility = View.GONE
                completed?.visibility = View.GONE

                topLayout?.visibility = View.GONE
                bottom?.visibility = View.GONE
                centerStart?.visibility = View.GONE
                length?.visibility = View.GONE
            }
            2 -> {
                // Once the clip is prepared, the progress timer starts, and it drives
                // updateProgress until error, completion or reset stops it.
                startUpdateProgressTimer()
            }
            3 -> {
                loading?.visibility = View.GONE
                restartOrPause?.setImageResource(R.drawable.ic_player_pause)
                // Playing starts the auto-hide countdown; the paused states below cancel it, so
                // the bars stay up while paused.
                startDismissTopBottomTimer()
            }
            4 -> {
                loading?.visibility = View.GONE
                restartOrPause?.setImageResource(R.drawable.ic_player_start)
                cancelDismissTopBottomTimer()
            }
            5 -> {
                loading?.visibility = View.VISIBLE
                restartOrPause?.setImageResource(R.drawable.ic_player_pause)
                loadText?.text = "正在缓冲..."
                startDismissTopBottomTimer()
            }
            6 -> {
                loading?.visibility = View.VISIBLE
                restartOrPause?.setImageResource(R.drawable.ic_player_start)
                loadText?.text = "正在缓冲..."
                cancelDismissTopBottomTimer()
            }
            -1 -> {
                // On error progress stops and the bars are hidden; then the top bar is shown again
                // so the back button can still be reached beside the error view.
                cancelUpdateProgressTimer()
                setTopBottomVisible(false)
                topLayout?.visibility = View.VISIBLE
                error?.visibility = View.VISIBLE
            }
            7 -> {
                // The listener hears about completion before the timer stops and the completion
                // screen appears.
                mOnVideoPlayListener?.onPlayFinish()
                cancelUpdateProgressTimer()
                setTopBottomVisible(false)
                videoImage?.visibility = View.VISIBLE
                completed?.visibility = View.VISIBLE
            }
        }
    }

    override fun updateProgress() {
        // Adds how far the position moved since the last tick; samples at 1000, 2000 and 3500 give
        // 0, then 1000, then 2500.
        if (playStartTime > 0) {
            playerTime += (mNiceVideoPlayer.getCurrentPosition() - playStartTime)
        } else {
            playerTime = 0
        }
        playStartTime = mNiceVideoPlayer.getCurrentPosition()
        val position = mNiceVideoPlayer.getCurrentPosition()
        val duration = mNiceVideoPlayer.getDuration()
        val bufferPercentage = mNiceVideoPlayer.getBufferPercentage()
        seek?.setSecondaryProgress(bufferPercentage)
        // Percentage of duration for the main bar; the buffer percentage above is used as is for
        // the secondary progress.
        val progress = (100f * position / duration).toInt()

        //值超出范围
        if (position >= videoTimeLong) {
            mNiceVideoPlayer.pause()
            mNiceVideoPlayer.seekTo(videoTimeLong)
            seek?.setProgress(progress)
        } else {
            seek?.setProgress(progress)
            this.position?.text = NiceUtil.formatTime(position)
            this.duration?.text = NiceUtil.formatTime(duration)
        }
    }

    override fun hideChangeVolume() {
        changeVolume?.visibility = View.GONE
    }

    override fun setLenght(lengthNums: Long) {
        length?.text = NiceUtil.formatTime(lengthNums)
    }

    override fun hideChangeBrightness() {
        changeBrightness?.visibility = View.GONE
    }

    override fun setTitle(titleMsg: String?) {
        videoTitleText?.setText(titleMsg)
    }

    override fun showChangeBrightness(newBrightnessProgress: Int) {
        changeBrightness?.visibility = View.VISIBLE
        changeBrightnessProgress?.progress = newBrightnessProgress
    }

    /**
     * Shows or hides both bars together and keeps topBottomVisible in step with them.
     */
    private fun setTopBottomVisible(visible: Boolean) {
        topLayout?.visibility = if (visible) View.VISIBLE else View.GONE
        bottom?.visibility = if (visible) View.VISIBLE else View.GONE
        topBottomVisible = visible
        if (visible) {
            // When the bars are shown while paused or buffering-paused, no countdown starts, so
            // they stay until tapped.
            if (!mNiceVideoPlayer.isPaused() && !mNiceVideoPlayer.isBufferingPaused()) {
                startDismissTopBottomTimer()
            }
        } else {
            cancelDismissTopBottomTimer()
        }
    }

    /**
     * 开启top、bottom自动消失的timer
     */
    private fun startDismissTopBottomTimer() {
        // Any countdown already running is cancelled, so each call restarts the full 8 seconds.
        cancelDismissTopBottomTimer()
        // The timer is created once and reused on every later call.
        if (mDismissTopBottomCountDownTimer == null) {
            mDismissTopBottomCountDownTimer =
                object : CountDownTimer(8000L, 8000L) {
                    override fun onTick(millisUntilFinished: Long) {}

                    override fun onFinish() {
                        setTopBottomVisible(false)
                    }
                }
        }
        mDismissTopBottomCountDownTimer?.start()
    }

    /**
     * 取消top、bottom自动消失的timer
     */
    private fun cancelDismissTopBottomTimer() {
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer?.cancel()
        }
    }

}
