/*
 * Lists recommended courses and opens the detail screen for the one tapped. setData replaces the
 * contents of recommednList, the same list the CourseAdapter was built with, and hands it back to
 * the adapter. Taps arrive through onItemClickListener.
 */
package com.brarerio.yikao.ui.view

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.Course
import com.brarerio.yikao.bean.CourseVideoDataBean
import com.brarerio.yikao.ui.activity.VideoCourseDataActivity
import com.brarerio.yikao.ui.adapter.CourseAdapter
import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.util.StorageActivityFinsh

/**
 * @desc  课程推荐
 */

class CourseRecommendView : LinearLayout, CourseAdapter.OnItemClickListener {
    override fun onItemClickListener(position: Int, data: Course) {
        // The detail screen's name is passed to exitActivity on the StorageActivityFinsh singleton
        // before a new VideoCourseDataActivity is started.
        StorageActivityFinsh.getInstance().exitActivity("VideoCourseDataActivity")
        val intent =  Intent(mContext,VideoCourseDataActivity::class.java)
        // The tapped course's vcID goes under the Api.intent_Activity key.
        intent.putExtra(Api.intent_Activity,data.vcID)
        mContext?.startActivity(intent)
    }

    private var mContext: Context? = null
    private var courseAdapter: CourseAdapter? = null
    private val recommednList = mutableListOf<Course>()
    private var recommend_recycler: RecyclerView? = null

    constructor(context: Context?) : super(context) {
        this.mContext = context
        init(context!!)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.mContext = context
        init(context!!)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.mContext = context
        init(context!!)
    }

    private fun init(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_course_recommend, null, false)
        recommend_recycler = view.findViewById(R.id.recommend_recycler)
        addView(view)
        // this.context is the same object as the context parameter here, since super received it.
        courseAdapter = CourseAdapter(this.context, recommednList)
        recommend_recycler?.layoutManager = LinearLayoutManager(context)
        recommend_recycler?.adapter = courseAdapter
        courseAdapter?.setOnClickLitener(this)
    }

    fun setData(courseVideoData: CourseVideoDataBean) {
        // Clearing first means the view shows only the latest recommendations and never merges
        // them with earlier ones.
        recommednList.clear()
        recommednList.addAll(courseVideoData.vcList)
        courseAdapter?.setData(recommednList)
    }
}
