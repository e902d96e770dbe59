/* Stand-in for NiceVideoPlayer's com.xiao.nicevideoplayer.NiceVideoPlayer, a renderer stand-in: it
   decodes and shows nothing, but keeps the source, the play state and mode, and a position that
   advances with the clock while playing, and tells its controller about every change. A missing
   source (no URL, or a local file that does not exist) ends in the error state. The length of a
   local file is read from its metadata where the platform can; otherwise it is DEFAULT_DURATION.
   It never buffers and has no tiny window: it plays in the normal mode or full screen. */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.util.Map;

public class NiceVideoPlayer extends FrameLayout implements INiceVideoPlayer {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 7;

    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;

    /** The length used when none can be read: 30 minutes. */
    public static final long DEFAULT_DURATION = 30 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable prepare = new Runnable() {
        @Override
        public void run() {
            onPrepared();
        }
    };
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            changeState(STATE_COMPLETED);
        }
    };

    private String url;
    private NiceVideoPlayerController controller;
    private int state = STATE_IDLE;
    private int mode = MODE_NORMAL;
    private long duration;
    /** The position when playing last began, or the position itself when not playing. */
    private long position;
    private long playingSince;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The engine: 111 IJK, 222 native; the stand-in has one engine for both. */
    public void setPlayerType(int playerType) {
    }

    /** The source: a URL or a local file path. Headers are not used, as nothing is fetched. */
    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
    }

    public void setController(NiceVideoPlayerController controller) {
        if (this.controller != null) removeView(this.controller);
        this.controller = controller;
        if (controller.getParent() instanceof ViewGroup) {
            ((ViewGroup) controller.getParent()).removeView(controller);
        }
        controller.setNiceVideoPlayer(this);
        controller.reset();
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void start() {
        if (state != STATE_IDLE) return;
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        open();
    }

    @Override
    public void restart() {
        if (state == STATE_PAUSED) {
            play();
        } else if (state == STATE_COMPLETED || state == STATE_ERROR) {
            open();
        }
    }

    @Override
    public void pause() {
        if (state == STATE_PLAYING) {
            position = getCurrentPosition();
            handler.removeCallbacks(completion);
            changeState(STATE_PAUSED);
        }
    }

    @Override
    public void seekTo(long pos) {
        if (!hasMedia()) return;
        position = Math.max(0, Math.min(pos, duration));
        if (isPlaying()) {
            playingSince = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    @Override
    public boolean isIdle() {
        return state == STATE_IDLE;
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    @Override
    public boolean isBufferingPlaying() {
        return false;
    }

    @Override
    public boolean isBufferingPaused() {
        return false;
    }

    @Override
    public boolean isNormal() {
        return mode == MODE_NORMAL;
    }

    @Override
    public boolean isFullScreen() {
        return mode == MODE_FULL_SCREEN;
    }

    @Override
    public boolean isTinyWindow() {
        return false;
    }

    @Override
    public void enterFullScreen() {
        if (mode != MODE_FULL_SCREEN) changeMode(MODE_FULL_SCREEN);
    }

    @Override
    public boolean exitFullScreen() {
        if (mode != MODE_FULL_SCREEN) return false;
        changeMode(MODE_NORMAL);
        return true;
    }

    @Override
    public boolean exitTinyWindow() {
        return false;
    }

    @Override
    public long getDuration() {
        return hasMedia() ? duration : 0;
    }

    @Override
    public long getCurrentPosition() {
        if (!hasMedia()) return 0;
        if (isPlaying()) {
            return Math.min(position + SystemClock.uptimeMillis() - playingSince, duration);
        }
        return position;
    }

    /** Nothing is streamed: a prepared source counts as fully buffered. */
    @Override
    public int getBufferPercentage() {
        return hasMedia() ? 100 : 0;
    }

    /** Stops playing and goes back to idle and the normal mode (NiceVideoPlayerManager). */
    void release() {
        handler.removeCallbacks(prepare);
        handler.removeCallbacks(completion);
        if (mode != MODE_NORMAL) changeMode(MODE_NORMAL);
        state = STATE_IDLE;
        position = 0;
        duration = 0;
        if (controller != null) controller.reset();
    }

    private boolean hasMedia() {
        return state != STATE_IDLE && state != STATE_PREPARING && state != STATE_ERROR;
    }

    private void open() {
        handler.removeCallbacks(completion);
        position = 0;
        changeState(STATE_PREPARING);
        handler.post(prepare);
    }

    private void onPrepared() {
        if (state != STATE_PREPARING) return;
        File file = localFile();
        if (url == null || url.isEmpty() || file != null && !file.isFile()) {
            changeState(STATE_ERROR);
            return;
        }
        duration = file != null ? readDuration(file) : DEFAULT_DURATION;
        changeState(STATE_PREPARED);
        play();
    }

    private void play() {
        playingSince = SystemClock.uptimeMillis();
        changeState(STATE_PLAYING);
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, Math.max(0, duration - position));
    }

    /** The file of a local source, or null for a network one. */
    private File localFile() {
        if (url == null) return null;
        if (url.startsWith("/")) return new File(url);
        if (url.startsWith("file:")) return new File(Uri.parse(url).getPath());
        return null;
    }

    private static long readDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (value != null && Long.parseLong(value) > 0) return Long.parseLong(value);
        } catch (RuntimeException e) {
            // not a media file the platform can read
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return DEFAULT_DURATION;
    }

    private void changeState(int newState) {
        state = newState;
        if (controller != null) controller.onPlayStateChanged(newState);
    }

    private void changeMode(int newMode) {
        mode = newMode;
        if (controller != null) controller.onPlayModeChanged(newMode);
    }
}
