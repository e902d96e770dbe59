/* Stand-in for Aria's com.arialyy.aria.core.download.DownloadEntity (old core API): the record of
   one download (URL, file path, state, sizes), which DownloadScheduler keeps in a file of the app's. */
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.AbsNormalEntity;

public class DownloadEntity extends AbsNormalEntity {

    // State codes as the app reads them (VideoDowloadAdapter): 0 failed, 1 done, 2 paused,
    // 3 waiting, 4 downloading.
    static final int STATE_FAIL = 0;
    static final int STATE_COMPLETE = 1;
    static final int STATE_STOP = 2;
    static final int STATE_WAIT = 3;
    static final int STATE_RUNNING = 4;

    final String url;
    volatile String downloadPath;
    volatile int state = STATE_WAIT;
    /** Total bytes; -1 while unknown. */
    volatile long fileSize = -1;
    volatile long currentProgress;

    DownloadEntity(String url, String downloadPath) {
        this.url = url;
        this.downloadPath = downloadPath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public int getState() {
        return state;
    }
}
