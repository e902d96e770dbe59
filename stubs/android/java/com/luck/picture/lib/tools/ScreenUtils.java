/* Stand-in for PictureSelector's com.luck.picture.lib.tools.ScreenUtils (2.x API). */
package com.luck.picture.lib.tools;

import android.content.Context;

/**
 * Converts dp to pixels, rounded to nearest.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
