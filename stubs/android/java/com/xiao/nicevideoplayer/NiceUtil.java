/* Stand-in for NiceVideoPlayer's com.xiao.nicevideoplayer.NiceUtil: time formatting. */
package com.xiao.nicevideoplayer;

import java.util.Locale;

public final class NiceUtil {

    private NiceUtil() {
    }

    /** Milliseconds as mm:ss, or HH:mm:ss from one hour on; 00:00 for a negative time. */
    public static String formatTime(long milliseconds) {
        long seconds = Math.max(milliseconds, 0) / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds % 60);
    }
}
