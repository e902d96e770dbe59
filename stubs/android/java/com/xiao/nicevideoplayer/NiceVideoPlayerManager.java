/* Stand-in for NiceVideoPlayer's com.xiao.nicevideoplayer.NiceVideoPlayerManager: the one player
   that last started playing. */
package com.xiao.nicevideoplayer;

public final class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager instance;
    private NiceVideoPlayer current;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (instance == null) instance = new NiceVideoPlayerManager();
        return instance;
    }

    /** Makes player the current one, releasing the one before it. */
    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current != player) {
            releaseNiceVideoPlayer();
            current = player;
        }
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) {
            NiceVideoPlayer player = current;
            current = null;
            player.release();
        }
    }

    /** Back leaves full screen of the current player: true when it did. */
    public boolean onBackPressd() {
        return current != null && current.exitFullScreen();
    }
}
