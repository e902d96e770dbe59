/*
 * Gathers device info, toast and keyboard helpers, and user info saved in DbUserData as Gson JSON.
 * It also shows dialogs through messages posted to a handler thread of its own. initBulid keeps a
 * single instance. Its context constructor starts the thread and waits until handlerHelper exists.
 * The show and dismiss methods post codes 0 to 3, which MyThread.onMessage uses to replace the
 * confirm or choice dialog, or to show or clear the loading dialog. Callbacks are kept in fields
 * before posting, so a newer call's callback also applies to an earlier message still waiting in
 * the queue.
 */
package com.solrirel.basemodule.base

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Looper
import android.os.Message
import android.view.View
import java.util.concurrent.CountDownLatch

import com.google.gson.Gson
import com.solrirel.basemodule.bean.UserInfoBean
import com.solrirel.basemodule.db.DbUtil
import com.solrirel.basemodule.db.db_util.DbUserData
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.HandlerHelper
import com.solrirel.basemodule.util.LogUtil
import com.solrirel.basemodule.util.StorageActivityFinsh
import com.solrirel.basemodule.util.StringUtil
import com.solrirel.basemodule.view.bean.DialogBean
import com.solrirel.basemodule.view.dialog.AllDialog
import com.solrirel.basemodule.view.dialog.LoadDialog
import com.solrirel.basemodule.view.listener.OnCheckDialog
import com.solrirel.basemodule.view.listener.OnDialog

/**
 * BaseUtil:
 * 普通工具类集合
 */
class BaseUtil {

    /**
     * Shared by getUserInfo and getTokenId to parse the stored JSON.
     */
    val gson = Gson()
    var mContext: Context? = null
    var mThread: Thread? = null
    @Volatile
    var handlerHelper: HandlerHelper? = null
    /**
     * Released once by MyThread.run after handlerHelper is assigned; the context constructor
     * blocks on it.
     */
    private val handlerReady = CountDownLatch(1)
    /**
     * Keeps the confirm or choice dialog on screen so the next code 0 or 1 message can dismiss it
     * first.
     */
    var allDialog: AllDialog? = null
    //dialog回调
    var onDialog: OnDialog? = null
    //dialog回调
    var onCheckDialog: OnCheckDialog? = null
    //加载对话框
    var mProgressDialog: LoadDialog? = null

    companion object {

        /**
         * Null until the first initBulid call; instances made directly with a constructor are not
         * stored here.
         */
        private var baseUtil: BaseUtil? = null

        /**
         * The latest call's context is used. Later calls return the same instance with the context
         * they pass.
         */
        fun initBulid(context: Context): BaseUtil {
            // The first call runs the context constructor, which starts the handler thread; later
            // calls only swap mContext, which onMessage reads when it builds the next dialog.
            if (baseUtil == null) baseUtil = BaseUtil(context) else baseUtil!!.mContext = context
            return baseUtil!!
        }

    }

    constructor(context: Context) {
        this.mContext = context
        // The handler thread starts here. The constructor waits until its run() assigns
        // handlerHelper, so the dialog methods below can post right away.
        this.mThread = Thread(MyThread())
        mThread!!.start()
        // Without this wait handlerHelper could still be null, and the show methods would drop
        // their messages without notice.
        handlerReady.await()
    }

    /**
     * Starts no thread, so handlerHelper stays null and every dialog method returns without
     * posting.
     */
    constructor()

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    fun getSystemModel(): String {
        return Build.MODEL
    }

    /**
     * 手机品牌
     *
     * @return 手机品牌
     */
    fun getDeviceBrand(): String {
        return Build.BRAND
    }

    /**
     * 手机Id
     *
     * @return 手机Id
     */
    fun getIphoneMIEI(): String {
        return AppUtil.getMIEI()
    }

    /**
     * toast
     *
     * @param msg msg
     */
    fun showToast(msg: String) {
        AppUtil.showToast(msg)
    }

    fun dismissClavier(view: View){
        AppUtil.hidesoftInput(view)
    }



