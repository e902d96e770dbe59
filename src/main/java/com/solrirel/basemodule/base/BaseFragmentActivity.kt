/*
 * Base FragmentActivity that subclasses extend by supplying a layout, a fragment container id and
 * a fragment list. onCreate inflates the layout, registers the activity with StorageActivityFinsh
 * and EventBus, and adds every fragment hidden. It then starts a background Looper thread and
 * blocks until that thread's handler exists, and only then runs titleInit, initView and viewClick.
 * The dialog methods post what-codes 0 to 4 to that handler, and MyThread.onMessage builds or
 * dismisses the dialogs from the listener and dialog fields that both threads share. onDestroy
 * undoes the registrations and posts a last runnable that dismisses any dialogs and quits the
 * background looper.
 */
package com.solrirel.basemodule.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View

import com.google.gson.Gson
import com.gyf.barlibrary.ImmersionBar
import com.solrirel.basemodule.R
import com.solrirel.basemodule.bean.UserInfoBean
import com.solrirel.basemodule.db.DbUtil
import com.solrirel.basemodule.db.db_util.DbUserData
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.HandlerHelper
import com.solrirel.basemodule.util.KeyboardUtils
import com.solrirel.basemodule.util.LogUtil
import com.solrirel.basemodule.util.StorageActivityFinsh
import com.solrirel.basemodule.util.StringUtil
import com.solrirel.basemodule.view.MyTitleView
import com.solrirel.basemodule.view.bean.DialogBean
import com.solrirel.basemodule.view.dialog.AllDialog
import com.solrirel.basemodule.view.dialog.LoadDialog
import com.solrirel.basemodule.view.listener.OnCheckDialog
import com.solrirel.basemodule.view.listener.OnDialog

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.concurrent.CountDownLatch

import org.simple.eventbus.EventBus

import rx.Subscription

/**
 * Activity的基类
 */
abstract class BaseFragmentActivity : FragmentActivity() {

    //获取系统型号
    val systemModel: String
        get() = Build.MODEL

    //获取系统品牌
    val deviceBrand: String
        get() = Build.BRAND

    //获取手机的唯一标识码//IMEI码
    val iphoneMIEI: String
        get() = AppUtil.getMIEI()

    /**
     * mContext and mActivity start as this activity itself, so the null checks below only fail if
     * a subclass clears them.
     */
    var mContext: Context? = this

    var mActivity: Activity? = this
    private var transactions: FragmentTransaction? = null
    var fragmentManager = supportFragmentManager
    /**
     * Starts empty and is replaced in onCreate by setFragmentList(); hideFragments and
     * showFragment read this field, not a parameter.
     */
    var fragmentList: List<BaseFragment>? = mutableListOf()
    /**
     * Created in onCreate on the calling thread; every message it receives is forwarded to the
     * abstract onHandlerMessage.
     */
    var handlerHelper: HandlerHelper? = null
    val gson = Gson()
    /**
     * Created lazily by message 2 and set back to null by message 3, so at most one loading dialog
     * is held at a time.
     */
    protected var mProgressDialog: LoadDialog? = null
    var mImmersionBar: ImmersionBar? = null
    var mIntent: Intent? = null

    //----------------------------------判断进程---------------------------------------//
    /**
     * 根据Pid得到进程名
     */
    private fun getProcessName(pid: Int): String? {
        // Reads the first line of /proc/<pid>/cmdline; an empty file makes readLine return null,
        // and null is returned unchanged.
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            // Any failure, such as a missing pid, is printed and the method falls through to
            // return null.
            throwable.printStackTrace()
        } finally {
            try {
                reader?.close()
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
        return null
    }

    //----------------------------------生命周期方法---------------------------------------//


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before addFragment, because the fragments are added into the
        // fragmentLayoutId view inside it.
        setContentView(layout)

        StorageActivityFinsh.getInstance().addActivity(mActivity)
        EventBus.getDefault().register(this)
        // fragmentList is assigned before addFragment, because hideFragments reads the field
        // rather than the list argument.
        fragmentList = setFragmentList()
        addFragment(fragmentList, fragmentManager)
        handlerHelper = HandlerHelper(this, object : HandlerHelper.OnHandlerMessageContext {
            override fun onMessage(message: Message, mContext: Context) {
                onHandlerMessage(message, mContext)
            }
        })
        // handler is assigned inside MyThread.run; waiting for it keeps dialog calls made in
        // initView from being dropped.
        mThread = Thread(MyThread())
        mThread!!.start()
        // Blocks the main thread until MyThread has assigned handler; without it, dialog calls
        // made in initView could find handler null and be skipped silently.
        handlerReady.await()
        titleInit()
        initView()
        viewClick()

    }

