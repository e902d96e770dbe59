/*
 * Forwards Aria's running, complete and stop callbacks for download tasks to the matching methods
 * of OfflineDownloadActivity. setListener must supply the activity before any callback arrives,
 * because each forward calls a method on that field.
 */
package com.brarerio.yikao.ui.activity;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class OfflineDownloadActivity$$DownloadListenerProxy extends
    AbsSchedulerListener<DownloadTask, AbsNormalEntity> {
  private OfflineDownloadActivity activity;

  /**
   * Maps an activity method name to the task keys it accepts. When a set is present, only tasks
   * whose key is in it are forwarded; when there is no entry, every task is forwarded.
   */
  private Map<String, Set<String>> keyMapping = new HashMap();

  public void onTaskRunning(DownloadTask task) {
    Set<String> keys = keyMapping.get("dowloadRunning");
    if (keys != null) {
      if (keys.contains(task.getKey())) {
        activity.dowloadRunning(task);
      }
      return;
    }
    activity.dowloadRunning(task);
  }

  public void onTaskComplete(DownloadTask task) {
    Set<String> keys = keyMapping.get("dowloadtaskComplete");
    if (keys != null) {
      if (keys.contains(task.getKey())) {
        activity.dowloadtaskComplete(task);
      }
      return;
    }
    activity.dowloadtaskComplete(task);
  }

  public void onTaskStop(DownloadTask task) {
    Set<String> keys = keyMapping.get("dowloadStop");
    if (keys != null) {
      if (keys.contains(task.getKey())) {
        activity.dowloadStop(task);
      }
      return;
    }
    activity.dowloadStop(task);
  }

  public void setListener(Object obj) {
    activity = (OfflineDownloadActivity) obj;
  }
}
