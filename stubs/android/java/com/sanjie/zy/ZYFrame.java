/* Stand-in for ZYFrame's ZYFrame: keeps the application context that the app hands in at start, for
 * system services and for the display utilities. */
package com.sanjie.zy;

import android.content.Context;

public class ZYFrame {

    private static Context context;

    public static void init(Context context) {
        ZYFrame.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The context given to init, or null before it. */
    public static Context getContext() {
        return context;
    }

    public static Object getSystemService(String name) {
        return context.getSystemService(name);
    }
}
