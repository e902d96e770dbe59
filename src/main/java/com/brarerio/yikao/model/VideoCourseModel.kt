/*
 * Wraps the video-course HTTP calls. Each method fills a TreeMap of request parameters, which
 * keeps them sorted by key, and passes it with an Api endpoint to a new RequestHttp. The response
 * string arrives in an anonymous RequestListener. On success, most methods parse that string with
 * Gson or GsonUtils into a bean and forward it to the matching VideoCourseListener callback; on
 * failure they forward the code and message. The playback, download, study and share records add
 * the logged-in user's identity fields from BaseUtil when user info is present. studyVideoCurse
 * chains into recordingBVideoCurseTime, which then refreshes user info, so a study session is two
 * requests in that order.
 */
package com.brarerio.yikao.model

import com.brarerio.yikao.bean.CourseListBean
import com.brarerio.yikao.bean.CourseTypeBean
import com.brarerio.yikao.bean.CourseVideoDataBean
import com.brarerio.yikao.bean.FullReductionOfferBean
import com.brarerio.yikao.bean.Rule
import com.brarerio.yikao.bean.StudyBeans
import com.brarerio.yikao.bean.VideoContensBean
import com.brarerio.yikao.bean.VideoOrder
import com.brarerio.yikao.bean.VideoOrderDetail
import com.brarerio.yikao.listener.VideoCourseListener
import com.brarerio.yikao.personage.QueryUserInfoPersonage
import com.brarerio.yikao.util.Api
import com.brarerio.yikao.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.base.BaseUtil
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.LogUtil
import com.solrirel.basemodule.util.StringUtil
import java.lang.reflect.Type
import java.util.TreeMap

class VideoCourseModel {


    /**
     * One Gson instance is shared by the parsing callbacks; getFullMoneyRule builds its own
     * instead.
     */
    private val gson: Gson = Gson()

    /**
     * Supplies the logged-in user's info, which each method reads when it builds its request
     * rather than caching it here.
     */
    private val baseUtil: BaseUtil = BaseUtil()


    /**
     * description 获取科目数据
     * @param vsID 考试范围编号
     * @param onCourseListListener VideoCourseListener.OnQuerySubjectListener
     */
    fun getSubject(vsID: Long, onCourseListListener: VideoCourseListener.OnQuerySubjectListener?) {
        val hashMap: TreeMap<String, Any> = TreeMap<String, Any>()
        hashMap["vsID"] = vsID
        RequestHttp().setRequestHttp(
            hashMap, Api.GETSUBJECTCLASSDATA,
            object : RequestListener {
                override fun onSuccess(datas: String?) {
                    var list: MutableList<CourseTypeBean> = mutableListOf()
                    // On a null or empty body no parsing happens, so the listener receives the
                    // empty list created above.
                    if (StringUtil.isNotEmpty(datas)) {
                        // The anonymous TypeToken subclass keeps the generic List<CourseTypeBean>
                        // type, which a plain class literal would lose to erasure.
                        val type: Type = object : TypeToken<List<CourseTypeBean>>() {}.type
                        list = gson.fromJson(datas, type)
                    }
                    // The listener is nullable; when it is null the parsed result is simply
                    // dropped.
                    onCourseListListener?.onQuerySubjectListSucess(list)
                }

                override fun onFailure(code: Int, msg: String?) {
                    LogUtil.d("")
                    onCourseListListener?.onQuerySubjectListFail(code, msg)
                }
            })
    }

    /**
     * description 获取课程列表
     * @param vsID 考试范围编号
     * @param scID  科目编号
     * @param orderBy 排序字段 1 发布时间 2报名人数 3章节数 4学习时长
     * @param byMothed= 排序方式 from 0 分页，10排序列表
     * @param page  页码
     * @param onCourseListListener VideoCourseListener.OnCourseListListener
     */
    fun getCourseList(vsID: Long, scID: Int, orderBy: Int, byMothed: Int, page: Int, onCourseListListener: VideoCourseListener.OnCourseListListener?) {
        val hashMap: TreeMap<String, Any> = TreeMap<String, Any>()
        hashMap["vsID"] = vsID
        hashMap["scID"] = scID
        hashMap["orderBy"] = orderBy
        hashMap["byMothed"] = byMothed
        hashMap["pageIndex"] = page
        hashMap["likeWords"] = ""
        RequestHttp().setRequestHttp(hashMap, Api.GETVIDEOCOURSELIST, object :
            RequestListener {
            override fun onSuccess(datas: String?) {
                // The body is parsed straight into one CourseListBean with no empty check, unlike
                // getSubject.
                val courseListBean = gson.fromJson(datas, CourseListBean::class.java)
                onCourseListListener?.onCourseListSucess(courseListBean)
            }

            override fun onFailure(code: Int, msg: String?) {
                onCourseListListener?.onCourseListFail(code, msg)
            }
        })
    }

