/*
 * Exposes the circle operations as one-line calls into CircleModel.instance: posting, the home and
 * personal feeds, details, view counting, likes, comments, deletion, sharing and three paged
 * lists. A lazily created companion property hands out one common CirclePersonage. The class holds
 * no state of its own, so the common instance and a freshly constructed one behave the same. Every
 * method passes its arguments and listener through unchanged and returns nothing.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.CircleListener
import com.brarerio.yikao.model.CircleModel

class CirclePersonage {
    /**
     * The JVM initializes a nested object on first access; here that access happens only through
     * the shared delegate.
     */
    private object Holder {
        val INSTANCE = CirclePersonage()
    }

    /**
     * The constructor stays public, so CirclePersonage() still creates separate instances; only
     * getInstance() is shared.
     */
    companion object {
        /**
         * lazy uses synchronized initialization by default, so concurrent first calls to
         * getInstance() still receive one instance.
         */
        private val shared: CirclePersonage by lazy { Holder.INSTANCE }

        /**
         * Every call returns the same object.
         */
        fun getInstance(): CirclePersonage = shared
    }

    //发表朋友圈
    fun writeCircle(raID: Int, faBuContent: String, addPics: String, listener: CircleListener.WriteCircleListener) {
        // CircleModel.instance is looked up on every call rather than stored in a field.
        CircleModel.instance.writeCircle(raID, faBuContent, addPics, listener)
    }

    //获取首页朋友圈的数据
    fun getHomeCircleInfo(index: Int, searchType: Int, listener: CircleListener.HomeCircleListener) {
        // index and searchType are forwarded without any check.
        CircleModel.instance.getHomeCircleInfo(index, searchType, listener)
    }

    //获取我的朋友圈的数据
    fun getMyCircleInfo(index: Int, listener: CircleListener.MyCircleListener) {
        // Unlike the home feed, this call sends no searchType, only the index.
        CircleModel.instance.getMyCircleInfo(index, listener)
    }

    //获取朋友圈的详细信息
    fun getCircleDetailInfo(fcID: Int, listener: CircleListener.CircleDetailListener) {
        CircleModel.instance.getCircleDetailInfo(fcID, listener)
    }

    //增加朋友圈的浏览次数
    fun recordLookCircle(fcID: Int, listener: CircleListener.LookCircleListener) {
        CircleModel.instance.recordLookCircle(fcID, listener)
    }

    //点赞
    fun commitAgreeInfo(fcID: Int, listener: CircleListener.AgreeListener) {
        CircleModel.instance.commitAgreeInfo(fcID, listener)
    }

    //评论
    fun commitCommentInfo(fcID: Int, comment: String, listener: CircleListener.CommitCommentListener) {
        CircleModel.instance.commitCommentInfo(fcID, comment, listener)
    }

    //删除朋友圈
    fun commitDeleteCircle(fcID: Int, listener: CircleListener.DeleteCircleListener) {
        CircleModel.instance.commitDeleteCircle(fcID, listener)
    }

    //分享
    fun commitTranslate(fcID: Int, reason: String, listener: CircleListener.TranslateListener) {
        CircleModel.instance.commitTranslate(fcID, reason, listener)
    }

    //获取评论列表
    fun getCommentListInfo(fcID: Int, pageIndex: Int, listener: CircleListener.CommentListListener) {
        // The three list calls take fcID and pageIndex in the same order, and pageIndex is not
        // range-checked before forwarding.
        CircleModel.instance.getCommentListInfo(fcID, pageIndex, listener)
    }

    //获取分享列表
    fun getTranslateListInfo(fcID: Int, pageIndex: Int, listener: CircleListener.TranslateListListener) {
        CircleModel.instance.getTranslateListInfo(fcID, pageIndex, listener)
    }

    //获取点赞的列表信息
    fun getAgreeListInfo(fcID: Int, pageIndex: Int, listener: CircleListener.AgreeListListener) {
        CircleModel.instance.getAgreeListInfo(fcID, pageIndex, listener)
    }

}
