/*
 * Thin pass-through to RequestHttp for question-bank and exam endpoints. Each method forwards the
 * caller's parameter map and listener unchanged to one Api constant, so building parameters and
 * parsing replies are left entirely to the caller. Unlike the other models, these methods take a
 * HashMap from outside instead of building a TreeMap themselves. The named steps of fetching a
 * paper, beginning, submitting answers and ending with a report are not ordered or checked here.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.util.Api
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import java.util.HashMap

class QuestionBankModel {

    /**
     * 云题库模拟考试
     */
    fun getExamPagerPageData(map: HashMap<String, Any>, listener: RequestListener) {
        // A new RequestHttp is created on every call, so this class keeps no state between
        // requests.
        RequestHttp().setRequestHttp(map, Api.GETEXAMEPAPAERPAGEDATA, listener)
    }

    /**
     * 获取回顾模拟考试
     */
    fun getHlTbXtPageData(map: HashMap<String, Any>, listener: RequestListener) {
        RequestHttp().setRequestHttp(map, Api.GETHLTBXTPAGEDATA, listener)
    }

    /**
     * 获取云图库错题
     */
    fun getTbXtErrorQaPageData(map: HashMap<String, Any>, listener: RequestListener) {
        RequestHttp().setRequestHttp(map, Api.GETTBXTERRORQAPAGEDATA, listener)
    }

    /**
     * 获取在线考试错题
     */
    fun getExameErrorQaPageData(map: HashMap<String, Any>, listener: RequestListener) {
        RequestHttp().setRequestHttp(map, Api.GETEXAMEERRORQAPAGEDATA, listener)
    }

    /**
     * 获取考试试卷
     */
    fun getPaperDetail(map: HashMap<String, Any>, listener: RequestListener) {
        RequestHttp().setRequestHttp(map, Api.GET_PAPER_DETAIL, listener)
    }

    /**
     * 开始考试
     */
    fun excBeginDoPaper(map: HashMap<String, Any>, listener: RequestListener) {
        // Beginning an exam and submitting answers use two constants, EXC_BEGIN_DO_PAPER and
        // EXC_BEGIN_DO_PAPER_Question, that differ only by suffix, so a change to one must not be
        // copied to the other.
        RequestHttp().setRequestHttp(map, Api.EXC_BEGIN_DO_PAPER, listener)
    }

    /**
     * 提交答案
     */
    fun excDoPaperQuestion(map: HashMap<String, Any>, listener: RequestListener) {
        RequestHttp().setRequestHttp(map, Api.EXC_BEGIN_DO_PAPER_Question, listener)
    }

    /**
     * 提交考试退出时获取报告
     */
    fun endExameAndGetReport(map: HashMap<String, Any>, listener: RequestListener) {
        RequestHttp().setRequestHttp(map, Api.ENDEXAMEANDGETREPORT, listener)
    }

    /**
     * 获取考试记录
     */
    fun getExameRecordPageData(map: HashMap<String, Any>, listener: RequestListener) {
        RequestHttp().setRequestHttp(map, Api.GETEXAMERECORDPAGEDATA, listener)
    }

    /**
     * 学习数据概况列表
     */
    fun getStudentQaStudyDataList(map: HashMap<String, Any>, listener: RequestListener) {
        RequestHttp().setRequestHttp(map, Api.GETSTUDENTQASTUDYDATALIST, listener)
    }

    /**
     * 学习数据详情报告
     */
    fun getStudentQaStudyReport(map: HashMap<String, Any>, listener: RequestListener) {
        RequestHttp().setRequestHttp(map, Api.GETSTUDENTQASTUDYREPORT, listener)
    }

    /**
     * 试卷被转发后的操作
     */
    fun doShareExamePaper(map: HashMap<String, Any>, listener: RequestListener) {
        RequestHttp().setRequestHttp(map, Api.DOSHAREEXAMEPAPER, listener)
    }

}
