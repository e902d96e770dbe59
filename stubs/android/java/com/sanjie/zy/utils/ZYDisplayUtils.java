/* Stand-in for ZYFrame's ZYDisplayUtils: sizes from the Resources of the context given to
 * ZYFrame.init, or from the system Resources before that. */
package com.sanjie.zy.utils;

import android.content.res.Resources;

import com.sanjie.zy.ZYFrame;

public class ZYDisplayUtils {

    private static Resources resources() {
        return ZYFrame.getContext() != null ? ZYFrame.getContext().getResources() : Resources.getSystem();
    }

    public static int dp2px(float dp) {
        return (int) (dp * resources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return resources().getDisplayMetrics().widthPixels;
    }
}
