/*
 * An abstract Fragment base that inflates the subclass's layout and registers with EventBus. It
 * then starts a dialog thread, waits for it, and calls titleInit, initView and viewClick in that
 * order. showDialog, showCheckDialog, showRevolveDialog and dismissRevolveDialog post numbered
 * messages to a handler owned by MyThread's Looper, and that thread creates, replaces and
 * dismisses the dialogs. The listener for each dialog is kept in a shared field until the message
 * is handled. onDestroyView posts the code that ends that loop. User data is stored through
 * DbUserData as a JSON string and read back with Gson.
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
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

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
import com.solrirel.basemodule.util.StorageActivityFinsh
import com.solrirel.basemodule.util.StringUtil
import com.solrirel.basemodule.util.ToastHelper
import com.solrirel.basemodule.view.MyTitleView
import com.solrirel.basemodule.view.bean.DialogBean
import com.solrirel.basemodule.view.dialog.AllDialog
import com.solrirel.basemodule.view.dialog.LoadDialog
import com.solrirel.basemodule.view.listener.OnCheckDialog
import com.solrirel.basemodule.view.listener.OnDialog

import org.simple.eventbus.EventBus

import rx.Subscription
import java.util.concurrent.CountDownLatch

/**
 * Subclasses supply getLayoutId, initView, viewClick and onHandlerMessages; loadData is an
 * optional hook for lazy loading.
 */
