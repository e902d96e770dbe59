/*
 * Lets the user reset or change a password using an SMS verification code. The title is chosen
 * from the int extra under Api.intent_Activity, matched against FORGETPWS_CODE or
 * CHANGEPASSWORD_CODE. send_code_btn asks SendCodePersonage to send a code. On success the
 * activity runs a 60-second countdown through handler messages whose `what` is 0. send_btn passes
 * the trimmed phone, code and both new-password entries to ForgetPwsPersonage. The activity is the
 * listener for both requests, and each callback closes the revolve dialog opened by the click
 * before it shows the result or the error.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Message
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.listener.ForgetPwsListener
import com.brarerio.yikao.listener.SendCodeListener
import com.brarerio.yikao.personage.ForgetPwsPersonage
import com.brarerio.yikao.personage.SendCodePersonage
import com.brarerio.yikao.util.Api
import com.gyf.barlibrary.ImmersionBar
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.view.listener.OnDialog
import kotlinx.android.synthetic.main.activity_forget_pws.*

class ForgetPwsActivity : BaseActivity(), ForgetPwsListener, SendCodeListener {
    val forgetPwsPersonage = ForgetPwsPersonage()
    val sendCodePersonage = SendCodePersonage()
    // Seconds left before another code can be requested. It is set to 60 when a code is sent and
    // again when the countdown ends.
    var times: Int = 60

    override fun getLayoutId(): Int {
        return R.layout.activity_forget_pws
    }

    override fun initView() {
        ImmersionBar.with(this).keyboardEnable(true).init()
        val extras = this.intent.extras
        if (extras != null) {
            val activityTag = extras.getInt(Api.intent_Activity)
            // A tag that matches neither constant, or missing extras, leaves the title text
            // unchanged.
            when (activityTag) {
                ForgetPwsListener.FORGETPWS_CODE -> {
                    title_view.setTitleText(resources.getString(R.string.find_pws_text))
                }
                ForgetPwsListener.CHANGEPASSWORD_CODE -> {
                    title_view.setTitleText(resources.getString(R.string.change_password))
                }
            }
        }
        setTitleToober(title_view)
        title_view.setLeftView(R.mipmap.ic_back)
    }

    override fun viewClick() {

        // Tapping the background layout closes the soft keyboard.
        forget_pws_layouts.setOnClickListener {
            closeKeyBoard(it!!)
        }
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                finshActivity()
            }

        })
        ClickUtil.fastClick(send_btn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                // No checks are made here. The raw trimmed field values, including both password
                // entries, go straight to ForgetPwsPersonage.
                showRevolveDialog("修改中...")
                forgetPwsPersonage.sendForgetPwsInfo(
                    phone_edit.text.toString().trim(),
                    code_edit.text.toString().trim(),
                    new_pws_edit1.text.toString().trim(),
                    new_pws_edit2.text.toString().trim(),
                    this@ForgetPwsActivity
                )
            }

        })
        ClickUtil.fastClick(send_code_btn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                showRevolveDialog("发送短信中...")
                sendCodePersonage.sendCode(phone_edit.text.toString().trim(), this@ForgetPwsActivity)
            }

        })
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {
        // Each `what`-0 message shows the remaining seconds, decrements `times` and posts the next
        // message after 1000 ms. Starting from 60, the button reads 60s, 59s … 1s, and the message
        // after 1s restores it.
        if (message.what == 0) {
            if (times > 0) {
                // The button stays unclickable for the whole countdown, so a second code cannot be
                // requested until it ends.
                send_code_btn.isClickable = false
                send_code_btn.text = "${times}s"
                times--
                handlerHelper?.sendEmptyMessageDelayed(0, 1000)
            } else {
                // Countdown finished: `times` goes back to 60 and the button gets its default
                // label and becomes clickable again.
                times = 60
                send_code_btn.isClickable = true
                send_code_btn.text = resources.getString(R.string.get_verification_code)
            }

        }
    }

    override fun onForgetPwsSuccess(datas: String?) {
        dismissRevolveDialog()
        // The screen closes only once the user dismisses the success dialog.
        showDialog("密码重置成功", object : OnDialog {
            override fun onDialogDismiss() {
                finshActivity()
            }

        })
    }

    override fun onForgetPwsFailure(code: Int, msg: String?) {
        dismissRevolveDialog()
        // msg is forced non-null, so the failure callback must supply a message.
        showDialog(msg!!, null)
    }

    override fun onSendCodeSuccess(datas: String?) {
        dismissRevolveDialog()
        // Resetting before the first message makes the count restart at 60, even if an earlier
        // countdown left it lower.
        times = 60
        // Sent with no delay, so the button shows "60s" right away.
        handlerHelper?.sendEmptyMessage(0)
    }

    override fun onSendCodeFailure(code: Int, msg: String?) {
        dismissRevolveDialog()
        showDialog(msg!!, null)
    }

}
