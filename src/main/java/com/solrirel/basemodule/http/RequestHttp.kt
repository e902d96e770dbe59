/*
 * Runs form posts and file uploads in the background and hands each outcome back through a handler
 * as success or failure callbacks. Each public entry point first checks connectivity, then
 * subscribes a one-off Subscriber whose onSubscribe starts the HttpHelper call. The HTTP listener
 * feeds the raw reply into setRequestData, setImageDta or setFileDta, which read the JSON into an
 * HttpDataBean, wrap the outcome in a MessageDataBean and pass it to massegrSubscirber. That
 * subscriber posts the bean through handlerHelper to onMessage, which calls the matching listener.
 * All paths share the instance's gson, handlerHelper and massegrSubscirber, and every failure
 * (offline, thrown exception, server error) ends as a MessageDataBean with requestState 1.
 */
package com.solrirel.basemodule.http

import android.content.Context
import android.os.Message

import com.google.gson.Gson
import com.solrirel.basemodule.base.BaseApplication
import com.solrirel.basemodule.base.BaseUtil
import com.solrirel.basemodule.bean.HttpDataBean
import com.solrirel.basemodule.listener.OnRequestDataList
import com.solrirel.basemodule.listener.OnRequestFileData
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.HandlerHelper
import com.solrirel.basemodule.util.LogUtil
import com.solrirel.basemodule.util.StringUtil

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.TreeMap

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

/**
 * 功能： 请求的开放类
 */
class RequestHttp : HandlerHelper.OnHandlerMessageContext {
    /**
     * Shared by the parsers to read replies into HttpDataBean and by the logging calls to turn
     * maps and beans back into JSON text.
     */
    val gson = Gson()
    /**
     * 异步使用的Handler类
     */
    private val handlerHelper: HandlerHelper = HandlerHelper(BaseApplication.getmContext(), this)
    /**
     * 消息数据内部类，供传送消息使用
     */
    inner class MessageDataBean {
        // Each bean built in this class fills in only the listener of the entry point that created
        // it; onMessage calls all three with null-safe calls, so the unset ones are skipped.
        var onRequest: RequestListener? = null
        var onRequestDataList: OnRequestDataList? = null
        var onRequestFileData: OnRequestFileData? = null
        var requestState: Int = 0//返回数据的状态（0 成功，1 失败）
        var data: String? = null//返回的数据（Json（String）格式）
        var msg: String? = null//返回的提示信息
        var code: Int = 0//返回的错误码
    }

    /**
     * Runs when handlerHelper delivers a message posted by massegrSubscirber.onNext; the only
     * message this class sends carries a MessageDataBean in obj, which is why the cast is expected
     * to hold.
     */
    override fun onMessage(msg: Message?, mContext: Context?) {
        val dataBean = msg!!.obj as MessageDataBean ?: return
        val onRequest = dataBean.onRequest
        val onRequestDataList = dataBean.onRequestDataList
        val onMessage = dataBean.onRequestFileData
        // State 0 delivers the data string, state 1 the code and message; any other value drops
        // the message without a callback. Example: an offline bean from setRequestHttp, with state
        // 1 and code NETWORK_FAILURE, reaches only onRequest.onFailure, since the other two
        // listener fields are null.
        when (dataBean.requestState) {
            0 -> {
                onRequest?.onSuccess(dataBean.data)
                onRequestDataList?.onSuccess(dataBean.data)
                onMessage?.onSuccess(dataBean.data)
            }
            1 -> {
                onRequest?.onFailure(dataBean.code, dataBean.msg)
                onRequestDataList?.onFailure(dataBean.code, dataBean.msg)
                onMessage?.onFailure(dataBean.code, dataBean.msg)
            }
        }
    }

