/*
 * Shows one student's profile from a StudentsBean that arrives as JSON in the "data" extra, then
 * opens related screens when rows are tapped. initView parses that JSON into studentsBean, and
 * every click handler set up in viewClick reads this field, so the handlers only carry real values
 * once initView has run. The info screen gets the whole bean turned back into JSON. The learning,
 * browse and order screens get only studentID as "studentId", and the chat screen gets the name, a
 * fixed type of 1 and studentNiD.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.StudentsBean
import com.google.gson.Gson
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.StringUtil

import kotlinx.android.synthetic.main.activity_student_info.*

class StudentInfoActivity :  BaseActivity() {
    // Parsed once in initView and shared by every click handler below; it stays null until
    // initView runs.
    var studentsBean : StudentsBean?=null
    override fun initView() {
        setTitleToober(title_view, R.color.title_bg)
        title_view.setTitleText("学生资料")
        title_view.setLeftView(R.drawable.left_btn)
        // The "data" extra must hold StudentsBean JSON: if it is missing, Gson returns null and
        // the !! on the next line throws.
        studentsBean = Gson().fromJson(intent.getStringExtra("data"), StudentsBean::class.java)
        // An empty or missing studentPic falls back to the bundled head_img drawable, so the
        // avatar view always gets an image to load.
        if (StringUtil.isEmpty(studentsBean!!.studentPic)){
            GlideUitl.loadHeadPic(mContext!!,R.drawable.head_img,iv_head)
        }else{
            GlideUitl.loadHeadPic(mContext!!, studentsBean!!.studentPic,iv_head)
        }
        tv_name.text = studentsBean?.studentName
        // Both counters are formatted with a literal 0, not with values from studentsBean, so
        // these two lines show zero for every student.
        tv_integral.text= String.format(AppUtil.getString(R.string.integral_text),0)
        tv_period.text= String.format(AppUtil.getString(R.string.period_text),0)
    }

    override fun viewClick() {
        ClickUtil.fastClick(title_view.leftBtn,object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                finshActivity()
            }
        })
        ClickUtil.fastClick(ly_info,object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View) {
                mIntent = Intent(mContext,InfoActivity::class.java)
                // Sends the bean back out as JSON under the same "data" key this screen reads, so
                // InfoActivity gets the whole student record rather than just an id.
                mIntent!!.putExtra("data",Gson().toJson(studentsBean))
                startActivity(mIntent)
            }

        })
        ClickUtil.fastClick(ly_learning,object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View) {
                mIntent = Intent(mContext,LearningSituationActivity::class.java)
                // The learning, browse and order screens all receive the same "studentId" key.
                mIntent!!.putExtra("studentId",studentsBean?.studentID)
                startActivity(mIntent!!)
            }

        })
        ClickUtil.fastClick(ly_browse,object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View) {
                mIntent = Intent(mContext,BrowseRecordActivity::class.java)
                mIntent!!.putExtra("studentId",studentsBean?.studentID)
                startActivity(mIntent!!)
            }

        })
        ClickUtil.fastClick(ly_order,object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View) {
                mIntent = Intent(mContext,TransactionOrderActivity::class.java)
                // studentID is read with ?., so the extra may be null.
                mIntent!!.putExtra("studentId",studentsBean?.studentID)
                startActivityIntent(mIntent!!)
            }

        })
        ClickUtil.fastClick(rl_send_msg,object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View) {
                mIntent = Intent(mContext,ChatActivity::class.java)
                mIntent!!.putExtra("name",studentsBean?.studentName)
                // The type value is the constant 1 on every call, and targetNiD carries
                // studentNiD, not studentID.
                mIntent!!.putExtra("type",1)
                mIntent!!.putExtra("targetNiD",studentsBean?.studentNiD)
                startActivityIntent(mIntent!!)
            }

        })
    }

    override fun getLayoutId(): Int = R.layout.activity_student_info

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }


}
