/*
 * Drives the registration screen: the user enters phone, SMS code and password and may scan a
 * teacher, and the inputs go to RegisterPersonage and SendCodePersonage, which answer through this
 * activity's listener callbacks. Handler message 0 runs the resend countdown on the code button
 * and message 1 shows the chosen teacher. Teacher data arrives by an event-bus subscription and is
 * handed on to the handler.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.design.widget.TextInputEditText
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.brarerio.yikao.R
import com.brarerio.yikao.listener.RegisterListener
import com.brarerio.yikao.listener.SendCodeListener
import com.brarerio.yikao.personage.RegisterPersonage
import com.brarerio.yikao.personage.SendCodePersonage
import com.gyf.barlibrary.ImmersionBar
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.bean.UserInfoBean
import com.solrirel.basemodule.listener.EventBusMsgListener
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.StorageActivityFinsh
import com.solrirel.basemodule.view.MyTitleView

import org.simple.eventbus.Subscriber

/**
 * 注册界面
 */
class RegisterActivity : BaseActivity(), RegisterListener, SendCodeListener,
    EventBusMsgListener<UserInfoBean.TeacherInfo> {
    /**
     * 教师信息
     */
    var tecacherInfoBean: UserInfoBean.TeacherInfo? =null
    /**
     * Teacher ID sent with the registration; it stays 0 unless a non-null teacher arrives through
     * onEventBusMessage.
     */
    var teachId=0

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    /**
     * Sets up the immersive status bar with keyboard support, then gives the title bar the
     * register title and a back icon.
     */
    override fun initView() {
        ImmersionBar.with(this)
            .keyboardEnable(true)
            .init()
        setTitleToober(findViewById(R.id.title_view) as MyTitleView)
        (findViewById(R.id.title_view) as MyTitleView).setTitleText(resources.getString(R.string.register_text))
        (findViewById(R.id.title_view) as MyTitleView).setLeftView(R.mipmap.ic_back)
    }

    val registerPersonage = RegisterPersonage()
    val sendCodePersonage = SendCodePersonage()


    /**
     * Seconds left in the resend countdown; message 0 shows it on the code button and counts it
     * down, and it goes back to 60 when a code is sent and when the countdown ends.
     */
    var times = 60

    /**
     * The back, register, send-code and scan buttons go through ClickUtil.fastClick, while tapping
     * the background layout only hides the keyboard.
     */
    override fun viewClick() {
        (findViewById(R.id.register_layouts) as LinearLayout).setOnClickListener {
            closeKeyBoard(it)
        }
        ClickUtil.fastClick((findViewById(R.id.title_view) as MyTitleView).leftBtn, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                closeKeyBoard(view)
                finshActivity()
            }
        })
        ClickUtil.fastClick((findViewById(R.id.register_btn) as Button), object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                closeKeyBoard(view)
                // The progress dialog stays up until onRegisterSuccess or onRegisterFailure
                // dismisses it.
                showRevolveDialog("注册中...")
                val phone = (findViewById(R.id.phone_edit) as TextInputEditText).text.toString().trim()
                val code = (findViewById(R.id.code_edit) as TextInputEditText).text.toString().trim()
                val pws = (findViewById(R.id.pws_edit) as TextInputEditText).text.toString().trim()
                // Inputs are trimmed but not checked here; teachId is 0 if no teacher has been
                // received.
                registerPersonage.sendRegisterInfo(phone, code, pws, teachId, this@RegisterActivity)
            }
        })
        ClickUtil.fastClick((findViewById(R.id.send_code_btn) as Button), object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                // Only the phone is read; the countdown starts in onSendCodeSuccess, not here, so
                // a failed send leaves the button usable.
                showRevolveDialog("发送短信中...")
                val phone = (findViewById(R.id.phone_edit) as TextInputEditText).text.toString().trim()
                sendCodePersonage.sendCode(phone, this@RegisterActivity)
            }
        })
        ClickUtil.fastClick((findViewById(R.id.zxing_btn) as Button), object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                closeKeyBoard(view)
                // Opens ScannerActivity; this screen gets teacher data only through
                // onEventBusMessage, not through an activity result.
                mIntent = Intent(mContext, ScannerActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {
        when (message.what) {
            0 -> {
                // Example: after a send, times is 60, so the button is blocked and shows 60s,
                // times becomes 59 and the message repeats each second down to 1s; when times
                // reaches 0 the button is restored and times goes back to 60.
                if (times > 0) {
                    (findViewById(R.id.send_code_btn) as Button).isClickable = false
                    (findViewById(R.id.send_code_btn) as Button).text = times.toString() + "s"
                    times--
                    handlerHelper?.sendEmptyMessageDelayed(0, 1000)
                } else {
                    times = 60
                    (findViewById(R.id.send_code_btn) as Button).isClickable = true
                    (findViewById(R.id.send_code_btn) as Button).text = resources.getString(R.string.get_verification_code)
                }
            }
            1 -> {
                // Returns without change if no teacher has been received; otherwise shows the
                // nickname and mobile joined by a slash.
                val teaBean=tecacherInfoBean?:return
                var teacherName=teaBean.niCheng+"/"+teaBean.mobile
                (findViewById(R.id.teacher_name_edit) as TextView).text=teacherName
            }
        }
    }
    /**
     * Receives teacher data posted with this tag; null is ignored, otherwise the bean and its ID
     * are kept and message 1 updates the teacher field.
     */
    @Subscriber(tag="ScannerZxing_Register")
    override fun onEventBusMessage(tecacherInfoBean: UserInfoBean.TeacherInfo?) {
        if(tecacherInfoBean!=null){
            this.tecacherInfoBean = tecacherInfoBean
            teachId=tecacherInfoBean.teacherID
            handlerHelper?.sendEmptyMessage(1)
        }
    }

    override fun onRegisterSuccess(datas: String?) {
        dismissRevolveDialog()
        // Calls exitActivity with LoginActivity before finishing this screen.
        StorageActivityFinsh.getInstance().exitActivity("LoginActivity")
        finshActivity()
    }

    override fun onRegisterFailure(code: Int, msg: String?) {
        dismissRevolveDialog()
        showDialog(msg!!, null)
    }

    override fun onSendCodeSuccess(datas: String?) {
        dismissRevolveDialog()
        // Resetting before posting message 0 restarts the countdown at 60.
        times=60
        handlerHelper?.sendEmptyMessage(0)
    }

    override fun onSendCodeFailure(code: Int, msg: String?) {
        dismissRevolveDialog()
        showDialog(msg!!, null)
    }
}