    /**
     * 用于发送信息到主线程中，因为 set 在子线程里使用
     */
    internal var massegrSubscirber: Subscriber<MessageDataBean>? = object : Subscriber<MessageDataBean> {

        // No items are requested here; this subscriber is only ever called directly by the methods
        // below, never subscribed to a Flowable.
        override fun onSubscribe(s: Subscription) {

        }

        // Wraps the bean in a message with what 0 and sends it to handlerHelper, so the listener
        // callbacks run in onMessage on the handler's side rather than on the thread that finished
        // the request. The following onComplete call does nothing because onComplete is empty,
        // which also makes the extra onComplete calls elsewhere in this class harmless.
        override fun onNext(messageDataBean: MessageDataBean) {
            val message: Message = handlerHelper.obtainMessage(0)
            message.obj = messageDataBean
            handlerHelper.sendMessage(message)
            onComplete()
        }

        // Only forwards to the empty onComplete, so nothing is posted to onMessage from this path.
        override fun onError(t: Throwable) {
            onComplete()
        }

        override fun onComplete() {

        }
    }

    /**
     * 公共的请求接口
     * @param dataMap 自定义的Map（不需要处理共有参数，底层以处理）
     * @param httpUrl 自定义的路径
     * @param onRequests 回调接口，将返回请求后的状态
     */
    fun setRequestHttp(dataMap: Map<String, Any?>, httpUrl: String, onRequests: RequestListener) {
        // The unchecked cast only changes the declared value type; null values from the caller
        // stay in the map as they were.
        val dataMap = (dataMap as Map<String, Any>).toMutableMap()
        // When offline, nothing runs in the background: a toast is shown and the NETWORK_FAILURE
        // bean is still sent through massegrSubscirber, so the caller receives onFailure via
        // onMessage like any other failure.
        if (!AppUtil.checkNetworkIsConnect()) {//检查网络
            AppUtil.showToast(RequestListener.NETWORK_FAILURE_MSG)
            val messageDataBean = MessageDataBean()
            messageDataBean.onRequest = onRequests
            messageDataBean.requestState = 1
            messageDataBean.code = RequestListener.NETWORK_FAILURE
            messageDataBean.msg = RequestListener.NETWORK_FAILURE_MSG
            massegrSubscirber?.onNext(messageDataBean)
            return
        }
        // A fresh BaseUtil supplies the token and the logged-in user; getUserInfo() is read again
        // for each check below, and each user field is added only when the user exists and the
        // field's string form is non-empty.
        val baseUtil = BaseUtil()
        // These common parameters are written into a copy of the caller's map. Any keys the caller
        // already set with these names are overwritten.
        if (!StringUtil.isEmpty(baseUtil.getTokenId())) {
            dataMap["loginUserToken"] = baseUtil.getTokenId() as String
        }
        if (baseUtil.getUserInfo() != null && !StringUtil.isEmpty(baseUtil.getUserInfo()!!.loginIdentity.toString())) {
            dataMap["loginIdentity"] = baseUtil.getUserInfo()!!.loginIdentity
        }
        if (baseUtil.getUserInfo() != null && !StringUtil.isEmpty(baseUtil.getUserInfo()!!.loginUserNiD)) {
            dataMap["loginUserNiD"] = baseUtil.getUserInfo()!!.loginUserNiD
        }
        if (baseUtil.getUserInfo() != null && !StringUtil.isEmpty(baseUtil.getUserInfo()!!.loginUserID.toString())) {
            dataMap["loginUserID"] = baseUtil.getUserInfo()!!.loginUserID
        }
        // Same test as the previous block, so the login user ID is sent twice, once under
        // loginUserID and once under userID.
        if (baseUtil.getUserInfo() != null && !StringUtil.isEmpty(baseUtil.getUserInfo()!!.loginUserID.toString())) {
            dataMap["userID"] = baseUtil.getUserInfo()!!.loginUserID
        }
        // 日志中不输出登录令牌
        LogUtil.json(gson.toJson(dataMap.filterKeys { it != "loginUserToken" }), "请求原参数")
        // The request is started from onSubscribe rather than from onNext: the subscription is
        // never asked for items, so the placeholder value from Flowable.just is not delivered, and
        // onNext runs only when the HTTP listener calls it with the reply text.
        val myRunnable = object : Subscriber<Any> {
            override fun onSubscribe(s: Subscription) {
                try {
                    // These callbacks call the enclosing subscriber's onNext and onComplete
                    // directly. A success reply goes on to setRequestData for parsing; a transport
                    // failure skips parsing and posts HttpHelper's own code and message with
                    // requestState 1.
                    val request = object : RequestListener {
                        override fun onSuccess(datas: String?) {
                            onNext(datas)
                            onComplete()
                        }

                        override fun onFailure(code: Int, msg: String?) {
                            val messageDataBean = MessageDataBean()
                            messageDataBean.onRequest = onRequests
                            messageDataBean.requestState = 1
                            messageDataBean.code = code
                            messageDataBean.msg = msg
                            massegrSubscirber?.onNext(messageDataBean)
                            massegrSubscirber?.onComplete()
                            onComplete()
                        }
                    }
                    // If doPost throws, the catch below reports DATA_EXCEPTION instead, so the
                    // caller still gets an onFailure rather than silence.
                    HttpHelper().doPost(httpUrl, dataMap, request)
                } catch (e: Exception) {
                    e.printStackTrace()
                    val dataBean = MessageDataBean()
                    dataBean.onRequest = onRequests
                    dataBean.requestState = 1
                    dataBean.code = RequestListener.DATA_EXCEPTION
                    dataBean.msg = RequestListener.DATA_EXCEPTION_MSG
                    massegrSubscirber?.onNext(dataBean)
                    massegrSubscirber?.onComplete()
                    onComplete()
                }
            }

            // Receives the raw reply passed from onSuccess; setRequestData parses it and posts the
            // result itself, so nothing more is needed here.
            override fun onNext(maps: Any?) {
                setRequestData(maps, onRequests)
                onComplete()
            }

            // Reached from the catch around subscribe below; it posts the same DATA_EXCEPTION
            // failure as a throwing doPost and then logs the throwable.
            override fun onError(t: Throwable) {
                val dataBean = MessageDataBean()
                dataBean.onRequest = onRequests
                dataBean.requestState = 1
                dataBean.code = RequestListener.DATA_EXCEPTION
                dataBean.msg = RequestListener.DATA_EXCEPTION_MSG
                massegrSubscirber?.onNext(dataBean)
                massegrSubscirber?.onComplete()
                onComplete()
                LogUtil.e(t)
            }

            override fun onComplete() {
            }
        }
        try {
            // Subscribing is what triggers onSubscribe and so the request; the Any() item only
            // gives the chain something to subscribe to. An exception thrown while subscribing is
            // handed to onError so it becomes a DATA_EXCEPTION failure.
            Flowable.just<Any>(Any())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.newThread())
                    .onBackpressureBuffer(100)
                    .onBackpressureDrop()
                    .onBackpressureLatest()//背压Rxjava2的新特鉥
                    .subscribe(myRunnable)
        } catch (e: Exception) {
            myRunnable.onError(e)
        }

    }

    /**
     * 上传图片数据
     * @param httpUrl 图片上传的时候提供完整的URL
     * @param filePath 图片的绝对路径
     * @param onRequestDataLists 回调函数，用于判断请求后的成功失败
     */
    fun setImageUploade(httpUrl: String, filePath: String, onRequestDataLists: OnRequestDataList) {
        // Same offline path as setRequestHttp, but the failure is routed to the OnRequestDataList
        // listener.
        if (!AppUtil.checkNetworkIsConnect()) {//检查网络
            AppUtil.showToast(RequestListener.NETWORK_FAILURE_MSG)
            val messageDataBean = MessageDataBean()
            messageDataBean.onRequestDataList = onRequestDataLists
            messageDataBean.requestState = 1
            messageDataBean.code = RequestListener.NETWORK_FAILURE
            messageDataBean.msg = RequestListener.NETWORK_FAILURE_MSG
            massegrSubscirber?.onNext(messageDataBean)
            return
        }
        // The path is only wrapped here; it is not checked before upLoad receives it.
        val file = File(filePath)
        val myRunnable = object : Subscriber<Any> {
            override fun onSubscribe(s: Subscription) {
                try {
                    // A success reply goes to onNext and so to setImageDta; the !! makes a null
                    // reply throw instead of being parsed.
                    val httpListener = object : OnRequestDataList {
                        override fun onSuccess(datas: String?) {
                            onNext(datas!!)
                        }

                        // Transport failures are logged and then posted directly with the
                        // listener's code and message, without parsing.
                        override fun onFailure(code: Int, msg: String?) {
                            val messageDataBean = MessageDataBean()
                            messageDataBean.onRequestDataList = onRequestDataLists
                            messageDataBean.requestState = 1
                            messageDataBean.code = code
                            messageDataBean.msg = msg
                            LogUtil.json("请求失败：$msg")
                            massegrSubscirber?.onNext(messageDataBean)
                            onComplete()
                        }
                    }
                    HttpHelper().upLoad(httpUrl, file, httpListener)
                } catch (e: Exception) {
                    e.printStackTrace()
                    val dataBean = MessageDataBean()
                    dataBean.onRequestDataList = onRequestDataLists
                    dataBean.requestState = 1
                    dataBean.code = RequestListener.DATA_EXCEPTION
                    dataBean.msg = RequestListener.DATA_EXCEPTION_MSG
                    massegrSubscirber?.onNext(dataBean)
                    onComplete()
                }
            }

            // Parses the reply through setImageDta, which passes the data field on as its
            // toString() text.
            override fun onNext(maps: Any) {
                setImageDta(maps, onRequestDataLists)
                onComplete()
            }

            override fun onError(t: Throwable) {
                val dataBean = MessageDataBean()
                dataBean.onRequestDataList = onRequestDataLists
                dataBean.requestState = 1
                dataBean.code = RequestListener.DATA_EXCEPTION
                dataBean.msg = RequestListener.DATA_EXCEPTION_MSG
                massegrSubscirber?.onNext(dataBean)
                massegrSubscirber?.onComplete()
                onComplete()
                LogUtil.e(t)

            }

            override fun onComplete() {
            }
        }
        try {
            // Same start-up as setRequestHttp: subscribing runs onSubscribe, which starts the
            // upload, and a failure while subscribing is routed to onError.
            Flowable.just(Any())
                    .subscribeOn(Schedulers.io())
                    .onBackpressureBuffer(100)
                    .observeOn(Schedulers.newThread())
                    .onBackpressureDrop()
                    .onBackpressureLatest()
                    .subscribe(myRunnable)
        } catch (e: Exception) {
            myRunnable.onError(e)
        }

    }

    /**
     * 上传图片数据
     * @param httpUrl 图片上传的时候提供完整的URL
     * @param filePath 图片的绝对路径
     * @param onRequestFileDat 回调函数，用于判断请求后的成功失败
     */
    fun setImgFileUploade(httpUrl: String, filePath: String, onRequestFileDat: OnRequestFileData?) {
        if (!AppUtil.checkNetworkIsConnect()) {//检查网络
            AppUtil.showToast(RequestListener.NETWORK_FAILURE_MSG)
            val messageDataBean = MessageDataBean()
            messageDataBean.onRequestFileData = onRequestFileDat
            messageDataBean.requestState = 1
            messageDataBean.code = RequestListener.NETWORK_FAILURE
            messageDataBean.msg = RequestListener.NETWORK_FAILURE_MSG
            massegrSubscirber?.onNext(messageDataBean)
            return
        }
        // The path is only wrapped here; it is not checked before upFileLoad_Data receives it.
        val file = File(filePath)
        val myRunnable = object : Subscriber<Any> {
            override fun onSubscribe(s: Subscription) {
                try {
                    // Progress callbacks go straight to the caller's listener on whatever thread
                    // HttpHelper reports them, bypassing handlerHelper; only the final success or
                    // failure goes through onMessage.
                    val httpListener = object : OnRequestFileData {
                        override fun onSuccess(data: String?) {
                            // A success reply goes to onNext and then setFileDta; the !! makes a
                            // null reply throw rather than be parsed.
                            onNext(data!!)
                        }

                        override fun onProgressListener(filePath: String, uploadedSize: Long, totalSize: Long) {
                            onRequestFileDat?.onProgressListener(filePath, uploadedSize, totalSize)
                        }

                        override fun onFailure(code: Int, msg: String?) {
                            val messageDataBean = MessageDataBean()
                            messageDataBean.onRequestFileData = onRequestFileDat
                            messageDataBean.requestState = 1
                            messageDataBean.code = code
                            messageDataBean.msg = msg
                            LogUtil.json("请求失败：$msg")
                            massegrSubscirber?.onNext(messageDataBean)
                            onComplete()

                        }
                    }
                    // If upFileLoad_Data throws, the catch below posts DATA_EXCEPTION; with a null
                    // onRequestFileDat that bean reaches no listener in onMessage.
                    HttpHelper().upFileLoad_Data(httpUrl, file, httpListener)
                } catch (e: Exception) {
                    e.printStackTrace()
                    val dataBean = MessageDataBean()
                    dataBean.onRequestFileData = onRequestFileDat
                    dataBean.requestState = 1
                    dataBean.code = RequestListener.DATA_EXCEPTION
                    dataBean.msg = RequestListener.DATA_EXCEPTION_MSG
                    massegrSubscirber?.onNext(dataBean)
                    onComplete()
                }
            }

            // Parses the reply through setFileDta, which re-serializes the data field with Gson.
            override fun onNext(maps: Any) {
                setFileDta(maps, onRequestFileDat)
                onComplete()
            }

            // Same DATA_EXCEPTION failure as the catch in onSubscribe, followed by logging of the
            // throwable.
            override fun onError(t: Throwable) {
                val dataBean = MessageDataBean()
                dataBean.onRequestFileData = onRequestFileDat
                dataBean.requestState = 1
                dataBean.code = RequestListener.DATA_EXCEPTION
                dataBean.msg = RequestListener.DATA_EXCEPTION_MSG
                massegrSubscirber?.onNext(dataBean)
                LogUtil.e(t)
                onComplete()
            }

            override fun onComplete() {
            }
        }
        try {
            // Starting the subscriber runs onSubscribe and so the upload; a failure while
            // subscribing is routed to onError.
            Flowable.just(Any())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.newThread())
                    .onBackpressureBuffer(100)
                    .onBackpressureDrop()
                    .onBackpressureLatest()//背压Rxjava2的新特鉥
                    .subscribe(myRunnable)
        } catch (e: Exception) {
            myRunnable.onError(e)
        }

    }

    /**
     * 处理请求参数的处理
     * @param data 请求后返回的参数
     * @param onRequests 用于回调的接口
     */
    internal fun setRequestData(data: Any?, onRequests: RequestListener?) {
        // With no subscriber there is nowhere to post the result, so the reply is dropped without
        // any callback.
        if (massegrSubscirber == null) {
            return
        }
        val dataBean = MessageDataBean()
        dataBean.onRequest = onRequests
        try {
            // data.toString() turns a null reply into the text "null", which Gson reads as a null
            // bean; reading its result then throws and the catch reports DATA_EXCEPTION. Any
            // result other than 1 counts as a failure.
            val httpDataBean = gson.fromJson<HttpDataBean>(data.toString(), HttpDataBean::class.java)
            if (httpDataBean.result != 1) {//失败
                // Example: a bean with result 0, errorCode 5 and no errorMsg becomes requestState
                // 1 with code 5 and the fixed placeholder message.
                dataBean.requestState = 1
                dataBean.code = httpDataBean.errorCode
                if (httpDataBean.errorMsg != null) {
                    dataBean.msg = httpDataBean.errorMsg
                } else {
                    dataBean.msg = "暂无错误信息"
                }
                LogUtil.json(gson.toJson(httpDataBean), "请求失败")
            } else {
                dataBean.requestState = 0
                var returnData = ""
                // The data field is re-serialized only when its string form is non-empty; a null
                // data field prints as "null", which is non-empty, so Gson turns it into the JSON
                // text "null". Only an empty string form leaves returnData as "".
                if (httpDataBean.data.toString().isNotEmpty()) {
                    returnData = gson.toJson(httpDataBean.data)
                }
                dataBean.data = returnData
                LogUtil.json(returnData, "请求成功")
                LogUtil.i("请求成功")
            }
            // Both the success and the server-failure bean are posted through the same subscriber,
            // so the caller sees them only in onMessage.
            massegrSubscirber?.onNext(dataBean)
        } catch (e: Exception) {
            // The raw reply is logged here, so malformed JSON can be seen alongside the
            // DATA_EXCEPTION failure that is then posted.
            LogUtil.json(data.toString(), "发生异常")
            dataBean.requestState = 1
            dataBean.code = RequestListener.DATA_EXCEPTION
            dataBean.msg = RequestListener.DATA_EXCEPTION_MSG
            massegrSubscirber?.onNext(dataBean)
            e.printStackTrace()
        }

        // Has no effect with the current subscriber, whose onComplete is empty.
        massegrSubscirber?.onComplete()
    }

    /**
     * 处理图片上传后的参数
     * @param data 请求后返回的参数
     * @param onRequestDataList 用于回调的接口
     */
    internal fun setImageDta(data: Any?, onRequestDataList: OnRequestDataList?) {
        if (massegrSubscirber == null) {
            return
        }
        val dataBean = MessageDataBean()
        dataBean.onRequestDataList = onRequestDataList
        try {
            // The as String cast means a non-string or null reply throws here and is reported as
            // DATA_EXCEPTION.
            val httpDataBean = gson.fromJson<HttpDataBean>(data as String, HttpDataBean::class.java)
            if (httpDataBean.result != 1) {//失败
                dataBean.requestState = 1
                dataBean.code = httpDataBean.errorCode
                if (httpDataBean.errorMsg != null) {
                    dataBean.msg = httpDataBean.errorMsg
                } else {
                    dataBean.msg = "暂无错误信息"
                }
                LogUtil.json(gson.toJson(httpDataBean), "请求失败")
            } else {
                dataBean.requestState = 0
                // Unlike setRequestData and setFileDta, the data field is passed on as its
                // toString() text rather than re-serialized by Gson, so callers get whatever that
                // object's toString produces, which need not be JSON; a null data field becomes
                // "null".
                val returnData = httpDataBean.data.toString()
                dataBean.data = returnData
                LogUtil.json(returnData, "请求成功")
            }
            massegrSubscirber?.onNext(dataBean)
        } catch (e: Exception) {
            dataBean.requestState = 1
            dataBean.code = RequestListener.DATA_EXCEPTION
            dataBean.msg = RequestListener.DATA_EXCEPTION_MSG
            massegrSubscirber?.onNext(dataBean)
            e.printStackTrace()
        }

        massegrSubscirber?.onComplete()
    }

    /**
     * 返回请求成功的返回的参数
     * @param data 请求后返回的参数
     * @param onRequestFileData 用于回调的接口
     */
    internal fun setFileDta(data: Any?, onRequestFileData: OnRequestFileData?) {
        if (massegrSubscirber == null) {
            return
        }
        val dataBean = MessageDataBean()
        dataBean.onRequestFileData = onRequestFileData
        try {
            // Same cast rule as setImageDta: a non-string or null reply ends in DATA_EXCEPTION.
            val httpDataBean = gson.fromJson<HttpDataBean>(data as String, HttpDataBean::class.java)
            if (httpDataBean.result != 1) {//失败
                dataBean.requestState = 1
                dataBean.code = httpDataBean.errorCode
                if (httpDataBean.errorMsg != null) {
                    dataBean.msg = httpDataBean.errorMsg
                } else {
                    dataBean.msg = "暂无错误信息"
                }
                LogUtil.json(gson.toJson(httpDataBean), "请求失败")
            } else {
                dataBean.requestState = 0
                // Always re-serialized with Gson, with no emptiness check, so a null data field
                // yields the text "null".
                val returnData = gson.toJson(httpDataBean.data)
                dataBean.data = returnData
                LogUtil.json(returnData, "请求成功")
            }
            massegrSubscirber?.onNext(dataBean)
        } catch (e: Exception) {
            dataBean.requestState = 1
            dataBean.code = RequestListener.DATA_EXCEPTION
            dataBean.msg = RequestListener.DATA_EXCEPTION_MSG
            massegrSubscirber?.onNext(dataBean)
            e.printStackTrace()
        }

        massegrSubscirber?.onComplete()
    }

    private fun encrypt(param: Map<String, Any?>): String? {
        val parameters = TreeMap<String, Any?>()
        return null
    }
}
