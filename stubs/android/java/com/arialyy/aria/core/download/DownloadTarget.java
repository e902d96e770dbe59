/* Stand-in for Aria's com.arialyy.aria.core.download.DownloadTarget (old core API): one task,
   addressed by its URL. */
package com.arialyy.aria.core.download;

public class DownloadTarget {

    private final String url;
    private String downloadPath;

    DownloadTarget(String url) {
        this.url = url;
    }

    /** The full path of the file to write. */
    public DownloadTarget setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        return this;
    }

    /** Starts the download, or resumes a paused or failed one, on a background thread. */
    public void start() {
        DownloadScheduler.start(url, downloadPath);
    }

    /** Stops a running download; the listeners then get onTaskStop. */
    public void pause() {
        DownloadScheduler.pause(url);
    }

    /** Forgets the task (stopping it without events); the file stays. */
    public void removeRecord() {
        DownloadScheduler.removeRecord(url);
    }
}
