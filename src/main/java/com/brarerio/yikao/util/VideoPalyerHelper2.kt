/*
 * Acts as the on-screen control layer for a NiceVideoPlayer. It inflates the player layout into
 * itself, sends its clicks and seek-bar events back to this class, and reacts to the player's
 * state callbacks by showing or hiding the loading, error, completion and control overlays. Taps
 * either go to the player (start, pause, restart, seek, full screen) or out to an
 * OnVideoPlayListener for back, collect and download. The top and bottom bars share the
 * topBottomVisible flag and one reusable eight-second CountDownTimer that hides them again.
 * Playback starts from the center button only after setVideoPlayTime has stored a positive length.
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

/**
 * Registers itself as the click listener for every control and as the seek bar's listener, so
 * onClick and onStopTrackingTouch receive all user input from the inflated layout.
 */
class VideoPalyerHelper2(var mContext: Context) : NiceVideoPlayerController(mContext), View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private var topLayout: Toolbar? = null
    private var bottom: LinearLayout? = null
    private var restartOrPause: ImageView? = null
    private var position: TextView? = null
    private var duration: TextView? = null
    private var seek: SeekBar? = null
    private var fullScreen: ImageView? = null
    private var loading: LinearLayout? = null
    private var loadText: TextView? = null
    private var centerStart: ImageView? = null
    private var error: LinearLayout? = null
    private var retry: TextView? = null
    private var completed: LinearLayout? = null
    private var replay: TextView? = null
    private var videoTitleText: TextView? = null
    private var leftBtn: ImageButton? = null
    private var length: TextView? = null
    private var video_layout: RelativeLayout? = null
    private var download: ImageView? = null
    private var collectionBtn: CheckedTextView? = null

    // 手势调节亮度、音量、进度时显示的布局
    private var changeBrightness: LinearLayout? = null
    private var changeBrightnessProgress: ProgressBar? = null
    private var changeVolume: LinearLayout? = null
    private var changeVolumeProgress: ProgressBar? = null
    private var changePosition: LinearLayout? = null
    private var changePositionCurrent: TextView? = null
    private var changePositionProgress: ProgressBar? = null

    private var videoImage: ImageView? = null

    /**
     * Created lazily on the first startDismissTopBottomTimer call and then reused; each start
     * after a cancel counts the full eight seconds again.
     */
    private var mDismissTopBottomCountDownTimer: CountDownTimer? = null
    /**
     * Tracks whether the top and bottom bars are meant to be shown, so a tap on the video area can
     * flip them; setTopBottomVisible and reset write it.
     */
    private var topBottomVisible: Boolean = false
    private var mOnVideoPlayListener: OnVideoPlayListener? = null

    /**
     * Stays 0 until setVideoPlayTime is called, and while it is 0 the start and restart buttons
     * only show a toast.
     */
    private var videoTimeLong = 0L

    /**
     * Runs after the base controller is constructed, so mContext is ready for inflation; the flag
     * starts true although reset later sets it to false.
     */
    init {
        topBottomVisible = true
        init()
    }

    fun init() {
        // Passing this with attachToRoot true adds the layout as children of the controller
        // itself, which is what lets the findViewById calls below find the views.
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
        // The download, collect and full-screen buttons start hidden, so their click branches run
        // only if these views are made visible again.
        download?.visibility = View.GONE
        collectionBtn?.visibility = View.GONE
        fullScreen?.visibility = View.GONE

    }

    fun setOnVideoPlayListener(mOnVideoPlayListener: OnVideoPlayListener) {
        this.mOnVideoPlayListener = mOnVideoPlayListener
    }

    /**
     * Requires the layout to contain top_layout; the non-null assertion throws if init did not
     * find it.
     */
    fun getToolbars(): Toolbar {
        return topLayout!!
    }

    fun setIsCollection(status: Boolean) {
        collectionBtn?.isChecked = status
    }

    /**
     * Each branch matches a view id wired in init; a null view would throw at the assertion.
     */
    override fun onClick(v: View?) {

        when(v!!.id){
            R.id.center_start -> {
                // Both conditions must hold, so a positive length alone does nothing once the
                // player has left the idle state.
                if (videoTimeLong > 0 && mNiceVideoPlayer.isIdle()){
                    mNiceVideoPlayer.start()
                }else{
                    // The toast text asks the user to pick a video chapter and tap to play.
                    AppUtil.showToast("请选择视频章节，点击播放")
                }
            }
            R.id.left_btn ->{
                mOnVideoPlayListener?.onFinsh()
            }
            R.id.restart_or_pause ->{
                // Pausing covers both normal and buffering playback; the else branch resumes from
                // either paused form and requires a stored length.
                if (mNiceVideoPlayer.isPlaying()
                        || mNiceVideoPlayer.isBufferingPlaying()) {
                    mNiceVideoPlayer.pause()
                } else if (mNiceVideoPlayer.isPaused()
                        || mNiceVideoPlayer.isBufferingPaused()) {
                    if (videoTimeLong > 0){
                        mNiceVideoPlayer.restart()
                    }else{
                        AppUtil.showToast("请选择视频章节，点击播放")
                    }
                }
            }
            R.id.full_screen->{
                // Full screen is entered only from normal or tiny-window mode, so a second tap
                // while already full screen is ignored.
                if (mNiceVideoPlayer.isNormal() || mNiceVideoPlayer.isTinyWindow()) {
                    mNiceVideoPlayer.enterFullScreen()
                }
            }
            R.id.retry ->{
                mNiceVideoPlayer.restart()
            }
            R.id.replay ->{
                // Replay goes through the retry view's click, so it ends in the same restart call
                // as the retry branch.
                retry?.performClick()
            }
            R.id.video_layout ->{
                // The bars toggle only while a video is active; taps in idle, preparing, error or
                // completed states are ignored.
                if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isPaused()
                        || mNiceVideoPlayer.isBufferingPlaying() || mNiceVideoPlayer.isBufferingPaused()) {
                    setTopBottomVisible(!topBottomVisible)
                }
            }
            R.id.collection_btn ->{
                mOnVideoPlayListener?.onCollection()
            }
            R.id.download ->{
                mOnVideoPlayListener?.onDownload()
            }
        }
    }

    fun setVideoPlayTime(timeLong: Long) {
        videoTimeLong = timeLong
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // A paused player is restarted first so that the seek below leaves it playing.
        if (mNiceVideoPlayer.isBufferingPaused()) {
            mNiceVideoPlayer.restart()
        }else if(mNiceVideoPlayer.isPaused()){
            mNiceVideoPlayer.restart()
        }
        // The bar runs from 0 to 100, so progress 25 of a 200000 ms video gives 200000 * 25 / 100
        // = 50000 ms.
        val newPosition = mNiceVideoPlayer.getDuration() * seekBar!!.progress / 100f
        mNiceVideoPlayer.seekTo(newPosition.toLong())
        // Restarting the countdown keeps the bars up for eight seconds after the user releases the
        // seek bar.
        startDismissTopBottomTimer()
    }

    /**
     * Branches on the player's integer state; values not listed below leave the views unchanged.
     */
    override fun onPlayStateChanged(playState: Int) {
        when(playState){
            -1 ->{
                // In the error branch, progress polling stops and the bars hide, but the top bar
                // is shown again so the back button stays reachable above the error view.
                cancelUpdateProgressTimer()
                setTopBottomVisible(false)
                topLayout?.visibility = View.VISIBLE
                error?.visibility = View.VISIBLE
            }
            // Shows the loading overlay with the text "Preparing..." and clears every other
            // overlay and control before playback begins.
            1 ->{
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
            // Begins the periodic progress updates that call updateProgress.
            2 ->{
                startUpdateProgressTimer()
            }
            // Shows the pause icon and starts the auto-hide countdown, as the video is now
            // playing.
            3 ->{
                loading?.visibility = View.GONE
                restartOrPause?.setImageResource(R.drawable.ic_player_pause)
                startDismissTopBottomTimer()
            }
            // Shows the play icon and cancels the countdown, so paused controls stay on screen.
            4 ->{
                loading?.visibility = View.GONE
                restartOrPause?.setImageResource(R.drawable.ic_player_start)
                cancelDismissTopBottomTimer()
            }
            // Buffering while playing keeps the loading overlay with the text "Buffering..." and
            // the pause icon, and still auto-hides the bars.
            5 ->{
                loading?.visibility = View.VISIBLE
                restartOrPause?.setImageResource(R.drawable.ic_player_pause)
                loadText?.text = "正在缓冲..."
                startDismissTopBottomTimer()
            }
            // Buffering while paused shows the same overlay but the play icon, and does not
            // auto-hide.
            6 ->{
                loading?.visibility = View.VISIBLE
                restartOrPause?.setImageResource(R.drawable.ic_player_start)
                loadText?.text = "正在缓冲..."
                cancelDismissTopBottomTimer()
            }
            // On completion, polling stops, the bars hide, and the cover image appears with the
            // replay view.
            7 ->{
                cancelUpdateProgressTimer()
                setTopBottomVisible(false)
                videoImage?.visibility = View.VISIBLE
                completed?.visibility = View.VISIBLE
            }
        }
    }

    override fun onPlayModeChanged(playMode: Int) {
    }

    override fun reset() {
        // Sets the flag to false while showing the top bar, so the first tap on the video area
        // calls setTopBottomVisible(true).
        topBottomVisible = false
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

    override fun imageView(): ImageView {
        return videoImage!!
    }

    override fun showChangePosition(duration: Long, newPositionProgress: Int) {
        changePosition?.visibility = View.VISIBLE
        // Same scale as the seek bar: a duration of 120000 ms with progress 50 gives 60000 ms.
        val newPosition = (duration * newPositionProgress / 100f).toLong()
        changePositionCurrent?.text = NiceUtil.formatTime(newPosition)
        changePositionProgress?.progress = newPositionProgress

        // Mirrors the gesture preview on the bottom seek bar and position label so both show the
        // target time.
        seek?.progress = newPositionProgress
        position?.text = NiceUtil.formatTime(newPosition)
    }

    override fun hideChangePosition() {
        changePosition?.visibility = View.GONE
    }

    override fun showChangeVolume(newVolumeProgress: Int) {
        changeVolume?.visibility = View.VISIBLE
        changeVolumeProgress?.progress = newVolumeProgress
    }

    override fun hideChangeVolume() {
        changeVolume?.visibility = View.GONE
    }

    override fun showChangeBrightness(newBrightnessProgress: Int) {
        changeBrightness?.visibility = View.VISIBLE
        changeBrightnessProgress?.progress = newBrightnessProgress
    }

    override fun hideChangeBrightness() {
        changeBrightness?.visibility = View.GONE
    }

    /**
     * Called repeatedly by the progress timer started in the state branch above; the buffer
     * percentage goes straight into the secondary progress because both use the 0 to 100 scale.
     */
    override fun updateProgress() {
        val position = mNiceVideoPlayer.getCurrentPosition()
        val duration = mNiceVideoPlayer.getDuration()
        val bufferPercentage = mNiceVideoPlayer.getBufferPercentage()
        seek?.secondaryProgress = bufferPercentage
        // Converts milliseconds to the 0 to 100 bar range: position 30000 of 120000 gives 25.
        val progress = (position * 100f / duration).toInt()
        seek?.progress = progress
        this.position?.text = NiceUtil.formatTime(position)
        this.duration?.text = NiceUtil.formatTime(duration)
    }

    override fun setTitle(titleMsg: String?) {
        videoTitleText?.text = titleMsg

    }

    override fun setLenght(lengthNums: Long) {
        length?.text = NiceUtil.formatTime(lengthNums)
    }

    override fun setImage(resId: Int) {
        videoImage?.setImageResource(resId)
    }

    /**
     * 设置top、bottom的显示和隐藏
     *
     * @param visible true显示，false隐藏.
     */
    private fun setTopBottomVisible(visible: Boolean) {
        // The top and bottom bars are always shown or hidden together.
        topLayout?.visibility = if (visible) View.VISIBLE else View.GONE
        bottom?.visibility = if (visible) View.VISIBLE else View.GONE
        topBottomVisible = visible
        if (visible) {
            // The countdown runs only while the player is not paused, so the bars stay put while
            // playback is on hold.
            if (!mNiceVideoPlayer.isPaused() && !mNiceVideoPlayer.isBufferingPaused()) {
                startDismissTopBottomTimer()
            }
        } else {
            cancelDismissTopBottomTimer()
        }
    }

    /**
     * 启动top、bottom消失的倒计时
     */
    private fun startDismissTopBottomTimer() {
        // Cancelling first means the countdown never runs twice; calling this again restarts the
        // eight seconds.
        cancelDismissTopBottomTimer()
        if (mDismissTopBottomCountDownTimer == null) {
            // Total time and tick interval are both 8000 ms, so onTick does nothing useful and
            // only onFinish hides the bars.
            mDismissTopBottomCountDownTimer = object : CountDownTimer(8000, 8000) {

                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    setTopBottomVisible(false)
                }
            }
        }
        mDismissTopBottomCountDownTimer?.start()
    }

    /**
     * 取消top、bottom消失的倒计时
     */
    private fun cancelDismissTopBottomTimer() {
        // Before the first start no timer exists, so there is nothing to cancel.
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer?.cancel()
        }
    }

    /**
     * Implemented by the host screen; these callbacks are fired only from the back, collect and
     * download branches of onClick.
     */
    interface OnVideoPlayListener{
        /**
         * 左侧按钮的回调监听
         */
        fun onFinsh()
        /**
         * 收藏按钮的回调监听
         */
        fun onCollection()
        /**
         * 下载按钮的回调监听
         */
        fun onDownload()
    }
}
