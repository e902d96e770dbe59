/* Stand-in for DialogUtil's StyledDialog: the app only calls init, which keeps the application
 * context for the library's screen utilities. */
package com.hss01248.dialog;

import android.content.Context;

public class StyledDialog {

    static Context context;

    public static void init(Context context) {
        StyledDialog.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
