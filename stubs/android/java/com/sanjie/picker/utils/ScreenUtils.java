/* Stand-in for the sanjie picker's ScreenUtils: the screen's width in pixels. */
package com.sanjie.picker.utils;

import android.app.Activity;

public class ScreenUtils {

    public static int widthPixels(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