    /**
     * 存储用户信息
     *
     * @param value json
     */
    fun setUserInfo(value: String) {
        try {
            // Write errors are printed and swallowed, so callers get no sign of failure.
            val dbUserData = DbUserData(DbUtil.dbkey)
            dbUserData.setUserData(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    fun getUserInfo(): UserInfoBean? {
        var userInfoBean: UserInfoBean? = null
        try {
            val dbUserData = DbUserData(DbUtil.dbkey)
            val userData = dbUserData.userData
            // Empty stored data returns null before Gson runs; a parse exception also ends in null
            // through the catch.
            if (StringUtil.isEmpty(userData)) {
                return null
            }
            userInfoBean = gson.fromJson(userData, UserInfoBean::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return userInfoBean
    }


    /**
     * 弹框
     *
     * @param str
     */
    fun showDialog(str: String, onDialog: OnDialog?) {
        // Each dialog method needs a context and an existing handler; if either is missing,
        // nothing is queued.
        if (mContext == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }
        if (handlerHelper != null) {
            // onMessage reads this field, not the message, so two calls before handling make both
            // dialogs use the second callback.
            this.onDialog = onDialog
            val msg1 = handlerHelper!!.obtainMessage()
            msg1.what = 0
            msg1.obj = str
            // A zero delay queues the message behind any pending ones, so show and dismiss calls
            // are handled in call order.
            handlerHelper!!.sendMessageDelayed(msg1, 0L)
        }
    }

    fun showCheckDialog(str: String, onCheckDialog: OnCheckDialog) {
        if (mContext == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }
        if (handlerHelper != null) {
            this.onCheckDialog = onCheckDialog
            // In this overload the button texts keep whatever values DialogBean starts with.
            val dialog = DialogBean()
            dialog.title = str
            val msg1 = handlerHelper!!.obtainMessage()
            msg1.what = 1
            msg1.obj = dialog
            handlerHelper!!.sendMessageDelayed(msg1, 0L)
        }
    }

    fun showCheckDialog(str: String, leftBtnText: String, rightBtnText: String, onCheckDialog: OnCheckDialog) {
        if (mContext == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }
        if (handlerHelper != null) {
            this.onCheckDialog = onCheckDialog
            val dialog = DialogBean()
            dialog.title = str
            dialog.leftBtnText = leftBtnText
            dialog.rightBtnText = rightBtnText
            val msg1 = handlerHelper!!.obtainMessage()
            msg1.what = 1
            msg1.obj = dialog
            handlerHelper!!.sendMessageDelayed(msg1, 0L)
        }
    }

    /**
     * The loading dialog takes no callback; only the text travels in msg.obj.
     */
    fun showRevolveDialog(str: String) {
        if (mContext == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }
        if (handlerHelper != null) {
            val msg1 = handlerHelper!!.obtainMessage()
            msg1.what = 2
            msg1.obj = str
            handlerHelper!!.sendMessageDelayed(msg1, 0L)
        }
    }

    fun dismissRevolveDialog() {
        if (mContext == null) {
            LogUtil.w("_________ Context为空，请检查！_________")
            return
        }
        if (handlerHelper != null) {
            val msg1 = handlerHelper!!.obtainMessage()
            msg1.what = 3
            // Code 3 carries no obj; onMessage dismisses and clears mProgressDialog, so the next
            // code 2 builds a fresh LoadDialog.
            handlerHelper!!.sendMessageDelayed(msg1, 0L)
        }
    }

    /**
     * 获取token
     *
     * @return token
     */
    fun getTokenId(): String? {
        var tokenId: String? = null
        try {
            val dbUserData = DbUserData(DbUtil.dbkey)
            val userData = dbUserData.userData
            if (StringUtil.isEmpty(userData)) {
                return null
            }
            val userInfoBean = gson.fromJson(userData, UserInfoBean::class.java)
            // A token is returned only when the JSON parses to a non-null bean with a non-empty
            // loginUserToken; otherwise the result is null.
            if (userInfoBean != null) if (!StringUtil.isEmpty(userInfoBean.loginUserToken)) {
                tokenId = userInfoBean.loginUserToken
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return tokenId
    }

    /**
     * 隐藏键盘
     */
    fun closeKeyBoard(view: View) {
        AppUtil.hidesoftInput(view)
    }

    //结束当前Activity
    fun finshActivity() {
        (mContext as Activity?)?.finish()
    }

    //结束APP
    fun finshApp() {
        StorageActivityFinsh.getInstance().exit()
    }

    inner class MyThread : Runnable, HandlerHelper.OnHandlerMessageContext {
        /**
         * Looper.prepare gives this thread a message queue before the helper is built; Looper.loop
         * then blocks and processes posted messages for the life of the thread.
         */
        override fun run() {
            Looper.prepare()
            handlerHelper = HandlerHelper(mContext, this)
            handlerReady.countDown()
            Looper.loop()
        }

        override fun onMessage(msg: Message, mContext: Context) {
            // Prefers the context last set through initBulid over the one the helper was built
            // with.
            val context = this@BaseUtil.mContext ?: mContext
            when (msg.what) {
                0 -> {
                    // A non-null builder counts as a dialog still set up, so it is dismissed
                    // before a new AllDialog replaces it; codes 0 and 1 share allDialog, so either
                    // kind replaces the other.
                    if (allDialog != null && allDialog!!.builder != null) {
                        allDialog!!.dismissDialog()
                    }
                    allDialog = AllDialog()
                    allDialog!!.confirm_dialog(context, msg.obj as String, onDialog)
                }
                1 -> {
                    if (allDialog != null && allDialog!!.builder != null) {
                        allDialog!!.dismissDialog()
                    }
                    allDialog = AllDialog()
                    allDialog!!.common_dialog(context, (msg.obj as DialogBean).title, (msg.obj as DialogBean).leftBtnText, (msg.obj as DialogBean).rightBtnText, onCheckDialog)
                }
                2 -> {
                    val message = msg.obj as String
                    // An existing LoadDialog is reused, so a second code 2 before any code 3 shows
                    // the first message text again.
                    if (mProgressDialog == null) {
                        mProgressDialog = LoadDialog(context, message)
                    }
                    mProgressDialog!!.show()
                    mProgressDialog!!.setCanceledOnTouchOutside(true)
                    mProgressDialog!!.setCancelable(false)
                }
                3 -> {
                    if (mProgressDialog != null) {
                        mProgressDialog!!.dismiss()
                    }
                    mProgressDialog = null
                }
            }
        }
    }

}