abstract class BaseFragment : Fragment() {
    /**
     * mContext is assigned again from activity in onCreateView; mActivity is not assigned again
     * anywhere in this class.
     */
    var mContext: Context? = activity
    var mActivity: Activity? = activity
    var handlerHelper: HandlerHelper? = null
    var mIntent: Intent? = null
    var mImmersionBar: ImmersionBar? = null
    val gson = Gson()
    var mView: View? = null
    protected var mProgressDialog: LoadDialog? = null
    private var managerTv: TextView? = null
    private var allDialog: AllDialog? = null
    private var isInit = false
    private var onDialog: OnDialog? = null
    private var onCheckDialog: OnCheckDialog? = null
    private var mThread: Thread? = null
    /**
     * handler is written on MyThread and read on the main thread, so it is volatile and set to
     * null in onDestroyView.
     */
    @Volatile
    private var handler: HandlerHelper? = null
    /**
     * Counted down exactly once, by MyThread right after it assigns handler; onViewCreated makes a
     * new latch for each view it creates.
     */
    private var handlerReady = CountDownLatch(1)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mContext = activity
        mView = inflater.inflate(getLayoutId(), container, false)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        // handlerHelper is separate from handler: it forwards its messages to the subclass's
        // onHandlerMessages, while handler serves only the dialog codes in MyThread.
        handlerHelper = HandlerHelper(context, object : HandlerHelper.OnHandlerMessageContext {
            override fun onMessage(message: Message, context: Context) {
                onHandlerMessages(message, context)
            }
        })
        // setTitleToober and setImmersionBar dereference mImmersionBar. titleInit must therefore
        // run before initView and viewClick if those call them.
        // The dialog thread starts first, and its handler is waited for, so that dialogs asked for
        // in initView are shown.
        handlerReady = CountDownLatch(1)
        mThread = Thread(MyThread())
        mThread!!.start()
        // The latch's countDown comes after the handler assignment, so handler is already set when
        // await returns.
        handlerReady.await()
        titleInit()
        initView()
        viewClick()
        // isInit is set last, so setUserVisibleHint can call loadData only once initView and
        // viewClick have finished.
        isInit = true


    }

    protected fun titleInit() {
        // The bar is bound to the host activity with dark status text off; the 0.2f is passed to
        // ImmersionBar as the second argument of statusBarDarkFont.
        mImmersionBar = ImmersionBar.with(activity!!)
        mImmersionBar!!.statusBarDarkFont(false, 0.2f).navigationBarColor(R.color.title_bg).init()
    }


    protected fun titleImmersion() {
        // Unlike titleInit, this binds ImmersionBar to the fragment itself and makes the status
        // bar transparent before colouring it.
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar!!.transparentStatusBar().statusBarColor(R.color.title_bg).navigationBarColor(R.color.title_bg).init()
    }

    protected fun checkNetState(): Boolean {
        // On no connection, this shows a toast whose text comes from checkNetWorkType(...).parse()
        // and returns false.
        if (CheckUtils.checkNetState(mContext)) {
            return true
        } else {
            ToastHelper.initialized(mContext!!).show(CheckUtils.checkNetWorkType(mContext).parse())
            return false
        }
    }

    fun startActivityIntent(intents: Intent) {
        startActivity(intents)
    }


    fun setTitleToober(toolbar: MyTitleView) {
        // If the MyTitleView exposes no toolbar, nothing is changed at all.
        if (toolbar.getToobles() != null) {
            mImmersionBar!!.statusBarDarkFont(true, 0.2f).titleBar(toolbar.getToobles()).fullScreen(false)
                    .statusBarColor(R.color.title_bg).navigationBarColor(R.color.title_bg).init()
        }
    }

    /**
     * The same barsColor goes to statusBarColor and to AppUtil.getColors, so the status bar and
     * the toolbar background share one colour.
     */
    fun setImmersionBar(toolbar: Toolbar, barsColor: Int) {
        mImmersionBar!!.titleBar(toolbar).fullScreen(false).statusBarDarkFont(true, 0.2f)
                .statusBarColor(barsColor).navigationBarColor(R.color.title_bg).init()
        toolbar.setBackgroundColor(AppUtil.getColors(barsColor))
    }

    /**
     * Unlike the one-argument overload, this leaves the status bar font and colour alone and only
     * colours the toolbar background.
     */
    fun setTitleToober(toolbar: MyTitleView, barsColor: Int) {
        if (toolbar.getToobles() != null) {
            mImmersionBar!!.titleBar(toolbar.getToobles()).fullScreen(false).navigationBarColor(R.color.title_bg).init()
            toolbar.getToobles().setBackgroundColor(AppUtil.getColors(barsColor))
        }
    }

    /**
     * barColor applies barsColor to the status and navigation bars together; a null toolbar makes
     * this call do nothing.
     */
    fun setTitleToober(toolbar: Toolbar?, barsColor: Int) {
        if (toolbar != null) {
            mImmersionBar!!.titleBar(toolbar).fullScreen(false).barColor(barsColor).init()
            toolbar.setBackgroundColor(AppUtil.getColors(barsColor))
        }
    }

    fun getSystemModel(): String {
        return Build.MODEL
    }

    fun getDeviceBrand(): String {
        return Build.BRAND
    }

    fun getIphoneMIEI(): String {
        return AppUtil.getMIEI()
    }

    fun showToast(msg: String) {
        AppUtil.showToast(msg)
    }

    /**
     * Reads the versionCode of this app's own package; 0 is returned when the package lookup
     * throws NameNotFoundException.
     */
    fun getVerCode(): Int {
        var versionCode = 0

        try {
            val pm = mContext?.getPackageManager()
            val pi = pm?.getPackageInfo(mContext?.getPackageName() ?: null, 0)
            versionCode = pi!!.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionCode
    }

    /**
     * Works the same way as getVerCode, but the fallback is an empty string.
     */
    fun getVerName(): String {
        var versionName = ""

        try {
            val pm = mContext?.getPackageManager()
            val pi = pm?.getPackageInfo(mContext?.getPackageName() ?: null, 0)
            versionName = pi!!.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return versionName
    }

    protected abstract fun getLayoutId(): Int

    /**
     * getContextName("android.content.Intent@2f40373")="android.content.Intent"
     */
    fun getContextName(contextString: String): String {
        // Worked example: in "android.content.Intent@2f40373" the '@' is at index 22, so the
        // substring is "@2f40373", and removing it leaves "android.content.Intent". A string
        // without '@' makes indexOf return -1, and substring then throws.
        val appString = contextString.substring(contextString.indexOf("@", 0, false))
        return contextString.replace(appString, "", false)
    }

    /**
     * getClassName("android.content.Intent@2f40373")=Intent.class
     */
    fun getClassName(contextString: String): Class<*>? {
        // The name is stripped as in getContextName and passed to Class.forName; null is returned
        // when no such class is found.
        val appString = contextString.substring(contextString.indexOf("@", 0, false))
        val className = contextString.replace(appString, "", false)
        var cls: Class<*>? = null
        try {
            cls = Class.forName(className)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }

        return cls
    }


    /**结束app*/
    fun finshApp() {
        // Closing the app is handed entirely to StorageActivityFinsh's exit.
        StorageActivityFinsh.getInstance().exit()
    }

    abstract fun onHandlerMessages(message: Message, mContext: Context)

    protected abstract fun initView()
    protected abstract fun viewClick()
    /**
     * 关闭软盘
     * @param view
     */
    fun closeKeyBoard(view: View) {
        AppUtil.hidesoftInput(view)
    }

    /**
     * Each read builds a new DbUserData keyed by DbUtil.dbkey and parses the stored JSON; null is
     * returned for an empty value or for any exception.
     */
    val userInfo: UserInfoBean? get() {
        var userInfoBean: UserInfoBean? = null
        try {
            val dbUserData = DbUserData(DbUtil.dbkey)
            var value: String? = dbUserData.getUserData()
            if (StringUtil.isEmpty(value)) {
                return null
            }
            userInfoBean = Gson().fromJson(value, UserInfoBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return userInfoBean
    }

    /**
     * Returns null when the stored value is empty, when parsing fails, or when loginUserToken is
     * empty; otherwise it returns the token.
     */
    fun getTokenId(): String? {
        var tokenId: String? = null
        try {
            var dbUserData = DbUserData(DbUtil.dbkey)
            var value: String? = dbUserData.getUserData()
            if (StringUtil.isEmpty(value)) {
                return null
            }
            var mUserInfoBean: UserInfoBean? = Gson().fromJson(value, UserInfoBean::class.java)
            if (mUserInfoBean != null) {
                if (!StringUtil.isEmpty(mUserInfoBean?.loginUserToken)) {
                    tokenId = mUserInfoBean?.loginUserToken
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return tokenId
    }


    /**
     * Stores the string as given; userInfo and getTokenId expect it to be UserInfoBean JSON.
     * Exceptions are printed and swallowed.
     */
    fun setUserInfo(value: String) {
        try {
            val dbUserData = DbUserData(DbUtil.dbkey)
            dbUserData.setUserData(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The listener goes into the shared onDialog field, not into the message. MyThread reads the
     * field only when it handles code 0, so a second call before then replaces the first listener.
     */
    fun showDialog(str: String, onDialog: OnDialog?) {
        if (mContext == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }

        // handler is created on MyThread, which onViewCreated waits for; it is null again once
        // the view is destroyed, and a request made then is dropped without any message.
        if (handler != null) {
            this.onDialog = onDialog
            val msg = handler!!.obtainMessage(0)
            msg.obj = str
            handler!!.sendMessageDelayed(msg, 0)
        }
    }

    /**
     * Posts code 1 with a DialogBean that holds only the title, so the button texts are whatever
     * DialogBean has by default.
     */
    fun showCheckDialog(str: String, onCheckDialog: OnCheckDialog) {
        if (mContext == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }
        if (handler != null) {
            this.onCheckDialog = onCheckDialog
            val dialogBean: DialogBean = DialogBean()
            dialogBean.setTitle(str)
            val msg = handler!!.obtainMessage(1)
            msg.obj = dialogBean
            handler!!.sendMessageDelayed(msg, 0)
        }
    }

    /**
     * Like the title-only overload, but both button texts are carried in the DialogBean.
     */
    fun showCheckDialog(str: String, leftBtnText: String, rightBtnText: String, onCheckDialog: OnCheckDialog) {
        if (mContext == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }

        if (handler != null) {
            this.onCheckDialog = onCheckDialog
            val dialogBean: DialogBean = DialogBean()
            dialogBean.setTitle(str)
            dialogBean.setLeftBtnText(leftBtnText)
            dialogBean.setRightBtnText(rightBtnText)
            val msg = handler!!.obtainMessage(1)
            msg.obj = dialogBean
            handler!!.sendMessageDelayed(msg, 0)
        }
    }

    /**
     * 显示回旋动画
     */
    fun showRevolveDialog(str: String) {
        // Posts code 2 with the text to show in the loading dialog.
        if (mContext == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }

        if (handler != null) {
            val msg = handler!!.obtainMessage(2)
            msg.obj = str
            handler!!.sendMessageDelayed(msg, 0)
        }
    }

    /**
     * 关闭回旋对话框
     */
    fun dismissRevolveDialog() {
        // Posts code 3, which carries no payload.
        if (mContext == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }

        if (handler != null) {
            val msg = handler!!.obtainMessage(3)
            handler!!.sendMessageDelayed(msg, 0)
        }
    }

    /**
     * 数据加载
     */
    protected open fun loadData() {
    }

    /**
     * 懒加载
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A visible hint loads only after setup has run. Any other call clears isInit, so once the
        // fragment has been hidden, loadData does not run again until onViewCreated sets isInit
        // again.
        if (isVisibleToUser && isInit) {
            loadData()
        } else {
            isInit = false
        }
    }

    protected fun onFragmentVisibleChange(isVisible: Boolean) {}

    override fun onPause() {

        super.onPause()
    }

    override fun onResume() {
        // Each resume posts 0 under the tag "SetThemStyle", before super.onResume.
        EventBus.getDefault().post(0, "SetThemStyle")
        super.onResume()
    }


    override fun onDestroyView() {
        // mSubscription is unsubscribed here if it was set; nothing in this class assigns it.
        mSubscription?.unsubscribe()
        EventBus.getDefault().unregister(this)
        // Code 4 is sent before handler is cleared; it is the only code that ends MyThread's loop.
        handler?.let { it.sendMessageDelayed(it.obtainMessage(4), 0) }
        handler = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        try {
            // Releases the ImmersionBar; any exception from destroy is ignored so that
            // super.onDestroy still runs.
            if (mImmersionBar != null) {
                mImmersionBar?.destroy()
            }
        } catch (e: Exception) {

        }
        super.onDestroy()
    }

    /**
     * A subclass can keep an Rx subscription here so that onDestroyView unsubscribes it.
     */
    var mSubscription: Subscription? = null

    /**
     * Runs its own Looper, and dialog requests are handled on this thread through handler. Codes:
     * 0 confirm dialog, 1 two-button dialog, 2 show loading dialog, 3 dismiss it, 4 dismiss both
     * dialogs and end the loop.
     */
    inner class MyThread : Runnable, HandlerHelper.OnHandlerMessageContext {
        override fun run() {
            //在该线程内创建handler，则该handler就绑定当前线程
            Looper.prepare()
            // HandlerHelper gets this object as its callback, so the onMessage below handles every
            // dialog code.
            handler = HandlerHelper(mContext, this)
            // Releases onViewCreated, which is blocked in await; after this, the thread only
            // processes messages.
            handlerReady.countDown()
            Looper.loop()
        }

        override fun onMessage(msg: Message, mContext: Context) {

            when (msg.what) {
                0 -> {
                    // Any open AllDialog is dismissed before it is replaced, so only one AllDialog
                    // is held at a time.
                    if (allDialog != null) {
                        if (allDialog!!.builder != null) {
                            allDialog!!.dismissDialog()
                        }
                    }
                    allDialog = AllDialog()
                    // The payload is the String that showDialog posted with code 0.
                    var str = msg.obj as String
                    allDialog!!.confirm_dialog(mContext, str, onDialog)
                }

                1 -> {
                    if (allDialog != null) {
                        if (allDialog!!.builder != null) {
                            allDialog!!.dismissDialog()
                        }
                    }
                    allDialog = AllDialog()
                    val dialogBean: DialogBean = msg.obj as DialogBean
                    allDialog!!.common_dialog(mContext,
                            dialogBean.getTitle(),
                            dialogBean.getLeftBtnText(),
                            dialogBean.getRightBtnText(),
                            onCheckDialog)
                }

                2 -> {
                    val str = msg.obj as String
                    // An existing LoadDialog is reused, and its text is set only when it is
                    // created. For example, showRevolveDialog("A") and then showRevolveDialog("B")
                    // with no dismiss in between still shows "A".
                    if (mProgressDialog == null) {
                        mProgressDialog = LoadDialog(mContext, str)
                    }
                    mProgressDialog!!.show()
                    mProgressDialog!!.setCanceledOnTouchOutside(true)
                    // setCancelable(false) runs last, so neither back nor an outside touch closes
                    // the dialog. In the other order, setCanceledOnTouchOutside(true) would make
                    // the dialog cancelable again.
                    mProgressDialog!!.setCancelable(false)
                }

                3 -> {
                    if (mProgressDialog != null) {
                        mProgressDialog!!.dismiss()
                    }
                    // Clearing the field lets the next code 2 build a fresh LoadDialog with its
                    // own text.
                    mProgressDialog = null
                }

                4 -> {
                    // Both dismissals are inside the try, so an exception from either one still
                    // lets the fields be cleared and the Looper quit.
                    try {
                        if (allDialog != null) {
                            if (allDialog!!.builder != null) {
                                allDialog!!.dismissDialog()
                            }
                        }
                        if (mProgressDialog != null) {
                            mProgressDialog!!.dismiss()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    allDialog = null
                    mProgressDialog = null
                    // Quitting makes Looper.loop return in run, so the thread ends.
                    Looper.myLooper()?.quit()
                }
            }
        }
    }

}
