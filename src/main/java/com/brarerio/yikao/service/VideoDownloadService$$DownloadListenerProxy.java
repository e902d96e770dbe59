/*
 * Forwards download-scheduler callbacks for running, completed and stopped tasks to the matching
 * methods of a VideoDownloadService. Each callback looks up a key set under the target method's
 * name. If a set exists, only tasks whose key is in it are forwarded; if none exists, every task
 * is forwarded. setListener must supply the service before any callback arrives, since each
 * callback calls into it.
 */
package com.brarerio.yikao.service;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.inf.AbsNormalEntity;
import com.arialyy.aria.core.scheduler.AbsSchedulerListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class VideoDownloadService$$DownloadListenerProxy extends AbsSchedulerListener<DownloadTask, AbsNormalEntity> {
  /**
   * Maps a target method name to the task keys it accepts; a missing entry means no filtering for
   * that method.
   */
  private Map<String, Set<String>> keyMapping = new HashMap<>();
  private  VideoDownloadService obj;

  @Override
  public void onTaskRunning(DownloadTask task) {
    Set<String> keys = keyMapping.get("dowloadRunning");
    if(keys != null) {
      if(keys.contains(task.getKey())) {
        obj.dowloadRunning(task);
      }
    } else {
      obj.dowloadRunning(task);
    }
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    Set<String> keys = keyMapping.get("dowloadtaskComplete");
    if(keys != null) {
      if(keys.contains(task.getKey())) {
        obj.dowloadtaskComplete(task);
      }
    } else {
      obj.dowloadtaskComplete(task);
    }
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    Set<String> keys = keyMapping.get("dowloadStop");
    if(keys != null) {
      if(keys.contains(task.getKey())) {
        obj.dowloadStop(task);
      }
    } else {
      obj.dowloadStop(task);
    }
  }

  @Override
  public void setListener(Object obj) {
    // Any object that is not a VideoDownloadService fails here with a ClassCastException.
    this.obj =  (VideoDownloadService) obj;
  }
}
