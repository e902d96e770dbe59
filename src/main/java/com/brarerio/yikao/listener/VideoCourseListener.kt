/*
 * Callback contracts for the video-course flow, with one nested interface per request: subjects,
 * course list, course video data, watch-record and download reports, order creation, order detail
 * and full-reduction offers. Failures pass a code and a message, which is nullable everywhere
 * except in CreateOrderListener.
 */
package com.brarerio.yikao.listener

import com.brarerio.yikao.bean.CourseListBean
import com.brarerio.yikao.bean.CourseTypeBean
import com.brarerio.yikao.bean.CourseVideoDataBean
import com.brarerio.yikao.bean.FullReductionOfferBean
import com.brarerio.yikao.bean.Rule
import com.brarerio.yikao.bean.VideoOrder
import com.brarerio.yikao.bean.VideoOrderDetail

import java.util.ArrayList

interface VideoCourseListener {

    interface OnQuerySubjectListener{

        fun onQuerySubjectListSucess(courseTypeBean:MutableList<CourseTypeBean>)

        fun onQuerySubjectListFail(code: Int, msg: String?)
    }

    interface OnCourseListListener{

        fun onCourseListSucess(courseListBean:CourseListBean)

        fun onCourseListFail(code: Int,msg: String?)

    }

    interface OnCourseDataListener{

        fun onCourseDataSucess(courseVideoData:CourseVideoDataBean)

        fun onCourseDataFail(code: Int,msg: String?)

    }

    interface OnDoLookRecordListener{

        /**
         * Watch-record and download reports carry nothing on success.
         */
        fun onDoLookRecordSuccess()

        fun onDoLookRecordFailre(code: Int, msg: String?)
    }

    interface OnDowloadVideoListener{

        fun onDowloadVideoSuccess()

        fun onDowloadVideoFailre(code: Int, msg: String?)
    }


    /**
     * 创建订单
     */
    interface CreateOrderListener {
        fun createOrderSuccess(order: VideoOrder)

        fun createOrderFailed(code: Int, errorMsg: String)
    }

    /**
     * 获取订单的详情
     */
    interface DetailListener {
        fun obtainVideoOrderDetailSuccess(videoOrder: VideoOrderDetail)

        fun obtainVideoOrderDetailFailed(code: Int, errorMsg: String?)
    }


    /**
     * 满减
     */
    interface FullMoneyListener {
        /**
         * Serves two requests, the offer itself and its rule list, each with its own success and
         * failure callback, so an implementer must handle all four.
         */
        fun getFullMoneySuccess(fullMoney: FullReductionOfferBean)

        fun getFullMoneyFailed(code: Int, msg: String?)

        fun getFullMoneyRuleSuccess(ruleList: ArrayList<Rule>)

        fun getFullMoneyRuleFailed(code: Int, msg: String?)
    }

}
