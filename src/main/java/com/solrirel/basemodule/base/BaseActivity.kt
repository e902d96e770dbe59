/*
 * Provides the shared setup, dialogs, status-bar styling and teardown for screens built on this
 * class. onCreate() sets the layout, registers with EventBus and the activity stack, and builds a
 * HandlerHelper that forwards messages to onHandlerMessage(). It then starts MyThread, which
 * prepares a Looper and publishes `handler`, and it blocks on handlerReady until that happens
 * before calling initView(), viewClick() and initData(). The dialog methods only post numbered
 * messages (0 to 4) to `handler`; MyThread.onMessage() builds, updates or dismisses the dialogs on
 * that thread, reading listener fields set just before posting. onDestroy() posts a final task
 * there that closes the dialogs and quits the Looper, then releases receivers, subscriptions and
 * registrations.
 */
package com.solrirel.basemodule.base

import android.annotation.TargetApi
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import com.google.gson.Gson
import com.gyf.barlibrary.ImmersionBar
import com.solrirel.basemodule.R
import com.solrirel.basemodule.bean.UserInfoBean
import com.solrirel.basemodule.db.DbUtil
import com.solrirel.basemodule.db.db_util.DbUserData
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.CheckUtils
import com.solrirel.basemodule.util.HandlerHelper
import com.solrirel.basemodule.util.LogUtil
import com.solrirel.basemodule.util.NetBroadcastReceiver
import com.solrirel.basemodule.util.StorageActivityFinsh
import com.solrirel.basemodule.util.StringUtil
import com.solrirel.basemodule.util.ToastHelper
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
 * Base for screens in this module. Subclasses supply getLayoutId(), initView(), viewClick() and
 * onHandlerMessage(); onCreate() calls them in that order after the content view is set, so views
 * exist by the time initView() runs.
 */
