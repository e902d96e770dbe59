/*
 * Shows a class's details. Setup reads the name and id from the launching Intent, asks
 * MyClassPersonage to fetch the class info with this activity as the callback, and wires the
 * member grid. On success the JSON is parsed into ClassInfoBean, the class picture is loaded and
 * members are appended to the list the adapter displays. On failure a dialog shows the message.
 * The view-all button forwards the student list to LookAllStudentActivity.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.ClassInfoBean
import com.brarerio.yikao.bean.MemberList
import com.brarerio.yikao.listener.MyClassListener
import com.brarerio.yikao.personage.MyClassPersonage
import com.brarerio.yikao.ui.adapter.ClassInfoAdapter
import com.google.gson.Gson
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.GlideUitl
import kotlinx.android.synthetic.main.activity_class_info.*

/**
 * 班级信息
 */
class ClassInfoActivity : BaseActivity(), MyClassListener.ClassInfo {
    var myClassPersonage: MyClassPersonage = MyClassPersonage()
    var classId: String = ""
    // Null until onClassInfoSuccess parses a response, so the view-all click does nothing before
    // then.
    var classInfoBean: ClassInfoBean? = null
    // The adapter shows this same list. Members are appended, not replaced, so a second success
    // call adds to the earlier entries.
    var mList: MutableList<MemberList> = ArrayList()
    var adapte: ClassInfoAdapter? = null
    override fun initView() {
        setTitleToober(title_view, R.color.title_bg)
        title_view.setTitleText(intent.getStringExtra("name"))
        tv_name.text = intent.getStringExtra("name")
        title_view.setLeftView(R.drawable.left_btn)
        classId = intent.getStringExtra("classId")
        myClassPersonage.getClassInfo(classId, this)
        adapte = ClassInfoAdapter(mContext!!, mList)
        // Five members per row.
        recyclerView.layoutManager = GridLayoutManager(mContext, 5)
        recyclerView.adapter = adapte
    }

    override fun viewClick() {
        //返回
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                finshActivity()
            }
        })
        //查看全部
        ClickUtil.fastClick(ry_look_all, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                // Returns early if the class info has not loaded yet.
                val bean = classInfoBean ?: return
                mIntent = Intent(mContext, LookAllStudentActivity::class.java)

                // The student list is sent as a JSON string under the "data" extra.
                val json = Gson().toJson(bean.studentList)
                mIntent!!.putExtra("data", json)

                startActivity(mIntent!!)
            }
        })
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_class_info
    }

    override fun onClassInfoSuccess(data: String) {
        classInfoBean = Gson().fromJson(data, ClassInfoBean::class.java)
        GlideUitl.loadHeadPic(mContext!!, classInfoBean!!.classPic, iv_head)
        mList.addAll(classInfoBean!!.memberList)
        adapte!!.setData(mList)
    }

    override fun onClassInfoFail(code: Int, msg: String?) {
        showDialog(msg!!, null)
    }
}