    /**
     *   description 获取专家课程相关数据
     *   @param vcId 课程编号
     *   @param onCourseDataListener VideoCourseListener.OnCourseDataListener
     */
    fun getCouseData(vcId: Long, onCourseDataListener: VideoCourseListener.OnCourseDataListener?) {
        val hashMap: TreeMap<String, Any> = TreeMap<String, Any>()
        hashMap["vcId"] = vcId
        // Precondition: user info must exist. Unlike the recording methods there is no null check
        // here, so a null getUserInfo throws before any request is sent.
        hashMap["userID"] = baseUtil.getUserInfo()!!.loginUserID
        RequestHttp().setRequestHttp(hashMap, Api.GETVIDEOCOURSEDETAIL, object :
            RequestListener {
            override fun onSuccess(datas: String?) {
                val data = gson.fromJson(datas, CourseVideoDataBean::class.java)
                val list: List<VideoContensBean>? = data.vcpList
                // With a null chapter list, size is 0 and the loop below does not run.
                val size = list?.size ?: 0
                for (index in 0 until size) {
                    val contensBean: VideoContensBean = data.vcpList.get(index)
                    // Each chapter's hour, minute and second fields are folded into milliseconds;
                    // for example 1 h 2 min 3 s gives 3,600,000 + 120,000 + 3,000 = 3,723,000.
                    data.vcpList.get(index).videoTime = getPlayTime(
                        contensBean.vcpHour,
                        contensBean.vcpMinute,
                        contensBean.vcpSecond
                    )
                }
                if (list != null) data.vcpList = list
                // The listener receives the same parsed bean, with videoTime now filled on every
                // chapter.
                onCourseDataListener?.onCourseDataSucess(data)
            }

            override fun onFailure(code: Int, msg: String?) {
                LogUtil.d("")
                onCourseDataListener?.onCourseDataFail(code, msg)
            }
        })
    }

    /**
     * description 播放视频记录
     * @param fileObject 谁播放
     * @param niD  存入资料笔记id
     * @param onDoLookRecordListener VideoCourseListener.OnDoLookRecordListener
     */
    fun dolookRecord(fileObject: Int, niD: String, onDoLookRecordListener: VideoCourseListener.OnDoLookRecordListener?) {
        val hashMap: TreeMap<String, Any> = TreeMap<String, Any>()
        hashMap["fileObject"] = fileObject
        hashMap["niD"] = niD
        // Without user info, the request is still sent but carries no lookObject or lookObjectID.
        if (baseUtil.getUserInfo() != null) {
            hashMap["lookObject"] = baseUtil.getUserInfo()!!.loginIdentity
            hashMap["lookObjectID"] = baseUtil.getUserInfo()!!.loginUserID
        }
        RequestHttp().setRequestHttp(hashMap, Api.DOLOOKRECORD, object : RequestListener {
            override fun onSuccess(datas: String?) {
                // The success callback carries no data; the response body is not read.
                onDoLookRecordListener?.onDoLookRecordSuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                onDoLookRecordListener?.onDoLookRecordFailre(code, msg)
            }
        })
    }

    /**
     * description  下载视频记录
     * @param vcpNiD 下载视频编号
     * @param onDowloadVideoListener VideoCourseListener.OnDowloadVideoListener
     */
    fun dodowloadVideo(vcpNiD: String, onDowloadVideoListener: VideoCourseListener.OnDowloadVideoListener?) {
        val hashMap: TreeMap<String, Any> = TreeMap<String, Any>()
        hashMap["vcpNiD"] = vcpNiD
        // Same pattern as dolookRecord: the downloader fields are added only when a user is
        // present.
        if (baseUtil.getUserInfo() != null) {
            hashMap["xiaZaiObject"] = baseUtil.getUserInfo()!!.loginIdentity
            hashMap["xiaZaiObjectID"] = baseUtil.getUserInfo()!!.loginUserID
        }
        RequestHttp().setRequestHttp(hashMap, Api.DODOWNLOADRECORD, object : RequestListener {
            override fun onSuccess(datas: String?) {
                onDowloadVideoListener?.onDowloadVideoSuccess()
            }

            override fun onFailure(code: Int, msg: String?) {
                onDowloadVideoListener?.onDowloadVideoFailre(code, msg)
            }
        })
    }

