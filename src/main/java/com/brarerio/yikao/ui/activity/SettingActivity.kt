/*
 * Settings screen that opens the profile and change-password pages, runs an app upgrade check,
 * clears cached data and logs out. The cache size label is filled by posting message 0 to
 * handlerHelper. onHandlerMessage answers that message by reading
 * DataCleanManager.getTotalCacheSize into clear_cache_code. The message is posted once in initView
 * and again after each cache clear.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.listener.ForgetPwsListener
import com.brarerio.yikao.util.Api
import com.brarerio.yikao.util.DataCleanManager
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import com.tencent.bugly.beta.Beta
import kotlinx.android.synthetic.main.activity_setting.*

/**
 * 设置
 */
class SettingActivity :BaseActivity(){

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        setTitleToober(title_view)
        title_view.setLeftView(R.mipmap.ic_back)
        title_view.setTitleText(resources.getString(R.string.setting_text))

        version_information_code.setText(verName)
        new_message_notification_check.visibility = View.GONE
        // Shows the current cache size as soon as the screen opens.
        handlerHelper?.sendEmptyMessage(0)

    }

    override fun viewClick() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                finshActivity()
            }
        })

        //个人资料
        ClickUtil.fastClick(personal_information_btn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                // With no userInfo, the user goes to LoginActivity and the profile page is not
                // opened. The password entry below follows the same rule.
                if (userInfo == null){
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext,PersonalInfoActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        //修改密码
        ClickUtil.fastClick(change_password_btn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                if (userInfo == null){
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext,ForgetPwsActivity::class.java)
                // ForgetPwsActivity is opened with ForgetPwsListener.CHANGEPASSWORD_CODE as the
                // Api.intent_Activity extra.
                mIntent?.putExtra(Api.intent_Activity,ForgetPwsListener.CHANGEPASSWORD_CODE)
                startActivityIntent(mIntent!!)
            }
        })
        //新消息通知
        ClickUtil.fastClick(new_message_notification_check, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
            }
        })


        ClickUtil.fastClick(version_btn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                // Asks the Bugly Beta library to check whether a newer app version is available.
                Beta.checkUpgrade()
            }
        })
        ClickUtil.fastClick(clear_cache_btn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                showRevolveDialog("清除中···")
                // clearAllCache is called directly inside the click handler, so the dialog is
                // dismissed only after it returns. The message that follows then redraws the size
                // label.
                DataCleanManager.clearAllCache(mContext!!)
                dismissRevolveDialog()
                handlerHelper?.sendEmptyMessage(0)
            }
        })


        ClickUtil.fastClick(drop_out_btn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                // Logout checks tokenId, not userInfo. With no token, it only shows a toast.
                if (tokenId == null){
                    showToast(resources.getString(R.string.please_log_in_first))
                    return
                }
                // Logout overwrites the saved user info and closes this screen without opening a
                // login page.
                setUserInfo("")
                finshActivity()
            }
        })
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {
        if (message.what == 0){
            val cacheSize: String? = DataCleanManager.getTotalCacheSize(mContext)
            // If the size comes back null, the label keeps its previous text.
            cacheSize?.let { clear_cache_code.setText(it) }
        }
    }


}
