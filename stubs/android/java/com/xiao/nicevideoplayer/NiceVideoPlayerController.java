/* Stand-in for NiceVideoPlayer's com.xiao.nicevideoplayer.NiceVideoPlayerController: the base of
   the app's player controllers. The player tells it about state and mode changes; while asked to,
   it calls updateProgress() on the main thread every second. Members are kept to what the
   controllers use, so none clashes with their own properties. */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class NiceVideoPlayerController extends FrameLayout {

    /** The player this controller is set on (NiceVideoPlayer.setController). */
    protected INiceVideoPlayer mNiceVideoPlayer;

    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            progressHandler.postDelayed(this, 1000);
        }
    };

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    void setNiceVideoPlayer(INiceVideoPlayer player) {
        mNiceVideoPlayer = player;
    }

    /** Calls updateProgress() now and then every second, until cancelled. */
    protected void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        progressHandler.post(progressTick);
    }

    protected void cancelUpdateProgressTimer() {
        progressHandler.removeCallbacks(progressTick);
    }

    public abstract void setTitle(String title);

    public abstract void setImage(int resId);

    public abstract ImageView imageView();

    /** The video's length in milliseconds, shown before playing. */
    public abstract void setLenght(long length);

    /** playState: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused,
        5 buffering while playing, 6 buffering while paused, 7 completed. */
    protected abstract void onPlayStateChanged(int playState);

    /** playMode: 10 normal, 11 full screen, 12 tiny window. */
    protected abstract void onPlayModeChanged(int playMode);

    /** Back to the look before playing; the player calls it when the controller is set and on release. */
    protected abstract void reset();

    protected abstract void updateProgress();

    protected abstract void showChangePosition(long duration, int newPositionProgress);

    protected abstract void hideChangePosition();

    protected abstract void showChangeVolume(int newVolumeProgress);

    protected abstract void hideChangeVolume();

    protected abstract void showChangeBrightness(int newBrightnessProgress);

    protected abstract void hideChangeBrightness();
}
