/*
 * Shows a course's descriptive details. The description goes to a WebView through
 * WebInit.initView, and the name, chapter count, audience and teacher go into four TextViews. init
 * inflates the layout and caches the views once, so setData can then be called with each loaded
 * CourseVideoDataBean.
 */
package com.brarerio.yikao.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.CourseVideoDataBean
import com.solrirel.basemodule.util.WebInit

class CourseDataView : LinearLayout {
    private var mContext: Context? = null
    private var courseDataWeb: WebView? = null
    private var course_theme_text: TextView? = null
    private var class_hour_text: TextView? = null
    private var crowd_text: TextView? = null
    private var teacher_text: TextView? = null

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
        val view = LayoutInflater.from(context).inflate(R.layout.view_course_data, null, false)
        courseDataWeb = view.findViewById(R.id.course_data_web)
        course_theme_text = view.findViewById(R.id.course_theme_text)
        class_hour_text = view.findViewById(R.id.class_hour_text)
        crowd_text = view.findViewById(R.id.crowd_text)
        teacher_text = view.findViewById(R.id.teacher_text)

        addView(view)
    }

    private var courseVideoData: CourseVideoDataBean? = null
    fun setData(courseVideoData: CourseVideoDataBean) {
        // This call runs outside the try block, so only the text assignments below are guarded.
        WebInit.initView(courseDataWeb, courseVideoData.vcDesc) //视频简介 可能是网页
        try {
            course_theme_text?.text = courseVideoData.vcName
            // Wraps sumChapter in fixed text, so a value of 12 yields 共12节课.
            class_hour_text?.text = "共" + courseVideoData.sumChapter + "节课"
            crowd_text?.text = courseVideoData.studyPeople
            teacher_text?.text = courseVideoData.teacherName
        }catch (e:Exception){

        }
    }


}
