/* Stand-in for DialogUtil's ScreenUtil: dp to px with the density of the context given to
 * StyledDialog.init, or of the system Resources before that. */
package com.hss01248.dialog;

import android.content.res.Resources;

public class ScreenUtil {

    public static int dip2px(float dp) {
        Resources resources = StyledDialog.context != null ? StyledDialog.context.getResources() : Resources.getSystem();
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }
}
