/*
 * Base activity for screens that work with a WebView page. Once a subclass calls setContentView,
 * it sets up audio, activity tracking, EventBus, two message handlers and the immersive bars, then
 * hands off to the subclass's initView and viewClick. The dialog methods turn requests into
 * messages with what codes 0 to 3 on handler, whose MyThread callback builds and replaces the
 * shared allDialog and mProgressDialog fields. User data is read and written as JSON through
 * DbUserData, and jumpUrl parses page JSON into JsJsonBean for the subclass. onDestroy undoes the
 * EventBus registration and activity tracking begun in setContentView.
 */
package com.solrirel.basemodule.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.google.gson.Gson
import com.gyf.barlibrary.ImmersionBar
import com.solrirel.basemodule.R
import com.solrirel.basemodule.bean.JsJsonBean
import com.solrirel.basemodule.bean.UserInfoBean
import com.solrirel.basemodule.db.DbUtil
import com.solrirel.basemodule.db.db_util.DbUserData
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.HandlerHelper
import com.solrirel.basemodule.util.LogUtil
import com.solrirel.basemodule.util.StorageActivityFinsh
import com.solrirel.basemodule.util.StringUtil
import com.solrirel.basemodule.view.MyTitleView
import com.solrirel.basemodule.view.bean.DialogBean
import com.solrirel.basemodule.view.dialog.AllDialog
import com.solrirel.basemodule.view.dialog.LoadDialog
import com.solrirel.basemodule.view.listener.OnCheckDialog
import com.solrirel.basemodule.view.listener.OnDialog

import org.simple.eventbus.EventBus

/**
 * Subclasses implement initView, viewClick, jumpUrls and onHandlerMessage, and must call
 * setContentView(layoutResID), since every setup step happens only there, including creating
 * mImmersionBar, which setTitleToober dereferences.
 */
abstract class BaseWebActivity : Activity() {

    companion object {
        fun getProcessName(pid: Int): String? = BaseApplication.getProcessName(pid)
    }

    var mContent: Context? = null
    var mIntent: Intent? = null
    /**
     * Set to this at construction, so finshActivity always finishes this activity.
     */
    var mActivity: Activity = this
    /**
     * Its callback forwards every message to the abstract onHandlerMessage. onDestroy sets it back
     * to null.
     */
    var handlerHelper: HandlerHelper? = null
    var mImmersionBar: ImmersionBar? = null

    var gson = Gson()
    var allDialog: AllDialog? = null
    /**
     * A single reusable loading dialog. A code-2 message creates it the first time, and only a
     * code-3 message clears it.
     */
    var mProgressDialog: LoadDialog? = null
    /**
     * Stored by showDialog just before posting and read when the message is handled. If two
     * requests are queued, both use the callback from the later call.
     */
    var onDialog: OnDialog? = null
    var onCheckDialog: OnCheckDialog? = null
    var mThread: Thread? = null
    /**
     * Built with a MyThread instance as its callback, and the dialog methods post to it.
     * MyThread.run replaces it whenever that runnable is executed.
     */
    var handler: HandlerHelper? = null

