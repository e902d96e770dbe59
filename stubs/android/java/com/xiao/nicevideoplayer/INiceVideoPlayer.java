/* Stand-in for NiceVideoPlayer's com.xiao.nicevideoplayer.INiceVideoPlayer: the player as its
   controllers see it (NiceVideoPlayerController.mNiceVideoPlayer). */
package com.xiao.nicevideoplayer;

public interface INiceVideoPlayer {

    void start();

    /** Resumes a paused player; plays again from the start after completion or an error. */
    void restart();

    void pause();

    void seekTo(long position);

    boolean isIdle();

    boolean isPlaying();

    boolean isPaused();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    boolean isNormal();

    boolean isFullScreen();

    boolean isTinyWindow();

    void enterFullScreen();

    boolean exitFullScreen();

    boolean exitTinyWindow();

    /** Milliseconds. */
    long getDuration();

    /** Milliseconds. */
    long getCurrentPosition();

    int getBufferPercentage();
}