    /**
     *  description 创建视频订单
     *  @param subObjectID 关联 1
     *  @param oxJson 存放订单商品
     */
    fun createVideoOrder(
        subObjectID: Int, oxJson: String,
        listener: VideoCourseListener.CreateOrderListener
    ) {
        val hashMap: TreeMap<String, Any> = TreeMap()
        hashMap["subObjectID"] = subObjectID
        // The order items go as one JSON string value, not as nested map entries.
        hashMap["oxJson"] = oxJson
        RequestHttp().setRequestHttp(hashMap, Api.API_CREATE_VIDEO_ORDER, object :
            RequestListener {
            override fun onSuccess(datas: String?) {
                // This assumes a non-null body; the string is handed as is to GsonUtils.toObj for
                // VideoOrder.
                listener.createOrderSuccess(GsonUtils.toObj(datas!!, VideoOrder::class.java))
            }

            override fun onFailure(code: Int, msg: String?) {
                // msg is forced non-null because this listener's failure callback takes a non-null
                // message.
                listener.createOrderFailed(code, msg!!)
            }
        })
    }

    /**
     * description 获取订单详情
     * @param videoOrderNo 视频订单编号
     */
    fun obtainVideoOrderDetail(
        videoOrderNo: String,
        listener: VideoCourseListener.DetailListener
    ) {
        val hashMap: TreeMap<String, Any> = TreeMap()
        hashMap["videoOrderNo"] = videoOrderNo
        RequestHttp().setRequestHttp(hashMap, Api.API_VIDEO_ORDER_DETAIL, object :
            RequestListener {
            override fun onSuccess(datas: String?) {
                // Same contract as createVideoOrder: the body must be non-null and is mapped to
                // VideoOrderDetail.
                listener.obtainVideoOrderDetailSuccess(
                    GsonUtils.toObj(
                        datas!!,
                        VideoOrderDetail::class.java
                    )
                )
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.obtainVideoOrderDetailFailed(code, msg!!)
            }
        })
    }


    /**
     * Opens a chapter study record. On success, the studyNiD returned by the server is used to
     * close that record with studyTime.
     */
    fun studyVideoCurse(vcID: Long, vcpID: Long, studyNiD: String, studyTime: Long) {
        var map: TreeMap<String, Any> = TreeMap<String, Any>()
        if (baseUtil.getUserInfo() != null) {
            map["studyObject"] = baseUtil.getUserInfo()!!.loginIdentity
            // studyObjectID takes the user's ID field, whereas the play and download records send
            // loginUserID.
            map["studyObjectID"] = baseUtil.getUserInfo()!!.ID
        }
        map["vcID"] = vcID
        map["vcpID"] = vcpID
        RequestHttp().setRequestHttp(map, Api.STUDYVIDEOCHAPTERRECORD, object : RequestListener {
            override fun onSuccess(datas: String?) {
                val beans = gson.fromJson(datas, StudyBeans::class.java)
                // The second request starts only after the first succeeds, so the end call always
                // follows its own start call.
                recordingBVideoCurseTime(beans.studyNiD, studyTime)
            }

            // Failures are ignored, so no end record is sent and the caller is not told.
            override fun onFailure(code: Int, msg: String?) {

            }
        })
    }


    /**
     * Sends the elapsed study time for a record. On success it refreshes user info through
     * QueryUserInfoPersonage with a null callback, so the result is not reported back here.
     */
    fun recordingBVideoCurseTime(studyNiD: String, studyTime: Long) {
        var map: TreeMap<String, Any> = TreeMap<String, Any>()
        map["studyNiD"] = studyNiD
        map["studyTime"] = studyTime
        RequestHttp().setRequestHttp(
            map,
            Api.ENDSTUDYVIDEOCHAPTERRECORD,
            object : RequestListener {
                override fun onSuccess(datas: String?) {
                    QueryUserInfoPersonage().queryUserInfo(null)
                }

                override fun onFailure(code: Int, msg: String?) {

                }
            })
    }


