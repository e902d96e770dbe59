package com.solrirel.basemodule.util;

import android.app.Activity;
import android.view.WindowManager;

public class PopWindowUtil {

    /**
     * Dims the activity's window behind a popup (dim true) or restores it (dim false).
     */
    public static void setWindowAlpa(Activity activity, boolean dim) {
        if (activity == null) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = dim ? 0.5f : 1f;
        activity.getWindow().setAttributes(lp);
    }
}
