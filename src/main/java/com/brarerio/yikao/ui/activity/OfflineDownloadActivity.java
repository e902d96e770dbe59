/*
 * Shows the signed-in user's offline course videos in two swipeable lists, one for downloads in
 * progress and one for finished ones, with a radio group choosing which list is visible. Both
 * lists are loaded from VideoDowDbUtil by the user's ID. Aria progress callbacks patch the
 * matching in-progress row in memory, while completion writes the finished state back to the
 * database. Every list update goes through the handler: messages 1 and 2 switch the visible list
 * and reload it, 3 rebinds the in-memory in-progress list, and 4 reloads the finished list.
 */
package com.brarerio.yikao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;
import com.brarerio.yikao.R;
import com.brarerio.yikao.bean.VideoDowBean;
import com.brarerio.yikao.db.VideoDowDbUtil;
import com.brarerio.yikao.ui.adapter.VideoDowloadAdapter;
import com.brarerio.yikao.util.Api;
import com.solrirel.basemodule.base.BaseActivity;
import com.solrirel.basemodule.bean.UserInfoBean;
import com.solrirel.basemodule.util.ClickUtil;
import com.solrirel.basemodule.util.FileUtils;
import com.solrirel.basemodule.util.LogUtil;
import com.solrirel.basemodule.util.StringUtil;
import com.solrirel.basemodule.view.MyTitleView;
import com.solrirel.basemodule.view.listener.OnCheckDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * @Description:离线课程下载
 */