    /**
     * description 获取学生视频课程学习记录列表
     * @param page 页码
     * @param listener RequestListener
     */
    fun getStudentVcStudyDataList(studentID: Int, page: Int, listener: RequestListener) {
        val hashMap: TreeMap<String, Any> = TreeMap<String, Any>()
        // The raw listener is passed through, so the caller parses the response.
        hashMap["studentID"] =  studentID
        hashMap["pageIndex"] = page
        RequestHttp().setRequestHttp(hashMap, Api.GETSTUDENTVCSTUDYDATALIST, listener)
    }


    /**
     * description 获取分享数据
     * @param vcpNiD id 保存笔记id
     */
    fun queryShareData(vcpNiD: Long, shareGo: Int) {
        // Both callbacks are empty, so the request is fire-and-forget and its outcome is never
        // observed.
        val hashMap: TreeMap<String, Any> = TreeMap<String, Any>()
        hashMap["vcpNiD"] = vcpNiD
        hashMap["shareGo"] = shareGo
        if (baseUtil.getUserInfo() != null) {
            hashMap["shareObject"] = baseUtil.getUserInfo()!!.loginIdentity
            // Like studyVideoCurse, the share record uses the user's ID field rather than
            // loginUserID.
            hashMap["shareObjectID"] = baseUtil.getUserInfo()!!.ID
        }
        RequestHttp().setRequestHttp(hashMap, Api.DOSHARERECORD, object :
            RequestListener {
            override fun onSuccess(datas: String?) {

            }

            override fun onFailure(code: Int, msg: String?) {

            }
        })
    }

    /**
     * description 获取满减金额
     * @param totalPrice 总价格
     * @param listener FullMoneyListener
     */
    fun getFullMoney(totalPrice: Double, listener: VideoCourseListener.FullMoneyListener) {
        // The value type here is Any?, unlike the Any maps used elsewhere; the only value put in
        // is a non-null Double.
        val hashMap = TreeMap<String, Any?>()
        hashMap["totalPrice"] = totalPrice
        RequestHttp().setRequestHttp(hashMap, Api.API_GET_FULL_CUT_MONEY, object : RequestListener {
            override fun onSuccess(datas: String?) {
                // The body must be non-null; it is mapped to one FullReductionOfferBean describing
                // the discount for totalPrice.
                listener.getFullMoneySuccess(GsonUtils.toObj(datas!!, FullReductionOfferBean::class.java))
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.getFullMoneyFailed(code, msg)
            }
        })
    }

    /**
     * 满减规则：获取满减 内容
     * @param listener FullMoneyListener
     */
    fun getFullMoneyRule(listener: VideoCourseListener.FullMoneyListener) {
        // The request carries no parameters; the endpoint alone selects the rule list.
        val hashMap = TreeMap<String, Any?>()
        RequestHttp().setRequestHttp(hashMap, Api.API_FULL_CUT_MONEY_RULE, object : RequestListener {
            override fun onSuccess(datas: String?) {
                // A TypeToken is needed for the generic ArrayList<Rule> target. This uses a fresh
                // Gson rather than the shared field, with the same parsing result.
                val list: ArrayList<Rule> = Gson().fromJson(datas, object : TypeToken<ArrayList<Rule>>(){}.type)
                listener.getFullMoneyRuleSuccess(list)
            }

            override fun onFailure(code: Int, msg: String?) {
                listener.getFullMoneyRuleFailed(code, msg)
            }
        })
    }

    /**
     * Converts a duration into milliseconds, with each component that is not positive counted as
     * 0. For example (-1, 30, 0) gives 1,800,000. The 1000 * 60 * 60 product is the Int 3,600,000
     * and is widened to Long when multiplied by hour, so the large products are computed in Long.
     */
    fun getPlayTime(hour: Long, minute: Long, second: Long): Long {
        var time: Long = 0
        time += if (hour > 0) 1000 * 60 * 60 * hour else 0
        time += if (minute > 0) 1000 * 60 * minute else 0
        time += if (second > 0) second * 1000 else 0
        return time
    }
}
