/*
 * Shows one student's profile on a read-only screen. The student arrives as JSON in the "data"
 * intent extra and is parsed with Gson. Its fields are copied into the layout's text views, and
 * the title bar's back button closes the screen.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Message
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.StudentsBean
import com.google.gson.Gson
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import kotlinx.android.synthetic.main.activity_info.*

class InfoActivity : BaseActivity() {

    var studentsBean: StudentsBean? = null

    override fun initView() {

        setTitleToober(title_view, R.color.title_bg)
        title_view.setTitleText("基本资料")
        title_view.setLeftView(R.drawable.left_btn)

        // Every field below is read through a safe call, so a null bean does not throw here.
        studentsBean = Gson().fromJson(intent.getStringExtra("data"),StudentsBean::class.java)

        name_edit.text = studentsBean?.studentName

        // Only a value of 1 shows 男. Any other value, including a null bean or a null sex, shows
        // 女.
        if (studentsBean?.studentSex == 1){
            tv_gender.text = "男"
        }else{
            tv_gender.text = "女"
        }

        birthday_btn.text = studentsBean?.birthday

        phone_edit.text = studentsBean?.mobile

        wx_edit.text = studentsBean?.weiXin

        qq_edit.text = studentsBean?.qq

        email_edit.text = studentsBean?.email

    }

    override fun viewClick() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finshActivity()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_info
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }
}
