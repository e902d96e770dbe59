/*
 * Forwards each video-course request to the one VideoCourseModel this class creates, passing the
 * arguments through unchanged to the model method of the same name. Methods that take a listener
 * get their results back through that listener, not through a return value. getPlayTime is the
 * only method here that returns a value directly. studyVideoCurse, recordingBVideoCurseTime and
 * queryShareData take no listener, so callers get nothing back from them.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.VideoCourseListener
import com.brarerio.yikao.model.VideoCourseModel

class VideoCoursePersonage() {

    /**
     * Each personage builds its own model, so two personages share no model state.
     */
    private val videoCourseModel = VideoCourseModel()

    //获取课程分类类型
    fun getSubject(vsID: Long, onCourseListListener: VideoCourseListener.OnQuerySubjectListener?) {
        // The listener may be null and is passed on as is; whether a null listener is tolerated
        // depends on the model.
        videoCourseModel.getSubject(vsID, onCourseListListener)
    }

    //根据课程分类id获取课程列表
    fun getCourseList(vsID: Long, scID: Int, orderBy: Int, byMothed: Int, page: Int, onCourseListListener: VideoCourseListener.OnCourseListListener?) {
        videoCourseModel.getCourseList(vsID, scID, orderBy, byMothed, page, onCourseListListener)
    }

    //获取获取课程的数据
    fun getCouseData(vcId: Long, onCourseDataListener: VideoCourseListener.OnCourseDataListener?) {
        videoCourseModel.getCouseData(vcId, onCourseDataListener)


    }


    fun dolookRecord(fileObject: Int, niD: String, onDoLookRecordListener: VideoCourseListener.OnDoLookRecordListener?) {
        //获取查看类型：0-查看；1－记录下载缓存数；
        videoCourseModel.dolookRecord(fileObject, niD, onDoLookRecordListener)
    }

    fun dodowloadVideo( vcpNiD: String, onDowloadVideoListener: VideoCourseListener.OnDowloadVideoListener?) {
        //获取请求记录视频下载听课；
        videoCourseModel.dodowloadVideo(vcpNiD, onDowloadVideoListener)
    }


    /**
     * No calculation happens here; the result is whatever the model computes from the three parts.
     */
    fun getPlayTime(hour: Long, minute: Long, second: Long): Long {
        //获取课程视频的时间
        return videoCourseModel.getPlayTime(hour, minute, second)
    }

    /**
     * 创建订单
     */
    fun createVideoOrder(subObjectID: Int, oxJson: String, listener: VideoCourseListener.CreateOrderListener) {
        videoCourseModel.createVideoOrder(subObjectID, oxJson, listener)
    }

    /**
     * 获取无或指定订单详细信息
     */
    fun obtainVideoOrderDetail(videoOrderNo: String, listener: VideoCourseListener.DetailListener) {
        videoCourseModel.obtainVideoOrderDetail(videoOrderNo, listener)
    }

    /**
     * 保存开通课程服务播放视频时间
     */
    fun studyVideoCurse(vcID: Long, vcpID: Long, studyNiD: String, studyTime: Long) {
        videoCourseModel.studyVideoCurse(vcID,vcpID,studyNiD,studyTime)
    }

    /**
     * 学习视频课程时调用
     */
    fun recordingBVideoCurseTime(studyNiD: String,studyTime: Long) {
        videoCourseModel.recordingBVideoCurseTime(studyNiD,studyTime)
    }

    /**
     * 获取分享内容
     */
    fun queryShareData(vcpNiD: Long, shareGo: Int) {
        videoCourseModel.queryShareData(vcpNiD,shareGo)
    }

    /**
     * The same FullMoneyListener type serves both this call and getFullMoneyRule; this one also
     * sends the order's total price.
     */
    fun getFullMoney(totalPrice: Double, listener: VideoCourseListener.FullMoneyListener) {
        videoCourseModel.getFullMoney(totalPrice,listener)
    }

    fun getFullMoneyRule(listener: VideoCourseListener.FullMoneyListener) {
        videoCourseModel.getFullMoneyRule(listener)
    }

}
