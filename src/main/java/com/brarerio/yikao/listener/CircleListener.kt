/*
 * Groups the callbacks for circle post operations: writing a post, loading home and own post
 * lists, loading one post's detail, recording a view, agreeing, committing a comment, deleting,
 * translating, and loading comment, translation and agree lists. Every nested interface has one
 * success method and one failure method taking an integer code and a nullable message. List
 * results arrive as an ArrayList of the matching bean, and a detail result arrives as a single
 * CircleInfo.
 */
package com.brarerio.yikao.listener

import com.brarerio.yikao.bean.cricle.AgreeInfo
import com.brarerio.yikao.bean.cricle.CircleInfo
import com.brarerio.yikao.bean.cricle.CommentInfo
import com.brarerio.yikao.bean.cricle.TranslateInfo

/**
 * Acts only as a namespace: it declares no members itself, so implementers pick one of the nested
 * interfaces.
 */
interface CircleListener {

    interface WriteCircleListener {
        fun onWriteCircleSuccess()

        fun onWriteCircleFail(code: Int, msg: String?)
    }

    interface HomeCircleListener {
        fun onGetHomeCircleSuccess(dataList: ArrayList<CircleInfo>)

        fun onGetHomeCircleFail(code: Int, msg: String?)
    }

    interface MyCircleListener {
        fun onGetMyCircleSuccess(dataList: ArrayList<CircleInfo>)

        fun onGetMyCircleFail(code: Int, msg: String?)
    }

    interface CircleDetailListener {
        fun onGetDetailSuccess(info: CircleInfo)

        fun onGetDetailFail(code: Int, msg: String?)
    }

    interface LookCircleListener {
        fun onRecordSuccess()

        fun onRecordFail(code: Int, msg: String?)
    }

    interface AgreeListener {
        fun onAgreeSuccess()

        fun onAgreeFail(code: Int, msg: String?)
    }

    interface CommitCommentListener {
        fun onCommitCommentSuccess()

        fun onCommitCommentFail(code: Int, msg: String?)
    }

    interface DeleteCircleListener {
        fun onDeleteSuccess()

        fun onDeleteFail(code: Int, msg: String?)
    }

    interface TranslateListener {
        /**
         * A success here carries no data, unlike TranslateListListener, whose success returns an
         * ArrayList of TranslateInfo.
         */
        fun onTranslateSuccess()

        fun onTranslateFail(code: Int, msg: String?)
    }

    interface CommentListListener {
        fun onCommentListSuccess(info: ArrayList<CommentInfo>)

        fun onCommentListFail(code: Int, msg: String?)
    }

    interface TranslateListListener {
        fun onGetTranslateListSuccess(dataList: ArrayList<TranslateInfo>)

        fun onGetTranslateListFail(code: Int, msg: String?)
    }

    interface AgreeListListener {
        fun onGetAgreeListSuccess(info: ArrayList<AgreeInfo>)

        fun onGetAgreeListFail(code: Int, msg: String?)
    }
}