public class OfflineDownloadActivity extends BaseActivity implements VideoDowloadAdapter.OnItemClickListener {
    private MyTitleView title_view;
    private RadioGroup downloaded_radiogroup;
    private RadioButton downloaded_checks;
    private RadioButton dowing_checks;
    private SwipeMenuRecyclerView downloaded_reycelr;
    private SwipeMenuRecyclerView dowing_recycler;
    /**
     * Rows for downloads still in progress. Most callbacks reassign this field to a fresh database
     * list, so the adapter only sees the new list once message 3 passes it to setData.
     */
    private List<VideoDowBean> dowloadingList = new ArrayList<>();
    /**
     * Rows for finished downloads, replaced from the database whenever message 1 or 4 is handled.
     */
    private List<VideoDowBean> dowloadOutList = new ArrayList<>();
    private VideoDowloadAdapter dowloadingAdapter;
    private VideoDowloadAdapter dowloadOutAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_offline_download;
    }

    @Override
    protected void initView() {
        // Registers this activity with Aria so the @Download-annotated methods below receive task
        // callbacks; it is paired with unRegister in onDestroy.
        Aria.download(this).register();
        title_view = findViewById(R.id.title_view);

        downloaded_radiogroup = findViewById(R.id.downloaded_radiogroup);
        downloaded_checks = findViewById(R.id.downloaded_check);
        dowing_checks = findViewById(R.id.dowing_check);
        downloaded_reycelr = findViewById(R.id.downloaded_reycelr);
        dowing_recycler = findViewById(R.id.dowing_recycler);


        setTitleToober(title_view);
        title_view.setLeftView(R.drawable.left_btn);
        title_view.setTitleText("离线课程");
        /**
         *正在下载 列表
         */
        SwipeMenuCreator swipeMenuCreatorDowIng = (swipeLeftMenu, swipeRightMenu, viewType) -> {
            // Each in-progress row gets a single red delete item on its right side, and
            // mMenuItemDowloadIngClickListener handles its taps.
            SwipeMenuItem rightMenusDowloadIng = new SwipeMenuItem(getMContext());
            rightMenusDowloadIng.setBackground(R.color.red);
            rightMenusDowloadIng.setText("删除");
            rightMenusDowloadIng.setTextColorResource(R.color.whift);
            rightMenusDowloadIng.setWidth(260);
            rightMenusDowloadIng.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(rightMenusDowloadIng);// 右侧菜单
        };

        dowing_recycler.setSwipeMenuCreator(swipeMenuCreatorDowIng);
        dowing_recycler.setSwipeMenuItemClickListener(mMenuItemDowloadIngClickListener);
        // The adapter is built on the current list object, but later reassignments of
        // dowloadingList create new lists, so setData is what actually updates the rows.
        dowloadingAdapter = new VideoDowloadAdapter(getMContext(), dowloadingList);
        dowing_recycler.setLayoutManager(new LinearLayoutManager(getMContext()));
        dowing_recycler.setAdapter(dowloadingAdapter);

        
        /**
         * 下载好的课程列表
         */
        SwipeMenuCreator mMenuItemDowloadOutList = (swipeLeftMenu, swipeRightMenu, viewType) -> {
            SwipeMenuItem rightMenusDowloadOut = new SwipeMenuItem(getMContext());
            rightMenusDowloadOut.setBackground(R.color.red);
            rightMenusDowloadOut.setText("删除");
            rightMenusDowloadOut.setTextColorResource(R.color.whift);
            rightMenusDowloadOut.setWidth(260);
            rightMenusDowloadOut.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(rightMenusDowloadOut);// 右侧菜单

        };
        downloaded_reycelr.setSwipeMenuCreator(mMenuItemDowloadOutList);
        downloaded_reycelr.setSwipeMenuItemClickListener(mMenuItemDowloadOutClickListener);
        dowloadOutAdapter = new VideoDowloadAdapter(getMContext(), dowloadOutList);
        downloaded_reycelr.setLayoutManager(new LinearLayoutManager(getMContext()));
        downloaded_reycelr.setAdapter(dowloadOutAdapter);
        // Both adapters report play, pause, start and cancel taps to this activity.
        dowloadingAdapter.setOnItemClickListener(this);
        dowloadOutAdapter.setOnItemClickListener(this);
        // Message 1 makes the finished list the one shown on open and loads it from the database.
        getHandlerHelper().sendEmptyMessage(1);
    }

    /**
     * recyclerview的 条目的删除
     */
    SwipeMenuItemClickListener mMenuItemDowloadIngClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge swipeMenuBridge) {
            swipeMenuBridge.closeMenu();
            int direction = swipeMenuBridge.getDirection(); //左侧还是右侧菜单
            // The adapter position is used directly as an index into dowloadingList, so the field
            // must hold the same rows, in the same order, as the adapter shows.
            int adapterPosition = swipeMenuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = swipeMenuBridge.getPosition(); // 菜单的Item的position。
            // The row is taken when the menu is tapped: progress and finished downloads reload
            // the list while the dialog is open.
            VideoDowBean videoDowBean = dowloadingList.get(adapterPosition);
            OnCheckDialog onCheckDialog = new OnCheckDialog() {
                @Override
                public void onConfirmClick() {
                    // On confirmation, the local file, the database row keyed by NiD and user ID,
                    // and Aria's task record for the URL are all removed.
                    FileUtils.deleteFile(videoDowBean.getVcpFilePath());
                    //删数据库
                    VideoDowDbUtil.Companion.getInstance().deteleDowload(videoDowBean.getNiD(), "" + getUserInfo().getID());
                    Aria.download(this).load(videoDowBean.getVcpUrl()).removeRecord();
                    //删除文件
                    FileUtils.deleteFile(videoDowBean.getVcpFilePath());
                    // The in-progress list is reloaded first. Message 4 then reloads the finished
                    // list and message 3 rebinds the reloaded in-progress rows, handled in the
                    // order they were sent.
                    if (getHandlerHelper() != null) {
                        dowloadingList = VideoDowDbUtil.Companion.getInstance().getVideoDowIngList("" + getUserInfo().getID());
                        getHandlerHelper().sendEmptyMessage(4);
                        getHandlerHelper().sendEmptyMessage(3);
                    }
                }

                @Override
                public void onCancelClick() {

                }
            };
            showCheckDialog("是否删除视频并删除文件?", onCheckDialog);
        }
    };
    /**
     * recyclerview的 条目的删除
     */
    SwipeMenuItemClickListener mMenuItemDowloadOutClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge swipeMenuBridge) {
            swipeMenuBridge.closeMenu();
            int direction = swipeMenuBridge.getDirection(); //左侧还是右侧菜单
            int adapterPosition = swipeMenuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = swipeMenuBridge.getPosition(); // 菜单的Item的position。
            // Takes the finished row at the swiped position, which relies on dowloadOutList
            // matching what the adapter shows.
            VideoDowBean videoDowBean = dowloadOutList.get(adapterPosition);
            OnCheckDialog onCheckDialog = new OnCheckDialog() {
                @Override
                public void onConfirmClick() {
                    //删数据库
                    VideoDowDbUtil.Companion.getInstance().deteleDowload(videoDowBean.getNiD(), "" + getUserInfo().getID());
                    Aria.download(this).load(videoDowBean.getVcpUrl()).removeRecord();
//                    下载文件路径
                    FileUtils.deleteFile(videoDowBean.getVcpFilePath());
                    if (getHandlerHelper() != null) {
                        dowloadingList = VideoDowDbUtil.Companion.getInstance().getVideoDowIngList("" + getUserInfo().getID());
                        getHandlerHelper().sendEmptyMessage(4);
                        getHandlerHelper().sendEmptyMessage(3);
                    }
                }

                @Override
                public void onCancelClick() {

                }
            };
            showCheckDialog("是否暂停视频并删除文件?", onCheckDialog);
        }
    };

    @Override
    protected void viewClick() {
        // The title bar's left button closes the activity, with taps passed through
        // ClickUtil.fastClick.
        ClickUtil.fastClick(title_view.getLeftBtn(), v -> {
            finshActivity();
        });
        //        选中 下载好的课程的时候 切换列表
        downloaded_radiogroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.dowing_check:

                    if (getHandlerHelper() != null) {
                        getHandlerHelper().sendEmptyMessage(2);
                    }
                    break;
                case R.id.downloaded_check:
                    if (getHandlerHelper() != null) {
                        getHandlerHelper().sendEmptyMessage(1);
                    }
                    break;
            }
        });
    }


    @Override
    public void onHandlerMessage(@NotNull Message msg, @NotNull Context mContext) {
        // Messages 1 and 2 switch visibility and reload from the database. Message 3 only rebinds
        // the in-memory in-progress list, so it keeps the progress values patched in by the Aria
        // callbacks. Message 4 reloads the finished list without changing which list is visible.
        switch (msg.what) {
            case 1:
                downloaded_reycelr.setVisibility(View.VISIBLE);
                dowing_recycler.setVisibility(View.GONE);
                dowloadOutList = VideoDowDbUtil.Companion.getInstance().getVideoDowOutList("" + getUserInfo().getID());
                // Throughout this class, the second setData argument is 0 for the finished list
                // and 1 for the in-progress list.
                dowloadOutAdapter.setData(dowloadOutList, 0);
                break;
            case 2:
                downloaded_reycelr.setVisibility(View.GONE);
                dowing_recycler.setVisibility(View.VISIBLE);
                dowloadingList = VideoDowDbUtil.Companion.getInstance().getVideoDowIngList("" + getUserInfo().getID());
                dowloadingAdapter.setData(dowloadingList, 1);
                break;
            case 3://正在下载状态
                dowloadingAdapter.setData(dowloadingList, 1);
                break;
            case 4://完成后的刷新
                dowloadOutList = VideoDowDbUtil.Companion.getInstance().getVideoDowOutList("" + getUserInfo().getID());
                dowloadOutAdapter.setData(dowloadOutList, 0);
                break;
        }
    }


    /**
     * 下载监听
     *
     * @param task
     */
    @Download.onTaskRunning
    void dowloadRunning(DownloadTask task) {
        // Each running callback starts from a fresh database copy of the in-progress list. Only
        // the task just reported carries live percent, speed, size and state, while other rows
        // show their stored values until their own callback arrives.
        dowloadingList = VideoDowDbUtil.Companion.getInstance().getVideoDowIngList("" + getUserInfo().getID());
        String downUrl = task.getDownloadUrl();


        // Matches on the download URL and stops at the first hit. If no row has this URL, nothing
        // is patched, but the list is still rebound.
        for (int i = 0; i < dowloadingList.size(); i++) {
            if (dowloadingList.get(i).getVcpUrl().equals(downUrl)) {
                dowloadingList.get(i).setPercent(task.getPercent());
                dowloadingList.get(i).setSpeed(task.getConvertSpeed());
                dowloadingList.get(i).setFileSize(FileUtils.byte2FitMemorySize(task.getFileSize()));
                dowloadingList.get(i).setVideoStatus(task.getState());
                break;
            }
        }
        //暂停等状态变更是刷新
        if (getHandlerHelper() != null) {
            getHandlerHelper().sendEmptyMessage(3);
        }
    }

    @Download.onTaskComplete
    void dowloadtaskComplete(DownloadTask task) {

        //值涉及到下载结束时更改下载状态
        UserInfoBean userInfoBean = getUserInfo();
        // The user ID is the key for the database queries. With no user info, the string is null
        // and the callback returns before touching the database.
        String imei = userInfoBean != null ? "" + getUserInfo().getID() : null;
        if (StringUtil.INSTANCE.isEmpty(imei)) {
            return;
        }
        // Searches every stored video for the user, not only the in-progress ones. The first one
        // whose URL matches is marked finished: percent 100, video status 1 and the final size.
        List<VideoDowBean> dowloadingListComplete = VideoDowDbUtil.Companion.getInstance().getVideoList(imei);
        VideoDowBean dowBeantaskComplete = null;
        for (int i = 0; i < dowloadingListComplete.size(); i++) {
            if (dowloadingListComplete.get(i).getVcpUrl().equals(task.getDownloadUrl())) {
                LogUtil.i("下载完成:" +dowloadingListComplete.get(i).getVcpName() );
                dowBeantaskComplete = dowloadingListComplete.get(i);
                dowBeantaskComplete.setPercent(100);
                dowBeantaskComplete.setFileSize(FileUtils.byte2FitMemorySize(task.getFileSize()));
                dowBeantaskComplete.setVideoStatus(1);
                break;
            }
        }
        if (dowBeantaskComplete != null) {
            // The finished flag and values are written back through setData for this user. If no
            // row matched, nothing is saved, but both lists are still refreshed below.
            dowBeantaskComplete.setDow(true);
            VideoDowDbUtil.Companion.getInstance().setData(dowBeantaskComplete, imei);
        }
        //下载完成时的 刷新
        if (getHandlerHelper() != null) {
            // Reloads the in-progress list, then message 4 refreshes the finished list and message
            // 3 rebinds the in-progress one, so both views reflect the saved completion.
            dowloadingList = VideoDowDbUtil.Companion.getInstance().getVideoDowIngList("" + getUserInfo().getID());
            getHandlerHelper().sendEmptyMessage(4);
            getHandlerHelper().sendEmptyMessage(3);
        }
    }

    @Download.onTaskStop
    void dowloadStop(DownloadTask task){
        // Handles a stop the same way as a running callback: load a fresh in-progress list, patch
        // the row with the matching URL, then rebind through message 3. The stopped row then shows
        // Aria's last percent and state.
        dowloadingList = VideoDowDbUtil.Companion.getInstance().getVideoDowIngList("" + getUserInfo().getID());
        String downUrl = task.getDownloadUrl();
        for (int i = 0; i < dowloadingList.size(); i++) {
            if (dowloadingList.get(i).getVcpUrl().equals(downUrl)) {
                LogUtil.i("下载进行中————"+
                        dowloadingList.get(i).getVcpName()+
                        "\n进度:"+task.getPercent()+
                        "\n下载速度："+task.getConvertSpeed()+
                        "\n文件大小:"+task.getConvertFileSize());
                dowloadingList.get(i).setPercent(task.getPercent());
                dowloadingList.get(i).setSpeed(task.getConvertSpeed());
                dowloadingList.get(i).setFileSize(FileUtils.byte2FitMemorySize(task.getFileSize()));
                dowloadingList.get(i).setVideoStatus(task.getState());
                break;
            }
        }
        //暂停等状态变更是刷新
        if (getHandlerHelper() != null) {
            getHandlerHelper().sendEmptyMessage(3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the Aria callbacks registered in initView, so no further download events
        // reach this activity once it is destroyed.
        Aria.download(this).unRegister();
    }

    /**
     * 下载条目播放
     *
     * @param position     点击的条目
     * @param subPosition  条目中的第几个
     * @param videoDowBean 点击的
     */
    @Override
    public void onItemPlayClickListener(int position, int subPosition, @NotNull VideoDowBean videoDowBean) {
        //跳转到全屏
        Intent intentFullscreen = new Intent(getMContext(), VideoFullscreenActivity.class);
        // The whole row is sent to VideoFullscreenActivity as a Gson JSON string under the extra
        // key taken from Api.
        intentFullscreen.putExtra(Api.Companion.getIntent_Activity(), getGson().toJson(videoDowBean));
        startActivityIntent(intentFullscreen);
    }

    /**
     * 暂停下载
     *
     * @param position     点击的条目
     * @param subPosition  条目中的第几个
     * @param videoDowBean 点击的
     */
    @Override
    public void onItemPauseCLicklistener(int position, int subPosition, @NotNull VideoDowBean videoDowBean) {
        // Pauses the Aria task for this row's URL, then reloads the in-progress list from the
        // database and rebinds it.
        Aria.download(this).load(videoDowBean.getVcpUrl()).pause();
        //暂停时的刷新

        if (getHandlerHelper() != null) {
            dowloadingList = VideoDowDbUtil.Companion.getInstance().getVideoDowIngList("" + getUserInfo().getID());
            getHandlerHelper().sendEmptyMessage(3);
        }
    }

    /**
     * 下载条目开始下载
     *
     * @param position     点击的条目
     * @param subPosition  条目中的第几个
     * @param videoDowBean 点击的
     */
    @Override
    public void onItemDowloadClickListener(int position, int subPosition, @NotNull VideoDowBean videoDowBean) {
        // Starts the Aria task for this URL. Live progress then arrives through dowloadRunning,
        // while this method only reloads and rebinds the stored list.
        Aria.download(this).load(videoDowBean.getVcpUrl()).start();
        if (getHandlerHelper() != null) {
            dowloadingList = VideoDowDbUtil.Companion.getInstance().getVideoDowIngList("" + getUserInfo().getID());
            getHandlerHelper().sendEmptyMessage(3);
        }
    }

    /**
     * 删除下载
     *
     * @param position     点击的条目
     * @param subPosition  条目中的第几个
     * @param videoDowBean 点击的
     */
    @Override
    public void onItemCancelClickListener(int position, int subPosition, @NotNull VideoDowBean videoDowBean) {
        // Confirming removes the database row and Aria's record for the URL, then reloads and
        // rebinds only the in-progress list; the finished list is not refreshed here.
        OnCheckDialog onCheckDialog = new OnCheckDialog() {
            @Override
            public void onConfirmClick() {

                //删数据库
                VideoDowDbUtil.Companion.getInstance().deteleDowload(videoDowBean.getNiD(), "" + getUserInfo().getID());
                Aria.download(this).load(videoDowBean.getVcpUrl()).removeRecord();
                if (getHandlerHelper() != null) {
                    dowloadingList = VideoDowDbUtil.Companion.getInstance().getVideoDowIngList("" + getUserInfo().getID());
                    getHandlerHelper().sendEmptyMessage(3);
                }
            }

            @Override
            public void onCancelClick() {

            }
        };
        showCheckDialog("是否取消下载任务?", onCheckDialog);
    }
}
