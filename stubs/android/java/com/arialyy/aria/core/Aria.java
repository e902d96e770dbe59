/* Stand-in for Aria's entry point (com.arialyy.aria.core.Aria, old core API): hands out a download
   receiver per object; the downloads themselves run in download.DownloadScheduler. */
package com.arialyy.aria.core;

import android.content.Context;

import com.arialyy.aria.core.download.DownloadReceiver;

public class Aria {

    private Aria() {
    }

    /** Reads the task records the last run kept (in the app's files). */
    public static void init(Context context) {
        com.arialyy.aria.core.download.DownloadScheduler.restore(new java.io.File(context.getFilesDir(), "aria-tasks"));
    }

    /** The receiver for obj: registers obj's listener proxy, reads the task list, addresses tasks by URL. */
    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }
}