    private var mOnAudioListener: OnAudioListener? = null
    var audio: AudioManager? = null

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)

        // Cached for onKeyDown. The volume keys are consumed even when this is null.
        audio = getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        mContent = this
        // Tracked so that finshActivityIsContext and finshApp can reach this activity. onDestroy
        // removes it through mContent, which is assigned just above.
        StorageActivityFinsh.getInstance().addActivity(mActivity)
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        handlerHelper = HandlerHelper(this, HandlerHelper.OnHandlerMessageContext { msg, mContext ->
            onHandlerMessage(msg, mContext)
        })
        handler = HandlerHelper(this, MyThread())


        // 控件绑定
        titleInit()
        // titleInit has already run, so mImmersionBar exists for any setTitleToober call made from
        // initView. initView runs before viewClick, so views are bound before click handling is
        // attached.
        initView()
        viewClick()
    }

    abstract fun initView()

    abstract fun viewClick()

    /**
     * 初始化透明状态栏，解决状态栏16进制颜色
     */
    fun titleInit() {
        mImmersionBar = ImmersionBar.with(this)
        // Gives the status and navigation bars the same title_bg colour. Both setTitleToober
        // overloads later reconfigure this same instance.
        mImmersionBar!!.statusBarDarkFont(true, 0.2f).barColor(R.color.title_bg).navigationBarColorTransform(R.color.title_bg).init()
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(): UserInfoBean? {
        try {
            // An empty stored value, a parse failure and any database error all end in null, so
            // callers only need a null check.
            val userData = DbUserData(DbUtil.dbkey).userData
            if (StringUtil.isEmpty(userData)) {
                return null
            } else {
                return Gson().fromJson(userData, UserInfoBean::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * 获取用户tokenId
     */
    fun getTokenId(): String? {
        try {
            val userData = DbUserData(DbUtil.dbkey).userData
            if (StringUtil.isEmpty(userData)) {
                return null
            } else {
                // Gson yields null for a JSON null literal. That case is handled here, and an
                // empty loginUserToken is handled below.
                val user = Gson().fromJson(userData, UserInfoBean::class.java) ?: return null
                return if (StringUtil.isEmpty(user.loginUserToken)) {
                    null
                } else {
                    user.loginUserToken
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * 设置标题栏颜色，使用默认颜色
     */
    fun setTitleToober(toolbar: MyTitleView) {
        // Without a toobles view the bars are left as titleInit set them.
        if (toolbar.toobles == null) {
            return
        }
        mImmersionBar!!.statusBarDarkFont(true, 0.2f).titleBar(toolbar.toobles).fullScreen(false).barColor(R.color.title_bg).navigationBarColorTransform(R.color.title_bg).init()
    }

    /**
     * 设置标题栏颜色，自定义
     */
    fun setTitleToober(toolbar: MyTitleView, barsColor: Int) {
        if (toolbar.toobles == null) {
            return
        }
        // barsColor is a colour resource id. ImmersionBar takes it directly, and the toolbar
        // background resolves it through AppUtil.getColors, so both show the same colour while the
        // navigation bar keeps title_bg.
        mImmersionBar!!.statusBarDarkFont(true, 0.2f).titleBar(toolbar.toobles).fullScreen(false).barColor(barsColor).navigationBarColorTransform(R.color.title_bg).init()
        toolbar.toobles?.setBackgroundColor(AppUtil.getColors(barsColor))
    }

    /**
     * Callable from page JavaScript on a WebView background thread, so jumpUrls runs off the main
     * thread. A parse error, or any exception thrown by jumpUrls, is caught, logged and reported
     * with a toast.
     */
    @JavascriptInterface
    fun jumpUrl(jsonData: String) {
        try {
            val url = gson.fromJson(jsonData, JsJsonBean::class.java)
            jumpUrls(url)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(e)
            showToast("发生了一个未知异常")
        }
    }

    abstract fun jumpUrls(jsonData: JsJsonBean)

    fun setWebJs(webView: WebView) {

    }
    /**
     * 获取App版本号int
     */
    public fun getVerCode(): Int {
        var verCode = 0
        try {
            // Only NameNotFoundException is caught, and in that case the default 0 is returned.
            verCode = BaseApplication.mContext?.packageManager?.getPackageInfo(BaseApplication.mContext?.packageName
                    ?: null, 0)!!.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return verCode
    }

    /**
     * 获取App版本号string
     */
    public fun getVerName(): String {
        var verName = ""
        try {
            // As in getVerCode, a missing package leaves the empty default string as the result.
            verName = BaseApplication.mContext?.packageManager?.getPackageInfo(BaseApplication.mContext?.packageName
                    ?: null, 0)!!.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return verName
    }

    fun showToast(msg: String) {
        AppUtil.showToast(msg)
    }

    /**
     * 结束activity
     */
    fun finshActivity() {
        if (mActivity != null) {
            mActivity.finish()
        }
    }

    /**
     * 判断指定activity是否存在，存在就结束掉
     */
    fun finshActivityIsContext(className: String) {
        // StorageActivityFinsh does the lookup and finishing, against the activities registered in
        // setContentView.
        StorageActivityFinsh.getInstance().initfoActivity(className)
    }

    /**
     * 结束APP
     */
    fun finshApp() {
        StorageActivityFinsh.getInstance().finshApp()
    }


    fun dismissClavier(view: View) {
        AppUtil.hidesoftInput(view)
    }

    /**
     * 获取总体机型
     */
    fun getSystemModel(): String {
        return Build.MODEL
    }

    /**
     * 获取手机品牌
     */
    fun getDeviceBrand(): String {
        return Build.BRAND
    }

    /**
     * 获取手机唯一编号
     */
    fun getIphoneMIEI(): String {
        return AppUtil.getMIEI()
    }

    /**
     * 传入context返回名字
     */
    fun getContextName(contextString: String): String {
        // Expects the Object.toString() form, such as "com.app.MainActivity@1a2b3c". The substring
        // from '@' is "@1a2b3c", and removing it leaves "com.app.MainActivity". A string with no
        // '@' makes indexOf return -1, and substring then throws.
        val repString = contextString.substring(contextString.indexOf("@"))
        return contextString.replace(repString, "")
    }

    fun getClassName(contextString: String): Class<*>? {
        val repString = contextString.substring(contextString.indexOf("@"))
        val result = contextString.replace(repString, "")
        var c: Class<*>? = null
        try {
            // An unknown class name is logged and null is returned. A missing '@' still throws, as
            // in getContextName.
            c = Class.forName(result)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        return c
    }

    // ================================= handler消息处理 =====================================

    /**
     * 在子线程中创建Looper和handler，处理对话框消息
     */
    inner class MyThread constructor() : Runnable, HandlerHelper.OnHandlerMessageContext {

        /**
         * When executed on a thread, this prepares a Looper there before creating a new
         * HandlerHelper with this object as callback, and stores it in the outer handler.
         * Looper.loop then blocks until that Looper quits.
         */
        override fun run() {
            Looper.prepare()
            handler = HandlerHelper(mContent, this)
            Looper.loop()
        }

        override fun onMessage(msg: Message?, mContext: Context?) {
            // Code 0 shows a confirm dialog with a String, code 1 a choice dialog with a
            // DialogBean, code 2 the loading dialog with a String, and code 3 dismisses it. Other
            // codes are ignored. The cast throws if obj has the wrong type.
            when (msg!!.what) {
                0 -> {
                    // Only one AllDialog is kept: any open one is dismissed before a new instance
                    // replaces it, so a second showDialog closes the first.
                    if (allDialog != null) {
                        if (allDialog!!.builder != null) {
                            allDialog!!.dismissDialog()
                        }
                    }
                    allDialog = AllDialog()
                    val str = msg.obj as String
                    allDialog!!.confirm_dialog(mContext, str, onDialog)
                }
                1 -> {
                    if (allDialog != null) {
                        if (allDialog!!.builder != null) {
                            allDialog!!.dismissDialog()
                        }
                    }
                    allDialog = AllDialog()
                    val dialogs = msg.obj as DialogBean
                    allDialog!!.common_dialog(mContext, dialogs.title, dialogs.leftBtnText, dialogs.rightBtnText, onCheckDialog)
                }
                2 -> {
                    val str = msg.obj as String
                    // The dialog is built with the first text only. For example,
                    // showRevolveDialog("A") followed by showRevolveDialog("B") before a dismiss
                    // shows the existing dialog again with "A".
                    if (mProgressDialog == null) {
                        mProgressDialog = LoadDialog(mContext, str)
                    }

                    mProgressDialog!!.show()
                    mProgressDialog!!.setCanceledOnTouchOutside(true)
                    mProgressDialog!!.setCancelable(false)
                }
                3 -> {
                    if (mProgressDialog != null) {
                        mProgressDialog!!.dismiss()
                    }
                    // Cleared so that the next code-2 message builds a fresh dialog with its new
                    // text.
                    mProgressDialog = null
                }
            }
        }
    }

    /**
     * Receives each message delivered through handlerHelper, together with the context that helper
     * supplies.
     */
    abstract fun onHandlerMessage(message: Message, mContext: Context)

    // =======================================================================================
    fun setUserInfo(value: String) {
        try {
            // Stores the raw string that getUserInfo and getTokenId read back. If it is not valid
            // UserInfoBean JSON, those reads return null.
            DbUserData(DbUtil.dbkey).setUserData(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 展示对话框
     */
    fun showDialog(str: String, onDialog: OnDialog) {
        // mContent is set only in setContentView. Before that, the request is logged and dropped.
        if (mContent == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }

        if (handler != null) {
            this.onDialog = onDialog

            // A zero delay still queues the message rather than showing the dialog inline.
            val message = handler!!.obtainMessage(0)
            message.obj = str
            handler!!.sendMessageDelayed(message, 0)
        }
    }

    /**
     * 展示选择对话框
     */
    fun showCheckDialog(str: String, onCheckDialog: OnCheckDialog) {
        if (mContent == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }

        if (handler != null) {
            this.onCheckDialog = onCheckDialog
            // Only the title is set here, so the button texts keep DialogBean's own values.
            val dialogs = DialogBean()
            dialogs.title = str

            val message = handler!!.obtainMessage(1)
            message.obj = dialogs
            handler!!.sendMessageDelayed(message, 0)
        }
    }

    /**
     * 展示选择对话框
     */
    fun showCheckDialog(str: String, leftBtnText: String, rightBtnText: String, onCheckDialog: OnCheckDialog) {
        if (mContent == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }

        if (handler != null) {
            this.onCheckDialog = onCheckDialog
            val dialogs = DialogBean()
            dialogs.title = str
            dialogs.leftBtnText = leftBtnText
            dialogs.rightBtnText = rightBtnText

            val message = handler!!.obtainMessage(1)
            message.obj = dialogs
            handler!!.sendMessageDelayed(message, 0)
        }
    }

    /**
     * 展示自定义加载框
     */
    fun showRevolveDialog(str: String) {
        if (mContent == null) {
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
     * 关闭自定义加载框
     */
    fun dismissRevolveDialog() {
        if (mContent == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }

        if (handler != null) {
            // Code 3 carries no payload.
            val message = handler!!.obtainMessage(3)
            handler!!.sendMessageDelayed(message, 0)
        }
    }

    fun setOnAudioListener(onAudioListeners: OnAudioListener) {
        this.mOnAudioListener = onAudioListeners
    }

    /**
     * A volume key moves the music stream one step with on-screen UI and a sound, then notifies
     * mOnAudioListener. Returning true stops the system from adjusting the volume a second time.
     * All other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                if (audio != null) {
                    // AudioManager.ADJUST_RAISE 声音增大
                    // AudioManager.STREAM_MUSIC 音乐声音
                    // AudioManager.FLAG_SHOW_UI 声音图层
                    // AudioManager.FLAG_PLAY_SOUND 播放提示音
                    audio!!.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND)
                    if (mOnAudioListener != null) {
                        mOnAudioListener!!.onAudioSoune()
                    }
                }
                // Returned even when audio is null, so the key is swallowed without any volume
                // change.
                return true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                if (audio != null) {
                    // ADJUST_LOWER 声音变小
                    audio!!.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI or AudioManager.FLAG_PLAY_SOUND)

                    if (mOnAudioListener != null) {
                        mOnAudioListener!!.onAudioSoune()
                    }
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        if (mImmersionBar != null) {
            mImmersionBar!!.destroy()
        }

        if (handlerHelper != null) {
            handlerHelper = null
        }

        if (mContent != null) {
            StorageActivityFinsh.getInstance().exitActivity(mContent)
        }

        // Undoes the registration made in setContentView before the framework teardown runs.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Set through setOnAudioListener. onAudioSoune fires after each volume-key adjustment.
     */
    interface OnAudioListener {
        fun onAudioSoune()
    }
}
