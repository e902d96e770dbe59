/*
 * Sends the app's circle requests through RequestHttp: posting, paged feeds, detail, view
 * recording, agreeing, commenting, deleting, forwarding with a remark, and paged comment, forward
 * and agree records. Each method builds a TreeMap of request parameters, pairs it with an endpoint
 * constant from Api, and relays the outcome to the matching callback on a CircleListener
 * sub-listener. Feed, detail and record responses are parsed with Gson into bean types, while the
 * other calls ignore the response body and only signal success. The class holds no fields, so
 * calls share no state and may run in any order. A lazily created shared instance is exposed
 * through the companion object.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.bean.cricle.AgreeInfo
import com.brarerio.yikao.bean.cricle.CircleInfo
import com.brarerio.yikao.bean.cricle.CommentInfo
import com.brarerio.yikao.bean.cricle.TranslateInfo
import com.brarerio.yikao.listener.CircleListener
import com.brarerio.yikao.util.Api
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import java.util.TreeMap

class CircleModel {


    fun writeCircle(raID: Int, faBuContent: String, addPics: String, listener: CircleListener.WriteCircleListener) {
        // A TreeMap orders its keys, so the parameters reach setRequestHttp as addPics,
        // faBuContent, raID rather than in insertion order; the same sorted ordering applies in
        // every method below.
        val map = TreeMap<String, Any>()
        map["raID"] = raID
        map["faBuContent"] = faBuContent
        map["addPics"] = addPics
        RequestHttp().setRequestHttp(map, Api.API_WRITE_CIRCLE, object : RequestListener {
            override fun onSuccess(datas: String?) {
                // The response body in datas is not read here; only the fact of success is passed
                // on.
                listener.onWriteCircleSuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                // The code and message from RequestHttp are forwarded unchanged, as in every
                // failure callback below.
                listener.onWriteCircleFail(code, msg)
            }
        })
    }

    fun getHomeCircleInfo(index: Int, searchType: Int, listener: CircleListener.HomeCircleListener) {
        val map = TreeMap<String, Any>()
        // The page index is sent exactly as the caller gives it, with no offset, so the caller
        // decides where numbering starts.
        map["pageIndex"] = index
        map["searchType"] = searchType
        RequestHttp().setRequestHttp(map, Api.API_HOME_CIRCLE, object : RequestListener {
            override fun onSuccess(datas: String?) {
                // The anonymous TypeToken subclass keeps the generic type ArrayList<CircleInfo> at
                // runtime, which lets Gson build each element as a CircleInfo instead of a generic
                // map.
                val list: ArrayList<CircleInfo> = Gson().fromJson(datas, object : TypeToken<ArrayList<CircleInfo>>() {}.type)
                listener.onGetHomeCircleSuccess(list)
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.onGetHomeCircleFail(code, msg)
            }
        })
    }

    fun getMyCircleInfo(index: Int, listener: CircleListener.MyCircleListener) {
        val map = TreeMap<String, Any>()
        // Unlike the home feed, this request sends no searchType, only the page index.
        map["pageIndex"] = index
        RequestHttp().setRequestHttp(map, Api.API_MY_CIRCLE, object : RequestListener {
            override fun onSuccess(datas: String?) {
                val list: ArrayList<CircleInfo> = Gson().fromJson(datas, object : TypeToken<ArrayList<CircleInfo>>() {}.type)
                listener.onGetMyCircleSuccess(list)
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.onGetMyCircleFail(code, msg)
            }
        })
    }

    fun getCircleDetailInfo(fcID: Int, listener: CircleListener.CircleDetailListener) {
        val map = TreeMap<String, Any>()
        map["fcID"] = fcID
        RequestHttp().setRequestHttp(map, Api.API_CIRCLE_DETAIL, object : RequestListener {
            override fun onSuccess(datas: String?) {
                // The response is parsed as a single CircleInfo object, not a list.
                val info: CircleInfo = Gson().fromJson(datas, object : TypeToken<CircleInfo>() {}.type)
                listener.onGetDetailSuccess(info)
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.onGetDetailFail(code, msg)
            }
        })
    }

    fun recordLookCircle(fcID: Int, listener: CircleListener.LookCircleListener) {
        val map = TreeMap<String, Any>()
        // The id is sent and the response body is not read; only success or failure reaches the
        // listener.
        map["fcID"] = fcID
        RequestHttp().setRequestHttp(map, Api.API_LOOK_CIRCLE, object : RequestListener {
            override fun onSuccess(datas: String?) {
                listener.onRecordSuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.onRecordFail(code, msg)
            }
        })
    }

    fun commitAgreeInfo(fcID: Int, listener: CircleListener.AgreeListener) {
        val map = TreeMap<String, Any>()
        // The request carries only the circle id, with no flag for the agree state.
        map["fcID"] = fcID
        RequestHttp().setRequestHttp(map, Api.API_AGREE_CIRCLE, object : RequestListener {
            override fun onSuccess(datas: String?) {
                listener.onAgreeSuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.onAgreeFail(code, msg)
            }
        })
    }

    fun commitCommentInfo(fcID: Int, comment: String, listener: CircleListener.CommitCommentListener) {
        val map = TreeMap<String, Any>()
        map["fcID"] = fcID
        // The comment text is sent as given; no trimming or empty check happens before the
        // request.
        map["comment"] = comment
        RequestHttp().setRequestHttp(map, Api.API_COMMENT_CIRCLE, object : RequestListener {
            override fun onSuccess(datas: String?) {
                listener.onCommitCommentSuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.onCommitCommentFail(code, msg)
            }
        })
    }

    fun commitDeleteCircle(fcID: Int, listener: CircleListener.DeleteCircleListener) {
        val map = TreeMap<String, Any>()
        map["fcID"] = fcID
        RequestHttp().setRequestHttp(map, Api.API_DELETE_CIRCLE, object : RequestListener {
            override fun onSuccess(datas: String?) {
                listener.onDeleteSuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.onDeleteFail(code, msg)
            }
        })
    }

    fun commitTranslate(fcID: Int, reason: String, listener: CircleListener.TranslateListener) {
        val map = TreeMap<String, Any>()
        // The server-side keys differ from the parameter names: the circle id goes out as oldFcID
        // and the remark as zhuanFaRemark, so renaming either key changes what the server
        // receives.
        map["oldFcID"] = fcID
        map["zhuanFaRemark"] = reason
        RequestHttp().setRequestHttp(map, Api.API_TRANSLATE_CIRCLE, object : RequestListener {
            override fun onSuccess(datas: String?) {
                listener.onTranslateSuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.onTranslateFail(code, msg)
            }
        })
    }

    fun getCommentListInfo(fcID: Int, pageIndex: Int, listener: CircleListener.CommentListListener) {
        val map = TreeMap<String, Any>()
        // Sorted order puts fcID before pageIndex; the same pair of keys is used by the forward
        // and agree record requests below.
        map["fcID"] = fcID
        map["pageIndex"] = pageIndex
        RequestHttp().setRequestHttp(map, Api.API_COMMENT_LIST, object : RequestListener {
            override fun onSuccess(datas: String?) {
                val list: ArrayList<CommentInfo> = Gson().fromJson(datas, object : TypeToken<ArrayList<CommentInfo>>() {}.type)
                listener.onCommentListSuccess(list)
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.onCommentListFail(code, msg)
            }
        })
    }

    fun getTranslateListInfo(fcID: Int, pageIndex: Int, listener: CircleListener.TranslateListListener) {
        val map = TreeMap<String, Any>()
        map["fcID"] = fcID
        map["pageIndex"] = pageIndex
        RequestHttp().setRequestHttp(map, Api.API_TRANSLATE_RECORD, object : RequestListener {
            override fun onSuccess(datas: String?) {
                // Parsed the same way as the comment list, but into TranslateInfo elements for the
                // forward records.
                val list: ArrayList<TranslateInfo> = Gson().fromJson(datas, object : TypeToken<ArrayList<TranslateInfo>>() {}.type)
                listener.onGetTranslateListSuccess(list)
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.onGetTranslateListFail(code, msg)
            }
        })
    }

    fun getAgreeListInfo(fcID: Int, pageIndex: Int, listener: CircleListener.AgreeListListener) {
        val map = TreeMap<String, Any>()
        map["fcID"] = fcID
        map["pageIndex"] = pageIndex
        RequestHttp().setRequestHttp(map, Api.API_AGREE_RECORD, object : RequestListener {
            override fun onSuccess(datas: String?) {
                // Parsed into AgreeInfo elements; each of the three record lists pages with the
                // same fcID and pageIndex pair.
                val list: ArrayList<AgreeInfo> = Gson().fromJson(datas, object : TypeToken<ArrayList<AgreeInfo>>() {}.type)
                listener.onGetAgreeListSuccess(list)
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.onGetAgreeListFail(code, msg)
            }
        })
    }

    companion object {
        /**
         * The delegate reads Holder.INSTANCE only on first access and then returns that same
         * object on every later access; Kotlin's default lazy mode is synchronized, so concurrent
         * first reads still yield one object.
         */
        val instance by lazy { Holder.INSTANCE }
    }


    /**
     * INSTANCE is created when the Holder object is first initialized, which happens through the
     * lazy instance above.
     */
    private object Holder {
        val INSTANCE = CircleModel()
    }

}
