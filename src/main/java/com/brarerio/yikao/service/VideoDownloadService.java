/*
 * Keeps the current user's stored video download records in step with the Aria download tasks.
 * getInstance starts the service, and onCreate registers it with Aria and copies each task's state
 * into the stored records. The running, complete and stop callbacks then find the record whose URL
 * matches the task and write its progress back. onDestroy unregisters from Aria and clears the
 * shared static reference so a later getInstance starts the service again.
 */
package com.brarerio.yikao.service;

import android.content.Intent;
import android.os.IBinder;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadTask;
import com.brarerio.yikao.bean.VideoDowBean;
import com.brarerio.yikao.db.VideoDowDbUtil;
import com.solrirel.basemodule.base.BaseApplication;
import com.solrirel.basemodule.base.BaseService;
import com.solrirel.basemodule.base.BaseUtil;
import com.solrirel.basemodule.bean.UserInfoBean;
import com.solrirel.basemodule.util.FileUtils;
import com.solrirel.basemodule.util.LogUtil;
import com.solrirel.basemodule.util.StringUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VideoDownloadService extends BaseService {

    private static VideoDownloadService videoDownloadService;

    /**
     * The first call returns an object built with new, not the one the system runs. Once
     * startService makes the system create the service, onCreate replaces the static reference
     * with that instance.
     */
    public static VideoDownloadService getInstance() {
        if (videoDownloadService == null) {
            videoDownloadService = new VideoDownloadService();
            Intent intentStart = new Intent(BaseApplication.Companion.getMContext(), VideoDownloadService.class);
            BaseApplication.Companion.getMContext().startService(intentStart);
        }
        return videoDownloadService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        videoDownloadService = this;
        // Registering makes Aria deliver task events to the annotated methods below, reached
        // through the listener proxy.
        Aria.download(this).register();
        upDowloadList();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Records are matched to Aria tasks by file path, and each match takes the task's state; then
     * every record is written back for the current user.
     */
    public void upDowloadList() {
        String userId = null;
        UserInfoBean userInfoBean = new BaseUtil().getUserInfo();
        // With no user info, userId stays null, so the isEmpty check returns before any lookup.
        if (userInfoBean != null) userId = "" + userInfoBean.getID();
        if (StringUtil.INSTANCE.isEmpty(userId)) return;
        List<DownloadEntity> downloadTasks = Aria.download(this).getTaskList();
        List<VideoDowBean> dowBeanList = VideoDowDbUtil.Companion.getInstance().getVideoList(userId);
        if (dowBeanList != null && downloadTasks != null) {
            for (int i = 0; i < dowBeanList.size(); i++) {
                VideoDowBean dowBean = dowBeanList.get(i);
                for (int j = 0; j < downloadTasks.size(); j++) {
                    DownloadEntity entity = downloadTasks.get(j);
                    // Every record is compared with every task, so 3 records and 5 tasks make 15
                    // comparisons. If two tasks share a path, the later task's state wins.
                    if (dowBean.getVcpFilePath().equals(entity.getDownloadPath())) {
                        dowBean.setVideoStatus(entity.getState());
                        dowBeanList.set(i, dowBean);
                    }
                }
            }
        }
        for (VideoDowBean dowBean : dowBeanList) {
            VideoDowDbUtil.Companion.getInstance().setData(dowBean, userId);
        }
    }

    @Download.onTaskRunning
    void dowloadRunning(DownloadTask downloadTask) {
        String userId = null;
        UserInfoBean userInfoBean = new BaseUtil().getUserInfo();
        if (userInfoBean != null) userId = "" + userInfoBean.getID();
        if (StringUtil.INSTANCE.isEmpty(userId)) return;
        VideoDowBean videoDowBean = null;
        List<VideoDowBean> dowBeanList = VideoDowDbUtil.Companion.getInstance().getVideoList(userId);
        for (int i = 0; i < dowBeanList.size(); i++) {
            if (dowBeanList.get(i).getVcpUrl().equals(downloadTask.getDownloadUrl())) {
                videoDowBean = dowBeanList.get(i);
                videoDowBean.setPercent(downloadTask.getPercent());
                videoDowBean.setSpeed(downloadTask.getConvertSpeed());
                videoDowBean.setFileSize(FileUtils.byte2FitMemorySize(downloadTask.getFileSize()));
                videoDowBean.setVideoStatus(downloadTask.getState());
                break;
            }
        }
        if (videoDowBean != null) {
            // The flag is set to false while the task is still in progress; only the completion
            // callback sets it to true.
            videoDowBean.setDow(false);
            VideoDowDbUtil.Companion.getInstance().setData(videoDowBean, userId);
        }
    }

    @Download.onTaskComplete
    void dowloadtaskComplete(final DownloadTask downloadTask) {
        String userId = null;
        UserInfoBean userInfoBean = new BaseUtil().getUserInfo();
        if (userInfoBean != null) userId = "" + userInfoBean.getID();
        if (StringUtil.INSTANCE.isEmpty(userId)) return;
        VideoDowBean videoDowBean = null;
        String key = downloadTask.getDownloadUrl();
        List<VideoDowBean> dowBeanList = VideoDowDbUtil.Companion.getInstance().getVideoList(userId);
        for (int i = 0; i < dowBeanList.size(); i++) {
            VideoDowBean dowBean = dowBeanList.get(i);
            if (dowBean.getVcpUrl().equals(key)) {
                videoDowBean = dowBean;
                LogUtil.i("下载完成:" + videoDowBean.getVcpName());
                videoDowBean.setPercent(100);
                videoDowBean.setFileSize(FileUtils.byte2FitMemorySize(downloadTask.getFileSize()));
                // Sets the fixed value 1 rather than downloadTask.getState().
                videoDowBean.setVideoStatus(1);
                break;
            }
        }
        if (videoDowBean != null) {
            videoDowBean.setDow(true);
            VideoDowDbUtil.Companion.getInstance().setData(videoDowBean, userId);
        }
    }

    @Download.onTaskStop
    void dowloadStop(DownloadTask downloadTask) {
        String userId = null;
        UserInfoBean userInfoBean = new BaseUtil().getUserInfo();
        if (userInfoBean != null) userId = "" + userInfoBean.getID();
        if (StringUtil.INSTANCE.isEmpty(userId)) return;
        VideoDowBean videoDowBean = null;
        List<VideoDowBean> dowBeanList = VideoDowDbUtil.Companion.getInstance().getVideoList(userId);
        for (int i = 0; i < dowBeanList.size(); i++) {
            if (dowBeanList.get(i).getVcpUrl().equals(downloadTask.getDownloadUrl())) {
                videoDowBean = dowBeanList.get(i);
                videoDowBean.setPercent(downloadTask.getPercent());
                videoDowBean.setSpeed(downloadTask.getConvertSpeed());
                videoDowBean.setFileSize(FileUtils.byte2FitMemorySize(downloadTask.getFileSize()));
                videoDowBean.setVideoStatus(downloadTask.getState());
                break;
            }
        }
        if (videoDowBean != null) {
            videoDowBean.setDow(false);
            VideoDowDbUtil.Companion.getInstance().setData(videoDowBean, userId);
        }
    }

    @NotNull
    @Override
    public IBinder onBind(@Nullable Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops Aria callbacks before the static reference is cleared, so no
        // callback reaches a cleared service.
        Aria.download(this).unRegister();
        if (videoDownloadService != null) videoDownloadService.stopSelf();
        videoDownloadService = null;
    }
}
