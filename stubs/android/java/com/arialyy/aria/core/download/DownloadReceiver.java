/* Stand-in for Aria's com.arialyy.aria.core.download.DownloadReceiver (old core API): what
   Aria.download(obj) returns. */
package com.arialyy.aria.core.download;

import java.util.List;

public class DownloadReceiver {

    private final Object obj;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
    }

    /**
     * Creates obj's class's $$DownloadListenerProxy and sends it the events of every task from
     * now on; an object without such a class registers and gets nothing.
     */
    public void register() {
        DownloadScheduler.register(obj);
    }

    public void unRegister() {
        DownloadScheduler.unRegister(obj);
    }

    /** The records of all tasks of this process. */
    public List<DownloadEntity> getTaskList() {
        return DownloadScheduler.getTaskList();
    }

    /** The task of this URL. */
    public DownloadTarget load(String url) {
        return new DownloadTarget(url);
    }
}
