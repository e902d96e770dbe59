/*
 * Login screen that sends the trimmed phone and password through LoginPersonage and closes itself
 * once login succeeds. While the request runs, a spinner dialog stays open. The dialog is
 * dismissed in either callback, and on failure the returned message is shown in a dialog. Other
 * buttons open registration or password recovery. Each tap also hides the soft keyboard first.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.listener.ForgetPwsListener
import com.brarerio.yikao.listener.LoginListener
import com.brarerio.yikao.personage.LoginPersonage
import com.brarerio.yikao.util.Api
import com.gyf.barlibrary.ImmersionBar
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import kotlinx.android.synthetic.main.activity_login.*

/**
 * 登录页面
 */
class LoginActivity : BaseActivity(), LoginListener {


    // Receives this activity as its LoginListener, so results arrive in onLoginSuccess or
    // onLoginFailure.
    val loginPersonage = LoginPersonage()
    override fun initView() {
        // Enables ImmersionBar's keyboard handling so the input fields stay usable while the soft
        // keyboard is up.
        ImmersionBar.with(this).keyboardEnable(true).init()
        this.setTitleToober(title_view)
        title_view.setTitleText(resources.getString(R.string.login_text))
        title_view.setLeftView(R.mipmap.ic_back)
    }

    override fun viewClick() {
        //关闭软键盘
        login_layouts.setOnClickListener {
            closeKeyBoard(it!!)
        }
        //返回
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                closeKeyBoard(view!!)
                finshActivity()
            }
        })
        //登录
        ClickUtil.fastClick(login_btn, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                closeKeyBoard(view!!)
                showRevolveDialog("登录中...")
                // Surrounding spaces are trimmed from both fields before sending.
                loginPersonage.sendLoginInfo(phone_edit.text.toString().trim(),pws_edit.text.toString().trim(),this@LoginActivity)
            }
        })
        //注册
        ClickUtil.fastClick(register_btn, object :ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                closeKeyBoard(view!!)
                mIntent = Intent(mContext,RegisterActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        //忘记密码
        ClickUtil.fastClick(find_pws_btn, object :ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                closeKeyBoard(view!!)
                mIntent = Intent(mContext,ForgetPwsActivity::class.java)
                // Tells ForgetPwsActivity it was opened for forgotten-password recovery, using the
                // FORGETPWS_CODE value.
                mIntent?.putExtra(Api.intent_Activity,ForgetPwsListener.FORGETPWS_CODE)
                startActivityIntent(mIntent!!)
            }
        })
    }

    override fun onLoginSuccess(datas: String?) {
        dismissRevolveDialog()
        // Returns to the page that opened login; the datas payload is not read here.
        finshActivity()
    }

    override fun onLoginFailure(code: Int, msg: String?) {
        dismissRevolveDialog()
        // Shows the failure message in a dialog with no follow-up action.
        showDialog(msg!!,null)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }
}
