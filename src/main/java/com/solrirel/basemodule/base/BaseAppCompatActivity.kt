/*
 * Base activity that fixes the order of setup and teardown for the screens built on it. onCreate
 * sets the layout, registers with StorageActivityFinsh, and builds the handler and the dialog
 * helper before it calls the subclass hooks, so initView and viewClick can already post messages
 * and show dialogs. onResume and onPause add the activity to the shown set and take it out again.
 * onDestroy releases the status-bar helper, drops pending messages, quits the looper behind the
 * dialog helper's handler and unregisters the activity, all before the platform teardown.
 */
package com.solrirel.basemodule.base

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar

import com.google.gson.Gson
import com.gyf.barlibrary.ImmersionBar
import com.solrirel.basemodule.bean.UserInfoBean
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.HandlerHelper
import com.solrirel.basemodule.util.StorageActivityFinsh
import com.solrirel.basemodule.view.listener.OnDialog

/**
 * BaseActivity's contract on an AppCompatActivity: subclasses supply getLayoutId(), initView(),
 * viewClick() and onHandlerMessage(); onCreate() sets the content view and then calls initView()
 * and viewClick(). Dialogs go through a BaseUtil bound to this activity, the stored user through
 * AppUtil.
 */
abstract class BaseAppCompatActivity : AppCompatActivity() {

    var mContext: Context? = this

    val gson: Gson = Gson()

    /**
     * Created in onCreate() on the calling thread; forwards every message to onHandlerMessage().
     */
    var handlerHelper: HandlerHelper? = null

    var mImmersionBar: ImmersionBar? = null

    private var baseUtil: BaseUtil? = null

    /**
     * Fetched through AppUtil on every access; the activity keeps no copy, so a change to the
     * stored user shows up on the next read.
     */
    val userInfo: UserInfoBean?
        get() = AppUtil.getUserInfo()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        StorageActivityFinsh.getInstance().addActivity(this)
        // Messages reach onHandlerMessage together with the context that HandlerHelper passes in.
        handlerHelper = HandlerHelper(this,
                object : HandlerHelper.OnHandlerMessageContext {
                    override fun onMessage(message: Message, mContext: Context) {
                        onHandlerMessage(message, mContext)
                    }
                })
        baseUtil = BaseUtil(this)
        initView()
        viewClick()
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView()

    protected abstract fun viewClick()

    abstract fun onHandlerMessage(message: Message, mContext: Context)

    /**
     * Immersive status bar over the toolbar, both in the colour resource barsColor.
     */
    fun setTitleToobers(toolbar: Toolbar?, barsColor: Int) {
        if (toolbar != null) {
            // The ImmersionBar is created on the first call and reused after that; a null toolbar
            // leaves the bars untouched.
            if (mImmersionBar == null)
                mImmersionBar = ImmersionBar.with(this)
            mImmersionBar!!.titleBar(toolbar).fullScreen(false).barColor(barsColor).init()
            // barsColor is a colour resource id, which AppUtil turns into a colour value for the
            // toolbar background.
            toolbar.setBackgroundColor(AppUtil.getColors(barsColor))
        }
    }

    fun showToast(msg: String) {
        AppUtil.showToast(msg)
    }

    fun showDialog(str: String, onDialog: OnDialog?) {
        // Does nothing while baseUtil is null, that is, before onCreate has run.
        baseUtil?.showDialog(str, onDialog)
    }

    fun showRevolveDialog(str: String) {
        baseUtil?.showRevolveDialog(str)
    }

    fun dismissRevolveDialog() {
        baseUtil?.dismissRevolveDialog()
    }

    fun finshActivity() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Pairs with removeShowActivity in onPause, so the activity counts as shown only between
        // resume and pause.
        StorageActivityFinsh.getInstance().addShowActivity(this)
    }

    override fun onPause() {
        super.onPause()
        StorageActivityFinsh.getInstance().removeShowActivity(this)
    }

    override fun onDestroy() {
        if (mImmersionBar != null)
            mImmersionBar!!.destroy()
        if (handlerHelper != null)
            // A null token clears every pending message and callback, so nothing reaches
            // onHandlerMessage after the activity is destroyed.
            handlerHelper!!.removeCallbacksAndMessages(null)
        handlerHelper = null
        baseUtil?.handlerHelper?.looper?.quit()
        // Unregistered after the handlers are released and before super.onDestroy().
        StorageActivityFinsh.getInstance().exitActivity(this)
        super.onDestroy()
    }
}