abstract class BaseActivity : FragmentActivity(),
        NetBroadcastReceiver.OnNetStateChangeListener {

    /**
     * Created lazily by message code 2 and set to null by code 3; while one exists, a later
     * showRevolveDialog() reuses it and its text is not replaced.
     */
    protected var mProgressDialog: LoadDialog? = null

    /**
     * Starts out as the activity itself; the null checks in the dialog methods only return early
     * if a subclass sets it to null.
     */
    var mContext: Context? = this

    var mActivity: Activity? = this

    /**
     * Runs MyThread; a new one is started in each onCreate().
     */
    private var mThread: Thread? = null

    /**
     * Forwards its messages to onHandlerMessage(); onDestroy() clears its queued callbacks and
     * sets it to null.
     */
    var handlerHelper: HandlerHelper? = null

    /**
     * Belongs to the background Looper thread started in onCreate(), which waits for it through
     * handlerReady, so dialogs asked for in initView() are shown.
     */
    @Volatile
    private var handler: HandlerHelper? = null
    /**
     * Holds a count of one: the single countDown() in MyThread.run() releases the await() in
     * onCreate().
     */
    private val handlerReady = CountDownLatch(1)

    /**
     * Created on the first registerBroadcastReceiver() call and reused for later actions;
     * onDestroy() unregisters it only if it exists.
     */
    private var myReceiver: MyReceiver? = null

    /**
     * While non-null, onKeyDown() consumes the volume keys instead of passing them on.
     */
    private var onAudioListener: OnAudioListener? = null

    /**
     * Set in onCreate() and used by onKeyDown() to change the music stream volume.
     */
    var audio: AudioManager? = null

    val gson: Gson = Gson()

    /**
     * Read from Build on every access, not cached.
     */
    val systemModel: String
        get() = Build.MODEL

    val deviceBrand: String
        get() = Build.BRAND

    val iphoneMIEI: String
        get() = AppUtil.getMIEI()

    /**
     * Only set by registerNetReceiver(); onDestroy() unregisters it when present.
     */
    private var networkChangeReceiver: NetBroadcastReceiver? = null

    /**
     * Created by titleInit() or titleImmersion(); titleImmersion2(), setImmersionBar() and every
     * setTitleToober() overload dereference it with !!, so one of those must have run first.
     */
    var mImmersionBar: ImmersionBar? = null

    /**
     * Written on the caller's thread and read later by MyThread when message code 1 is handled; a
     * second call before then replaces the listener the first dialog gets.
     */
    private var onCheckDialog: OnCheckDialog? = null

    /**
     * Same hand-off as onCheckDialog, but for message code 0.
     */
    private var onDialog: OnDialog? = null

    /**
     * The dialog built by the most recent code 0 or 1 message; the previous one is dismissed
     * before it is replaced.
     */
    private var allDialog: AllDialog? = null

    /**
     * Subclasses assign it; onDestroy() unsubscribes it.
     */
    var mSubscription: Subscription? = null

    /*
    * ========= 获取当前Activity名称 =======
    * */
    val contextName: String
        get() {
            val str = javaClass.canonicalName
            // Removes everything from the first "@" to the end, e.g. "com.a.Main@1f" gives key
            // "@1f" and the result "com.a.Main".
            val index = str.indexOf("@")
            // 类名中没有 "@" 时直接返回
            if (index < 0) return str
            val key = str.substring(index)
            return str.replace(key, "")
        }

    var mIntent: Intent? = null

    /**
     * Read in onCreate() right after setContentView(), so a subclass must set it before
     * super.onCreate() runs to skip titleInit().
     */
    var mIsImmersive = true

    /**
     * 获取当前用户信息数据
     *
     *
     * @return
     */
    val userInfo: UserInfoBean?
        get() {
            try {
                // Reads the stored JSON string for DbUtil.dbkey; empty data gives null, and any
                // failure, including unparseable JSON, is logged and also gives null.
                val dbUserData = DbUserData(DbUtil.dbkey)
                val value = dbUserData.userData
                return if (StringUtil.isEmpty(value)) null else Gson().fromJson(value, UserInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

    /**
     * 获取用户TOINT
     *
     *
     * @return
     */
    val tokenId: String?
        get() {
            try {
                // Same lookup as userInfo, but returns only a non-empty loginUserToken; a missing
                // bean or an empty token gives null.
                val dbUserData = DbUserData(DbUtil.dbkey)
                val value = dbUserData.userData
                if (StringUtil.isEmpty(value)) {
                    return null
                } else {
                    val bean = Gson().fromJson(value, UserInfoBean::class.java)
                    return if (bean != null && !StringUtil.isEmpty(bean.loginUserToken)) {
                        bean.loginUserToken
                    } else null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must exist before initView() so subclasses can look up their views
        // there.
        setContentView(getLayoutId())
        // Paired with the unregister() call in onDestroy().
        EventBus.getDefault().register(this)
        audio = mContext!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Paired with exitActivity() in onDestroy().
        StorageActivityFinsh.getInstance().addActivity(mActivity)
        handlerHelper = HandlerHelper(this,
                object : HandlerHelper.OnHandlerMessageContext {
                    override fun onMessage(message: Message, mContext: Context) {
                        onHandlerMessage(message, mContext)
                    }
                })
        if (mIsImmersive)
            titleInit()
        mThread = Thread(MyThread())
        mThread!!.start()
        // Blocks the main thread until MyThread has published `handler`, so dialog calls made in
        // initView() are queued instead of dropped by the null check.
        handlerReady.await()
        // Order is fixed: views first, then click wiring, then data loading.
        this.initView()
        viewClick()
        initData()
    }

    /*
         * ================ 注册网络变化广播 ================
         */
    fun registerNetReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        networkChangeReceiver = NetBroadcastReceiver()
        // This activity becomes the listener, so onNetChange() receives the callbacks; nothing
        // calls this method automatically.
        networkChangeReceiver!!.setOnNetStateChangeListener(this)
        registerReceiver(networkChangeReceiver, intentFilter)
    }

    fun initViews() {
        // Runs the subclass's initView() again, outside onCreate().
        initView()
    }

    /**
     * 初始化 layout
     */
    protected abstract fun getLayoutId(): Int

    /**
     * 初始化 界面填充及数据加载
     */
    protected abstract fun initView()

    /**
     * 处理 界面操作及数据更新
     */
    protected abstract fun viewClick()


    /**
     * 初始化Data
     */
    protected fun initData() {

    }

    /**
     * Handler 数据传递统一处理
     *
     *
     * @param msg
     * @param mContext
     */
    abstract fun onHandlerMessage(msg: Message, mContext: Context)


    /**
     * 沉浸状态栏
     */
    protected fun titleInit() {
        mImmersionBar = ImmersionBar.with(this)
        // Passing false requests light status-bar text.
        mImmersionBar!!.statusBarDarkFont(false, 0.2f).navigationBarColor(R.color.title_bg).init()
    }


    /**
     * 沉浸状态栏
     */
    protected fun titleImmersion() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar!!.transparentStatusBar().statusBarColor(R.color.titles).navigationBarColor(R.color.title_bg)
                .init()
    }

    /**
     * 根据资源设置状态栏颜色
     *
     * @param color
     */
    protected fun titleImmersion2(color: Int) {
        // Uses the bar built earlier by titleInit() or titleImmersion(); `color` is passed to
        // statusBarColor().
        mImmersionBar!!.fullScreen(false).fitsSystemWindows(true).statusBarColor(color).statusBarDarkFont(false, 0.1f)
                .navigationBarColor(R.color.title_bg).init()
    }

    /**
     * ================ 检测网络状态 ================
     */
    protected fun checkNetState(): Boolean {
        // Returns true when connected; otherwise shows a toast with the parsed network type from
        // CheckUtils and returns false.
        if (CheckUtils.checkNetState(mContext))
            return true
        ToastHelper.initialized(mContext!!).show(CheckUtils.checkNetWorkType(mContext).parse())
        return false
    }

    /**
     * 设置状态栏透明 api > 19
     *
     *
     * @param on
     */
    @TargetApi(19)
    protected fun setTranslucentStatus(on: Boolean) {
        val win = window
        val winParams = win.attributes
        // Example: with on=true the flag bit is OR-ed in, and with on=false it is masked out with
        // its inverse; other flag bits are left untouched.
        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        if (on) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        win.attributes = winParams
    }

    fun startActivityIntent(intents: Intent) {
        // Assigns rather than adds the flag, so any flags the caller set on the intent are
        // replaced by FLAG_ACTIVITY_NEW_TASK alone.
        intents.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intents)
    }

    /**
     * 处理 沉浸式 ToolsBar
     *
     * @param toolbar
     */
    fun setTitleToober(toolbar: MyTitleView) {
        // Does nothing when the view has no toobles; otherwise pads the bar for it and requests
        // dark status-bar text.
        if (toolbar.toobles != null) {
            mImmersionBar!!.statusBarDarkFont(true, 0.2f).titleBar(toolbar.toobles!!).fullScreen(false)
                    .statusBarColor(R.color.titles).navigationBarColor(R.color.title_bg).init()
        }
    }

    fun setImmersionBar(toolbar: Toolbar, barsColor: Int) {
        // barsColor is a color resource id: it goes to statusBarColor() and is resolved by
        // AppUtil.getColors() for the toolbar background.
        mImmersionBar!!.titleBar(toolbar).fullScreen(false).statusBarDarkFont(true, 0.2f).statusBarColor(barsColor)
                .navigationBarColor(R.color.title_bg).init()
        toolbar.setBackgroundColor(AppUtil.getColors(barsColor))
    }

    /**
     * 处理 沉浸式 ToolsBar
     *
     * @param toolbar
     * @param barsColor
     */
    fun setTitleToober(toolbar: MyTitleView, barsColor: Int) {
        if (toolbar.toobles != null) {
            mImmersionBar!!.titleBar(toolbar.toobles!!).fullScreen(false).statusBarColor(barsColor)
                    .navigationBarColor(R.color.title_bg).init()
            toolbar.toobles!!.setBackgroundColor(AppUtil.getColors(barsColor))
        }
    }

    /**
     * 处理 沉浸式 ToolsBar
     *
     * @param toolbar
     * @param barsColor
     * @param black true修改为黑色字体，false 表示白色字体
     */

    fun setTitleToober(toolbar: MyTitleView, barsColor: Int, black: Boolean) {
        if (toolbar.toobles != null) {
            // black=true requests dark status-bar text and false requests light text.
            mImmersionBar!!.titleBar(toolbar.toobles!!).fullScreen(false).statusBarColor(barsColor)
                    .navigationBarColor(R.color.title_bg).statusBarDarkFont(black, 0.2f).init()
            toolbar.toobles!!.setBackgroundColor(AppUtil.getColors(barsColor))
        }
    }

    fun setTitleToober(toolbar: Toolbar?, barsColor: Int) {
        if (toolbar != null) {
            // barColor() applies the one color to both the status and navigation bars; a null
            // toolbar is a no-op.
            mImmersionBar!!.titleBar(toolbar).fullScreen(false).barColor(barsColor).init()
            toolbar.setBackgroundColor(AppUtil.getColors(barsColor))
        }
    }

    /*
    * ========= 描述: 简化Toast =======
    * */
    fun showToast(msg: String) {
        AppUtil.showToast(msg)
    }

    /**
     * ================ Ativity 处理 ================
     */
    fun finshActivity() {
        if (mActivity != null)
            mActivity!!.finish()
    }

    /*
    * ========= 描述: 需要传过来具体字符串 判断传过来的MainActivity 不要有空格 =======
    * */
    fun finshActivityIsContext(className: String) {
        StorageActivityFinsh.getInstance().initfoActivity(className)
    }

    fun finshApp() {
        StorageActivityFinsh.getInstance().finshApp()
    }

    fun closeKeyBoard(view: View) {
        AppUtil.hidesoftInput(view)
    }

    /**
     * ================ 自动捕捉栈中Activity处理 ================
     */

    fun getContextName(contextString: String): String {
        // Expects text shaped like "com.a.Main@4f2" and returns "com.a.Main"; without an "@",
        // indexOf gives -1 and substring(-1) throws.
        val key = contextString.substring(contextString.indexOf("@"))
        return contextString.replace(key, "")
    }

    fun getClassName(contextString: String): Class<*>? {
        // Same stripping as getContextName(); only ClassNotFoundException is caught (giving null),
        // so text with no "@" still throws.
        val key = contextString.substring(contextString.indexOf("@"))
        val name = contextString.replace(key, "")
        try {
            return Class.forName(name)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * 获取程序 VersionCode
     * @return
     */
    val verCode: Int
        get() {
            // Stays 0 when the package lookup fails.
            var verCode = 0
            try {
                val info = mContext!!.packageManager!!.getPackageInfo(mContext!!
                        .packageName, 0)
                verCode = info.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return verCode
        }

    /**
     * 获取程序 VersionName
     * @return
     */
    val verName: String
        get() {
            // Stays "" when the package lookup fails.
            var versionName = ""
            try {
                val info = mContext!!.packageManager!!.getPackageInfo(mContext!!
                        .packageName, 0)
                versionName = info.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return versionName
        }


    /**
     * 设置 用户信息数据
     *
     *
     * @param value
     */
    fun setUserInfo(value: String) {
        try {
            // Stores the raw string; userInfo and tokenId later parse it as UserInfoBean JSON.
            // Write failures are only logged.
            val dbUserData = DbUserData(DbUtil.dbkey)
            dbUserData.setUserData(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * ================ DIALOG 对话框相关处理 ====== ================
     */

    /**
     * 确认对话框
     *
     *
     * @param str      标题文本显示
     * @param onDialog
     */
    fun showDialog(str: String, onDialog: OnDialog?) {
        if (mContext == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }
        // Before MyThread publishes `handler` the request is dropped without a log.
        if (handler != null) {
            this.onDialog = onDialog
            // Code 0 makes MyThread show a confirm dialog with msg.obj as its text.
            val msg = handler!!.obtainMessage(0)
            msg.obj = str
            handler!!.sendMessageDelayed(msg, 0)
        }
    }

    /**
     * 自定义对话框
     *
     *
     * @param str   标题文本显示
     * @param onCheckDialog
     */
    fun showCheckDialog(str: String, onCheckDialog: OnCheckDialog) {
        if (mContext == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }
        if (handler != null) {
            this.onCheckDialog = onCheckDialog
            val dialog = DialogBean()
            dialog.title = str
            // Code 1 makes MyThread show a common dialog from the DialogBean; this overload leaves
            // the button texts at the bean's defaults.
            val msg = handler!!.obtainMessage(1)
            msg.obj = dialog
            handler!!.sendMessageDelayed(msg, 0)
        }
    }

    /**
     * 自定义对话框
     *
     * @param str    标题文本显示
     * @param onCheckDialog
     */
    fun showCheckDialog(str: String, leftBtnText: String, rightBtnText: String, onCheckDialog: OnCheckDialog) {
        if (mContext == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }
        if (handler != null) {
            this.onCheckDialog = onCheckDialog
            val dialog = DialogBean()
            dialog.title = str
            dialog.leftBtnText = leftBtnText
            dialog.rightBtnText = rightBtnText
            var msg: Message? = null
            if (handler != null) {
                // Carries the caller's button texts in the same code 1 message.
                msg = handler!!.obtainMessage(1)
            }
            if (msg != null) {
                msg.obj = dialog
            }
            if (handler != null) {
                handler!!.sendMessage(msg)
            }
        }
    }

    /**
     * 显示进度条对话框
     *
     *
     */
    fun showRevolveDialog(str: String) {
        var mMsg: Message? = null
        if (mContext == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }
        if (handler != null) {
            if (handler != null) {
                // Code 2 shows the progress dialog; the text only applies if no progress dialog
                // exists yet.
                mMsg = handler!!.obtainMessage(2)
            }
            if (mMsg != null) {
                mMsg.obj = str
            }
            if (handler != null) {
                handler!!.sendMessage(mMsg)
            }
        }
    }

    /**
     * 显示/修改进度条内容文字
     *
     *
     * @param hintText 文字内容
     */
    fun setRevolveDialogTitleText(hintText: String?) {

        var mMsg: Message? = null
        // A null hint also returns early, with the same log text as a missing context.
        if (mContext == null || hintText == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }

        if (handler != null) {
            if (handler != null) {
                // Code 4 changes the text of an existing progress dialog.
                mMsg = handler!!.obtainMessage(4)
            }
            if (mMsg != null) {
                mMsg.obj = hintText
            }
            if (handler != null) {
                handler!!.sendMessage(mMsg)
            }
        }
    }

    /**
     * 销毁进度条
     */
    fun dismissRevolveDialog() {
        var mMsg: Message? = null
        if (mContext == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }

        if (handler != null) {
            if (handler != null) {
                // Code 3 carries no payload; it dismisses the progress dialog and clears the
                // reference.
                mMsg = handler!!.obtainMessage(3)
            }
            if (handler != null) {
                handler!!.sendMessage(mMsg)
            }
        }
    }

    //============= 广播注册处理 =================

    protected fun registerBroadcastReceiver(action: String) {
        val filter = IntentFilter()
        filter.addAction(action)
        // One receiver instance serves every action registered through this method, and each
        // broadcast goes to onBroadcastReceive().
        if (myReceiver == null)
            myReceiver = MyReceiver()
        registerReceiver(myReceiver, filter)
    }

    /*
    * ========= 描述: Handler 线程 =======
    * */
    inner class MyThread : Runnable, HandlerHelper.OnHandlerMessageContext {
        override fun run() {
            // Gives this thread its own message queue; Looper.loop() then blocks here until
            // onDestroy() quits it.
            Looper.prepare()
            handler = HandlerHelper(mContext, this)
            // `handler` is written before the latch is released, so onCreate() sees a non-null
            // value after await().
            handlerReady.countDown()
            Looper.loop()
        }

        override fun onMessage(msg: Message, mContext: Context) {
            // Codes: 0 confirm dialog, 1 common dialog, 2 show progress, 3 hide progress, 4 change
            // progress text; other codes are ignored.
            when (msg.what) {
                0//弹出对话框
                -> try {
                    // Only one AllDialog stays open: the previous one is dismissed before a new
                    // one is built.
                    if (allDialog != null && allDialog!!.builder != null)
                        allDialog!!.dismissDialog()
                    allDialog = AllDialog()
                    allDialog!!.confirm_dialog(mContext, msg.obj as String, onDialog)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                1//显示自定义对话框
                -> try {
                    if (allDialog != null && allDialog!!.builder != null)
                        allDialog!!.dismissDialog()
                    allDialog = AllDialog()
                    val dialog = msg.obj as DialogBean

                    allDialog!!.common_dialog(mContext, dialog.title, dialog.leftBtnText,
                            dialog.rightBtnText, onCheckDialog)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                2//显示进度条
                -> try {
                    val mString = msg.obj as String
                    if (mProgressDialog == null)
                        mProgressDialog = LoadDialog(mContext, mString)
                    mProgressDialog!!.show()
                    // setCancelable(false) runs last, so the platform Dialog cancels on neither
                    // Back nor an outside touch; code 3 closes it.
                    mProgressDialog!!.setCanceledOnTouchOutside(true)
                    mProgressDialog!!.setCancelable(false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                3//隐藏进度条
                -> try {
                    if (mProgressDialog != null)
                        mProgressDialog!!.dismiss()
                    // Cleared so the next code 2 builds a fresh dialog with the new text.
                    mProgressDialog = null
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                4//设置/修改进度条显示内容
                -> try {
                    val titleStr = msg.obj as String
                    if (mProgressDialog != null)
                        // Without an open progress dialog the new text is discarded.
                        mProgressDialog!!.setHintText(titleStr)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                else -> {
                }
            }
        }


    }


    /**
     * 广播接收者
     */
    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Hands every received broadcast to the overridable hook on this activity.
            onBroadcastReceive(context, intent)
        }

    }

    /**
     * 监听方法
     *
     * @param context
     * @param intent
     */
    protected open fun onBroadcastReceive(context: Context, intent: Intent) {

    }

    /*
    * ========= 描述: 音量接口 =======
    * */
    fun setOnAudioListener(onAudioListeners: OnAudioListener) {
        // Setting a listener makes onKeyDown() take over the volume keys.
        this.onAudioListener = onAudioListeners
    }

    interface OnAudioListener {

        fun onAudioSoune()
    }

    /**
     * Empty by default; it receives callbacks only after registerNetReceiver() has run.
     */
    override fun onNetChange(netMobile: Int) {

    }


    /**
     * ================ 生命周期处理 ================
     */
    override fun onPause() {
        super.onPause()
        // Together with onResume(), keeps the stack's record of the shown activity in step with
        // the lifecycle.
        StorageActivityFinsh.getInstance().removeShowActivity(this)
    }

    override fun onResume() {
        super.onResume()
        StorageActivityFinsh.getInstance().addShowActivity(this)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only with a listener set are the volume keys handled here. Each one moves the music
        // stream one step, shows the system volume UI, notifies the listener and returns true to
        // consume the key; any other key goes to super.
        if (onAudioListener != null)
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_UP -> {
                    if (audio != null && onAudioListener != null) {
                        audio!!.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                                AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND)
                        onAudioListener!!.onAudioSoune()
                    }
                    return true
                }
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    if (audio != null && onAudioListener != null) {
                        audio!!.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                                AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND)
                        onAudioListener!!.onAudioSoune()
                    }
                    return true
                }
            }

        return super.onKeyDown(keyCode, event)
    }


    override fun onDestroy() {
        if (mImmersionBar != null)
            mImmersionBar!!.destroy()  //在BaseActivity里销毁
        if (handlerHelper != null)
            // Drops messages still queued for onHandlerMessage() so none arrive after destruction.
            handlerHelper!!.removeCallbacksAndMessages(null)
        handlerHelper = null
        if (handler != null)
            // Posted after any pending dialog messages, so those run first. The dialogs are then
            // closed on the thread that built them, and quitting that thread's Looper lets
            // MyThread.run() return.
            handler!!.post {
                try {
                    if (mProgressDialog != null)
                        mProgressDialog!!.dismiss()
                    if (allDialog != null && allDialog!!.builder != null)
                        allDialog!!.dismissDialog()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                Looper.myLooper()?.quit()
            }
        if (myReceiver != null)
            // Each receiver is unregistered only if it was registered, which avoids
            // IllegalArgumentException for ones never added.
            unregisterReceiver(myReceiver)
        if (networkChangeReceiver != null)
            unregisterReceiver(networkChangeReceiver)
        if (mContext != null)
            StorageActivityFinsh.getInstance().exitActivity(mContext)
        if (mSubscription != null)
            mSubscription!!.unsubscribe()
        EventBus.getDefault().unregister(this)
        System.gc()
        // The base class teardown runs last, after every release step above.
        super.onDestroy()
    }

    /**
     * 点击EditText以外的区域，关闭键盘
     *
     * @param ev
     * @return
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Activity.onTouchEvent() only sees touches that no view consumed, so tapping empty space
        // hides the soft keyboard.
        closeKeyBoard(window.decorView)
        return super.onTouchEvent(ev)
    }

    /**
     * 跳转到指定 Activity，可携带 Bundle
     *
     * @param cls
     * @param bundle
     */
    fun forwardActivity(cls: Class<*>, bundle: Bundle?) {
        val intent = Intent(this, cls)
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    // ================ 系统常规调用处理 =======================================================================================
    companion object {
        /**
         * 处理系统切屏相关内容
         */
        fun isFullScreen(activity: Activity): Boolean {
            // Reads the current window flags, so the result follows later flag changes.
            val p = activity.window.attributes
            // The infix and binds tighter than ==, so this checks whether that single bit is set.
            return p.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN == WindowManager.LayoutParams.FLAG_FULLSCREEN
        }

        /**
         * @param
         * @return string
         * 方法说明:本方法用于 获取进程包名
         */
        fun getProcessName(pid: Int): String? {
            var reader: BufferedReader? = null
            try {
                // cmdline separates its fields with NUL bytes, and readLine() keeps them because
                // it splits only on line breaks.
                reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
                var processName = reader.readLine()
                if (!TextUtils.isEmpty(processName)) {
                    processName = processName.trim { it <= ' ' }
                }
                // An empty file makes readLine() return null, which is returned as is; any
                // Throwable is logged and gives null.
                return processName
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            } finally {
                try {
                    if (reader != null) {
                        reader.close()
                    }
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }

            }
            return null
        }


        /**
         * 截取手机号码 带+86的截取
         *
         * @param telnum
         * @return
         */
        fun trimTelnum(telnum: String?): String? {
            // null or "" gives null. "+86123" gives "123"; a short value such as "+8" makes the
            // helper return "", so it is returned unchanged.
            if (telnum != null && "" != telnum) {
                if (substring(telnum, 0, 3) == "+86") {
                    return substring(telnum, 3)
                }
                return telnum
            }
            return null
        }

        /**
         * 截取指定位置字符串
         *
         * @param str
         * @param f
         * @param t
         * @return
         */
        private fun substring(str: String, f: Int, t: Int): String {
            try {
                // The third argument is a length, not an end index: f=0, t=3 takes characters 0 to
                // 2. Out-of-range values are logged and give "".
                return str.substring(f, f + t)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }

        private fun substring(str: String, f: Int): String {
            try {
                // An f greater than the length throws inside and gives "".
                return str.substring(f)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return ""
        }
    }
}
