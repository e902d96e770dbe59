/*
 * Fills each study-record row from its bean, showing the chapter name, the video name and one line
 * that joins the study date with the total study time in minutes.
 */
package com.brarerio.yikao.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.CourseStudyBean
import kotlinx.android.synthetic.main.item_course_study.view.*

class CourseStudyAdapter(data: List<CourseStudyBean>?) :
    BaseQuickAdapter<CourseStudyBean, BaseViewHolder>(R.layout.item_course_study, data) {

    override fun convert(helper: BaseViewHolder, item: CourseStudyBean) {
        with(helper.itemView) {
            chapterNameTv.text = item.vcpName
            videoNameTv.text = item.vcName
            // Five spaces separate the date from the study-time label, and studyTime goes between
            // that label and the unit suffix.
            contentTv.text = item.studyDate + "     总学时：" + item.studyTime + "分钟"
        }

    }


}
