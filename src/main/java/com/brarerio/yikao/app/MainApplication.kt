/*
 * Sets up shared libraries and app-wide state once, when Android creates the Application for the
 * process. It covers the local database, crash reporting outside debug builds, logging, the home
 * category globals, default looks for loading layouts and styled dialogs, a user-info query, the
 * download library and its service, and MobSDK. The companion object holds the home category id
 * and name as process-wide variables. initStyleDialog keeps ActivityStackManager in step with the
 * activities that are currently alive, using lifecycle callbacks.
 */
package com.brarerio.yikao.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.arialyy.aria.core.Aria
import com.brarerio.yikao.R
import com.brarerio.yikao.personage.QueryUserInfoPersonage
import com.brarerio.yikao.service.VideoDownloadService
import com.solrirel.basemodule.base.BaseApplication
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.LogUtil
import com.hss01248.dialog.ActivityStackManager
import com.hss01248.dialog.StyledDialog
import com.mob.MobSDK
import com.sanjie.zy.ZYFrame
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.weavey.loading.lib.LoadingLayout
import org.litepal.LitePal

class MainApplication : BaseApplication() {
    //全局参数
    companion object {
        /**
         * The home category id is 0 until onCreate copies AppUtil.getCategory() into it. As a var,
         * it can be reassigned from anywhere in the process.
         */
        var homeTypeId: Long = 0
        /**
         * The home category name is empty until onCreate fills it from AppUtil.getCategoryName().
         */
        var homeTypeName: String = ""
    }

    override fun onCreate() {
        // BaseApplication's setup runs before any of this class's initialisation.
        super.onCreate()
        LitePal.initialize(this)
        // Bugly starts only when isApkDebugable returns false, so debug builds skip this crash
        // reporter.
        if (!isApkDebugable(this)) {
            Bugly.init(this, getString(R.string.bugly_id), false)
        }
        LogUtil.init(false)
        Beta.autoInit = true
        // Both globals are reloaded on every process start and overwrite the companion defaults.
        homeTypeId = AppUtil.getCategory()
        homeTypeName = AppUtil.getCategoryName()
        ZYFrame.init(this)
        initLoadingLayout()
        initStyleDialog()
        // No listener is supplied here, so this call site does nothing with the query result.
        QueryUserInfoPersonage().queryUserInfo(null)
        Aria.init(this)
        // The download service is started before its singleton is fetched on the next line.
        startService(Intent(getmContext(), VideoDownloadService::class.java))
        VideoDownloadService.getInstance()
        MobSDK.init(this)
    }

    private fun initLoadingLayout() {
        val config = LoadingLayout.getConfig()
        config.apply {
            // These settings change the global LoadingLayout config, so every LoadingLayout in the
            // app shows these texts, images and reload-button styling.
            setErrorText(RequestListener.DATA_EXCEPTION_MSG)
                .setEmptyText(RequestListener.NETWORK_FAILURE_MSG)
                .setNoNetworkText(RequestListener.NETWORK_FAILURE_MSG) //设置无网络的提示文字
                .setErrorImage(com.brarerio.yikao.R.drawable.define_error2) //设置错误图片
                .setEmptyImage(com.brarerio.yikao.R.drawable.define_error2) //设置空数据的显示图片
                .setNoNetworkImage(com.brarerio.yikao.R.drawable.define_error) //设置无网络的显示图片
                .setAllTipTextColor(com.brarerio.yikao.R.color.hl_color) //设置所有提示文字的颜色
                .setAllTipTextSize(14) //设置所有提示文字的大小
                .setReloadButtonText("点我重试哦") //设置重新加载按钮的显示文字
                .setReloadButtonTextSize(14)
                .setReloadButtonTextColor(com.brarerio.yikao.R.color.hl_color) //设置重新加载按钮的字体颜色
                .setReloadButtonWidthAndHeight(150, 40)
        }
    }

    private fun initStyleDialog() {
        StyledDialog.init(this)
        // The callbacks are registered once for the Application, so they fire for every activity
        // the app creates.
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
                // Each activity joins the stack when it is created and leaves it in
                // onActivityDestroyed. The stack therefore lists only activities that have not yet
                // been destroyed.
                ActivityStackManager.getInstance().addActivity(activity)

            }

            override fun onActivityStarted(activity: Activity?) {
            }

            override fun onActivityResumed(activity: Activity?) {
            }

            override fun onActivityPaused(activity: Activity?) {
            }

            override fun onActivityStopped(activity: Activity?) {
            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
            }

            override fun onActivityDestroyed(activity: Activity?) {
                ActivityStackManager.getInstance().removeActivity(activity)
            }

        })
    }
}