    /**
     * 添加展示的Fragment
     */
    private fun addFragment(list: List<BaseFragment>?, manager: FragmentManager) {
        // A transaction is begun even for a null list; in that case it is never committed.
        transactions = manager.beginTransaction()
        if (list == null) {
            return
        }
        // Each non-null fragment is added to the container, then all of them are hidden, so
        // nothing shows until showFragment is called.
        for (i in list!!.indices) if (list[i] != null) {
            transactions!!.add(fragmentLayoutId, list[i])
        }
        hideFragments(transactions)
        transactions!!.commit()
    }

    //----------------------------------公共方法---------------------------------------//

    /**
     * 初始化标题
     */
    private fun titleInit() {
        // Sets the default bar styling; the setTitleToober overloads dereference mImmersionBar
        // with !!, so they only work after onCreate has reached this point.
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar!!.statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.title_bg)
                .init()
    }


    //跳转Activity
    fun startActivityIntent(intents: Intent) {
        startActivity(intents)
    }

    fun setTitleToober(toolbar: MyTitleView) {
        mImmersionBar!!.titleBar(toolbar.toobles).statusBarDarkFont(true, 0.2f)
                .statusBarColor(R.color.title_bg)
                .navigationBarColor(R.color.title_bg)
                .keyboardEnable(true)
                .init()
    }

    /**
     * barsColor goes both to ImmersionBar and to AppUtil.getColors, so it is expected to be a
     * color resource id, not a packed ARGB value.
     */
    fun setTitleToober(toolbar: MyTitleView, barsColor: Int) {
        if (toolbar.toobles != null) {
            mImmersionBar!!.titleBar(toolbar.toobles).fullScreen(false)
                    .statusBarColor(barsColor)
                    .navigationBarColor(R.color.title_bg)
                    .init()
            toolbar.toobles.setBackgroundColor(AppUtil.getColors(barsColor))
        }
    }

    /**
     * barColor applies the same color to the status bar and the navigation bar.
     */
    fun setTitleToober(toolbar: Toolbar?, barsColor: Int) {
        if (toolbar != null) {
            mImmersionBar!!.titleBar(toolbar).fullScreen(false).barColor(barsColor).init()
            toolbar.setBackgroundColor(AppUtil.getColors(barsColor))
        }
    }

    fun showToast(msg: String) {
        AppUtil.showToast(msg)
    }

    fun finshActivity() {
        if (mActivity != null) {
            mActivity!!.finish()
        }
    }

    /**
     * Reads this package's versionCode; NameNotFoundException leaves the result at 0.
     */
    val verCode: Int
        get() {
            var versionCode = 0
            try {
                versionCode = mContext?.packageManager?.getPackageInfo(mContext?.packageName, 0)!!.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return versionCode
        }

    /**
     * Same lookup for versionName, with "" as the fallback.
     */
    val verName: String
        get() {
            var versionName = ""
            try {
                versionName = mContext?.packageManager?.getPackageInfo(mContext?.packageName, 0)!!.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
            return versionName
        }

    /**
     * Parses the stored user JSON and returns loginUserToken; null when nothing is stored, the
     * parse yields null, the token is empty, or anything throws, including malformed JSON.
     */
    val tokenId: String?
        get() {
            try {
                val userInfoBeans = DbUserData(
                        DbUtil.dbkey).userData
                if (StringUtil.isEmpty(userInfoBeans)) {
                    return null
                }
                val userBean = Gson().fromJson(userInfoBeans, UserInfoBean::class.java)
                if (userBean == null || StringUtil.isEmpty(userBean.loginUserToken)) {
                    return null
                }
                return userBean.loginUserToken
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

    /**
     * Same stored JSON as tokenId, but the whole bean is returned; errors and empty storage give
     * null.
     */
    val userInfo: UserInfoBean?
        get() {
            try {
                val userInfoBeans = DbUserData(
                        DbUtil.dbkey).userData
                if (StringUtil.isEmpty(userInfoBeans)) {
                    return null
                }
                return Gson().fromJson(userInfoBeans, UserInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

    /**
     * 关闭应用
     */
    fun finshApp() {
        StorageActivityFinsh.getInstance().finshApp()
    }

    /**
     * 关闭应用
     */
    fun finshApp2() {
        StorageActivityFinsh.getInstance().exit()
    }

    /**
     * 隐藏软键盘
     */
    fun dismissClavier(view: View) {
        AppUtil.hidesoftInput(view)
    }

    /**
     * 显示展示的Fragment
     */
    fun showFragment(fragment: BaseFragment) {
        // When the list is null or empty, it is rebuilt from setFragmentList and added in a
        // separate, already committed transaction before the show below.
        if (fragmentList == null || fragmentList!!.size == 0) {
            fragmentList = emptyList<BaseFragment>().toMutableList()
            fragmentList = setFragmentList()
            addFragment(fragmentList, fragmentManager)
        }
        if (fragmentList != null) {
            val transaction = fragmentManager.beginTransaction()
            hideFragments(transaction)
            for (i in fragmentList!!.indices) {
                // Matches by identity, so only that exact instance is shown; a fragment that is
                // not in the list leaves every fragment hidden.
                if (fragmentList!![i] === fragment) {
                    transaction.show(fragmentList!![i])
                }
            }
            // commitAllowingStateLoss lets this run even after onSaveInstanceState, at the cost of
            // the change not being saved in the state.
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * 隐藏所有的Fragment
     */
    private fun hideFragments(transaction: FragmentTransaction?) {
        if (fragmentList != null) {
            for (i in fragmentList!!.indices) {
                transaction!!.hide(fragmentList!![i])
            }
        }
    }

    /**
     * 保存用户信息
     */
    fun setUserInfo(value: String) {
        // Stores the raw string that tokenId and userInfo later parse as UserInfoBean JSON; errors
        // are printed and dropped.
        try {
            val userInfoDao = DbUserData(
                    DbUtil.dbkey)
            userInfoDao.setUserData(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Written by the show methods on the caller's thread and read on MyThread when the message is
     * handled, so only the latest listener is kept: two quick calls both use the second one.
     */
    private var onDialog: OnDialog? = null
    private var onCheckDialog: OnCheckDialog? = null
    private var allDialog: AllDialog? = null

    //初始化布局
    protected abstract val layout: Int

    //初始化视图
    protected abstract fun initView()

    //点击
    protected abstract fun viewClick()

    //添加Fragment
    protected abstract fun setFragmentList(): List<BaseFragment>

    //添加Fragment占位符
    protected abstract val fragmentLayoutId: Int

    /**
     * Enqueues what=0 with the text; the dialog is built on MyThread, not here. A zero delay
     * simply queues it behind earlier messages.
     */
    fun showDialog(str: String, onDialog: OnDialog) {
        if (mContext == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }
        if (handler != null) {
            this.onDialog = onDialog
            val message = handler!!.obtainMessage(0)
            message.obj = str
            handler!!.sendMessageDelayed(message, 0)
        }
    }

    /**
     * Only the title is set; the button texts are whatever DialogBean defaults to.
     */
    fun showCheckDialog(str: String, onCheckDialog: OnCheckDialog) {
        if (mContext == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }
        if (handler != null) {
            this.onCheckDialog = onCheckDialog
            val dialogBean = DialogBean()
            dialogBean.setTitle(str)
            val message = handler!!.obtainMessage(1)
            message.obj = dialogBean
            handler!!.sendMessageDelayed(message, 0)
        }
    }

    fun showCheckDialog(str: String, leftBtnText: String, rightBtnText: String, onCheckDialog: OnCheckDialog) {
        if (mContext == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }
        if (handler != null) {
            this.onCheckDialog = onCheckDialog
            val dialogBean = DialogBean()
            dialogBean.setTitle(str)
            dialogBean.setLeftBtnText(leftBtnText)
            dialogBean.setRightBtnText(rightBtnText)
            val message = handler!!.obtainMessage(1)
            message.obj = dialogBean
            handler!!.sendMessageDelayed(message, 0)
        }
    }

    /**
     * what=2 shows the loading dialog; if one already exists, this hint is not applied to it.
     */
    fun showRevolveDialog(str: String) {
        if (mContext == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }
        if (handler != null) {
            val message = handler!!.obtainMessage(2)
            message.obj = str
            handler!!.sendMessageDelayed(message, 0)
        }
    }

    /**
     * what=3 dismisses and releases the loading dialog, so the next what=2 creates a new one with
     * its new hint.
     */
    fun dismissRevolveDialog() {
        if (mContext == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }
        if (handler != null) {
            val message = handler!!.obtainMessage(3)
            handler!!.sendMessageDelayed(message, 0)
        }
    }

    private var mThread: Thread? = null

    // 由MyThread的Looper处理对话框消息
    @Volatile
    private var handler: HandlerHelper? = null
    /**
     * Count of 1: released once by MyThread and awaited once in onCreate.
     */
    private val handlerReady = CountDownLatch(1)

    /**
     * Runs a private message loop; handler is created after Looper.prepare on this thread, so its
     * messages are handled here.
     */
    inner class MyThread : Runnable, HandlerHelper.OnHandlerMessageContext {
        override fun run() {
            Looper.prepare()
            handler = HandlerHelper(mContext, this)
            // Released before loop(), which blocks until the looper is quit from onDestroy.
            handlerReady.countDown()
            Looper.loop()
        }

        // Runs on the background thread, so AllDialog and LoadDialog are created and shown off the
        // main thread.
        override fun onMessage(msg: Message, mContext: Context) {
            when (msg.what) {
                0//单个确定按钮
                -> {
                    // For codes 0 and 1, an earlier AllDialog is dismissed when its builder
                    // exists, so at most one is showing.
                    if (allDialog != null) {
                        if (allDialog!!.builder != null) {
                            allDialog!!.dismissDialog()
                        }
                    }
                    allDialog = AllDialog()
                    val str = msg.obj as String
                    allDialog!!.confirm_dialog(mContext, str, onDialog)
                }
                1//两个按钮
                -> {
                    if (allDialog != null) {
                        if (allDialog!!.builder != null) {
                            allDialog!!.dismissDialog()
                        }
                    }
                    allDialog = AllDialog()
                    val dialogBean = msg.obj as DialogBean
                    allDialog!!.common_dialog(mContext, dialogBean.title, dialogBean.leftBtnText, dialogBean.rightBtnText, onCheckDialog)
                }
                2//显示加载Dialog
                -> {
                    val hint = msg.obj as String
                    if (mProgressDialog == null) {
                        mProgressDialog = LoadDialog(mContext, hint)
                    }
                    // Called on every what=2, even when the dialog is already showing.
                    mProgressDialog!!.show()
                    mProgressDialog!!.setCanceledOnTouchOutside(true)
                    mProgressDialog!!.setCancelable(false)
                }
                3//取消显示加载Dialog
                -> {
                    if (mProgressDialog != null) {
                        mProgressDialog!!.dismiss()
                    }
                    mProgressDialog = null
                }
                // No method in this class sends what=4; it only changes the text of a loading
                // dialog that already exists.
                4//修改加载框文本
                -> {
                    val str = msg.obj as String
                    if (mProgressDialog != null) {
                        mProgressDialog!!.setHintText(str)
                    }
                }
            }
        }
    }


    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the registry lists this activity as shown only while it is in
        // the foreground.
        StorageActivityFinsh.getInstance().removeShowFragmentActivity(this)
    }

    override fun onResume() {
        super.onResume()
        StorageActivityFinsh.getInstance().addShowFragmentActivity(this)
    }

    override fun onDestroy() {
        if (mContext != null) {
            // The cast assumes mContext is an Activity, which holds while it is still this.
            KeyboardUtils.hideSoftInput(mContext as Activity)
        }
        if (mImmersionBar != null) {
            mImmersionBar!!.destroy()
        }
        if (mContext != null) {
            StorageActivityFinsh.getInstance().exitActivity(mContext)
        }

        if (mSubscription != null) {
            mSubscription!!.unsubscribe()
        }
        if (handler != null)
            // Cleanup runs on MyThread, after messages already queued there, so dialogs are
            // dismissed on the thread that created them.
            handler!!.post {
                try {
                    if (mProgressDialog != null)
                        mProgressDialog!!.dismiss()
                    if (allDialog != null && allDialog!!.builder != null)
                        allDialog!!.dismissDialog()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Inside the posted runnable, myLooper() is MyThread's looper, and quitting it
                // ends the loop and lets that thread finish.
                Looper.myLooper()?.quit()
            }
        EventBus.getDefault().unregister(this)
        System.gc()
        super.onDestroy()
    }

    /**
     * Receives messages sent to handlerHelper, which onCreate creates.
     */
    abstract fun onHandlerMessage(message: Message, mContext: Context)

    /**
     * Any Rx subscription a subclass stores here is unsubscribed in onDestroy.
     */
    var mSubscription: Subscription? = null

}
