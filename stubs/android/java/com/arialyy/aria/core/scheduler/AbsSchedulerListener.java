/* Stand-in for Aria's com.arialyy.aria.core.scheduler.AbsSchedulerListener (old core API): the base
   of the checked-in <class>$$DownloadListenerProxy classes, which the download receiver creates on
   register() and to which the scheduler forwards task events on the main thread. */
package com.arialyy.aria.core.scheduler;

import com.arialyy.aria.core.inf.AbsNormalEntity;

public abstract class AbsSchedulerListener<TASK, ENTITY extends AbsNormalEntity> {

    public AbsSchedulerListener() {
    }

    public void onTaskRunning(TASK task) {
    }

    public void onTaskComplete(TASK task) {
    }

    /** A paused task, and a failed one (its state then says failed). */
    public void onTaskStop(TASK task) {
    }

    /** The registered object whose annotated methods receive the events. */
    public void setListener(Object obj) {
    }
}
