/* Stand-in for Aria's com.arialyy.aria.core.download.DownloadTask (old core API): what the
   @Download listeners get; progress of one download, keyed by its URL. */
package com.arialyy.aria.core.download;

import java.util.Locale;

public class DownloadTask {

    final DownloadEntity entity;
    /** Bytes per second over the last report interval. */
    volatile long speed;
    /** The transfer that currently owns the task; null when none should run. */
    volatile Object run;
    /** Started while another download ran: it starts when that one ends. */
    volatile boolean waiting;
    /** Serializes transfers of this task, so a resumed one starts after the paused one let go of the file. */
    final Object fileLock = new Object();

    DownloadTask(DownloadEntity entity) {
        this.entity = entity;
    }

    public String getKey() {
        return entity.url;
    }

    public String getDownloadUrl() {
        return entity.url;
    }

    public int getPercent() {
        long size = entity.fileSize;
        return size > 0 ? (int) (entity.currentProgress * 100 / size) : 0;
    }

    public String getConvertSpeed() {
        return formatSize(speed) + "/s";
    }

    public long getFileSize() {
        return Math.max(entity.fileSize, 0);
    }

    public String getConvertFileSize() {
        return formatSize(getFileSize());
    }

    public int getState() {
        return entity.state;
    }

    static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + "B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = bytes / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
