/*
 * Loads a student's course study records page by page into a RecyclerView. The student id comes
 * from the host activity's intent extra "studentId", defaulting to 0. Pull-to-refresh sets page
 * back to 1 before calling net, and load-more calls net with the current page. Each successful
 * response either replaces the shared data list (page 1) or extends it, and then page advances.
 */
package com.brarerio.yikao.ui.fragment

import android.content.Context
import android.os.Message
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.CourseStudyBean
import com.brarerio.yikao.model.VideoCourseModel
import com.brarerio.yikao.ui.adapter.CourseStudyAdapter
import com.brarerio.yikao.util.PullLayoutUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.base.BaseFragment
import com.solrirel.basemodule.listener.RequestListener
import kotlinx.android.synthetic.main.fragment_course_study.*

class CourseStudyFragment : BaseFragment() {
    val model = VideoCourseModel()
    // Next page to request. It starts at 1, is set back to 1 on refresh, and goes up by one only
    // after a successful load, so a failed load asks for the same page again.
    var page = 1
    val data = ArrayList<CourseStudyBean>()
    // Assigned in initView; the success callback in net uses it, so initView must run before any
    // response arrives.
    lateinit var adapter: CourseStudyAdapter

    override fun initView() {
        PullLayoutUtil.init(refreshLayout)
        refreshLayout.setOnRefreshListener {
            page = 1
            net()
        }
        refreshLayout.setOnLoadMoreListener {
            net()
        }
        adapter = CourseStudyAdapter(data)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, _ ->

        }
    }

    override fun onHandlerMessages(message: Message, mContext: Context) {
    }

    fun net(){
        model.getStudentVcStudyDataList(activity!!.intent.getIntExtra("studentId", 0), page, object : RequestListener{
            override fun onFailure(code: Int, msg: String?) {
                PullLayoutUtil.loadCompleted(refreshLayout)
            }

            override fun onSuccess(datas: String?) {
                PullLayoutUtil.loadCompleted(refreshLayout)
                val type = object : TypeToken<ArrayList<CourseStudyBean>>() {}.type
                var list = Gson().fromJson<ArrayList<CourseStudyBean>>(datas, type)
                // Example: a refresh requests page 1, clears the list, appends the result and
                // leaves page at 2. The next load-more then requests page 2 and leaves page at 3.
                if(page==1)
                    data.clear()
                data.addAll(list)
                adapter.notifyDataSetChanged()
                page++
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_course_study
    }

    override fun viewClick() {
    }

}
