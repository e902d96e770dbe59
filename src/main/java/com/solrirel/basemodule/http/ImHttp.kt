/*
 * Sends POST requests with the current login fields attached, parses the JSON reply and delivers
 * the outcome to a RequestListener. setRequestHttp adds login fields to a copy of the caller's map
 * and calls BaseHttp().doPost. Its success callback parses the body in setRequestData, and its
 * failure callback builds a failure record. Either way the outcome travels as a MessageDataBean
 * through massegrSubscirber, which posts it to handlerHelper, and onMessage reads it back and
 * calls the listeners. The last listener given to setRequestHttp is kept in the onRequest field
 * and copied into each record when the record is built.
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

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class ImHttp: HandlerHelper.OnHandlerMessageContext{
   private var onRequest: RequestListener? = null
   private val gson=Gson()
    private val handlerHelper=HandlerHelper(BaseApplication.getmContext(),this)
    /**
     * onNext wraps the record in a message with what 0 and sends it through handlerHelper, which
     * was created with this class as its message context, so onMessage receives it. onError,
     * onComplete and onSubscribe do nothing.
     */
    internal var massegrSubscirber: Subscriber<MessageDataBean>? = object : Subscriber<MessageDataBean>{
        override fun onNext(messageDataBean: MessageDataBean) {
            var message= handlerHelper.obtainMessage(0)
            message.obj=messageDataBean
            handlerHelper.sendMessage(message)
            onComplete()
        }
        override fun onError(t: Throwable) {
            onComplete()
        }
        override fun onComplete() {

        }

        override fun onSubscribe(s: Subscription) {
        }
    }

    /**
     * Dispatches by requestState: 0 passes data to each non-null listener's onSuccess, 1 passes
     * code and msg to each onFailure, and any other value is dropped. msg must not be null and
     * must carry a MessageDataBean.
     */
    override fun onMessage(msg: Message?, mContext: Context?) {
        val messageDataBean =msg!!.obj as MessageDataBean
        if (messageDataBean==null){
            return
        }
        var  onRequest=messageDataBean.onRequest
        var  onRequestDataList=messageDataBean.onRequestDataList
        var  onRequestFileData=messageDataBean.onRequestFileData
        when(messageDataBean.requestState){
            0->{
                onRequest?.onSuccess(messageDataBean.data)
                onRequestDataList?.onSuccess(messageDataBean.data)
                onRequestFileData?.onSuccess(messageDataBean.data)
            }
            1->{
                onRequest?.onFailure(messageDataBean.code,messageDataBean.msg)
                onRequestDataList?.onFailure(messageDataBean.code,messageDataBean.msg)
                onRequestFileData?.onFailure(messageDataBean.code,messageDataBean.msg)
            }
        }
    }


    /**
     * The request goes through BaseHttp().doPost with a copy of the caller's dataMap after the
     * login fields below are written into the copy.
     */
    fun setRequestHttp(dataMap: Map<String,Any?>, httpUrl:String,onRequests: RequestListener){
        // The copy lets the login fields be added without touching the caller's map.
        val dataMap = dataMap.toMutableMap() as MutableMap<String,Any>
        // Stored in the field so that setRequestData, which receives only the body, can attach the
        // listener to its record.
        this.onRequest=onRequests
        // Without a connection, a toast is shown, the listener is called at once on the calling
        // thread, and no request is sent.
        if (!AppUtil.checkNetworkIsConnect()){
            AppUtil.showToast(RequestListener.NETWORK_FAILURE_MSG)
            onRequests.onFailure(RequestListener.NETWORK_FAILURE,RequestListener.NETWORK_FAILURE_MSG)
            return
        }
        val baseUtil= BaseUtil()
        // Each login value is added only when BaseUtil has one; userID repeats loginUserID under a
        // second key.
        if (!StringUtil.isEmpty(baseUtil.getTokenId())){
            dataMap["loginUserToken"]= baseUtil.getTokenId() as String
        }
        if (baseUtil.getUserInfo()!=null&&!StringUtil.isEmpty("${baseUtil.getUserInfo()!!.loginIdentity}")){
            dataMap["loginIdentity"]=baseUtil.getUserInfo()!!.loginIdentity
        }
        if (baseUtil.getUserInfo()!=null&&!StringUtil.isEmpty(baseUtil.getUserInfo()!!.loginUserNiD)){
            dataMap["loginUserNiD"]=baseUtil.getUserInfo()!!.loginUserNiD
        }
        if (baseUtil.getUserInfo()!=null&&!StringUtil.isEmpty("${baseUtil.getUserInfo()!!.loginUserID}")){
            dataMap["loginUserID"]=baseUtil.getUserInfo()!!.loginUserID
        }
        if (baseUtil.getUserInfo()!=null&&!StringUtil.isEmpty("${baseUtil.getUserInfo()!!.loginUserID}")){
            dataMap["userID"]=baseUtil.getUserInfo()!!.loginUserID
        }
        try {

            // Neither doPost callback answers the caller directly: both turn the result into a
            // MessageDataBean and hand it to massegrSubscirber.
            BaseHttp().doPost(httpUrl, dataMap, object: RequestListener {
                override fun onSuccess(datas: String?) {
                    LogUtil.i("返回数据    "+datas)
                   setRequestData(datas)
                }
                override fun onFailure(code: Int, msg: String?) {
                    LogUtil.i("请求失败          $code        $msg")
                    var messageDataBean = MessageDataBean()
                        messageDataBean.onRequest=onRequest
                        messageDataBean.requestState=1
                        messageDataBean.code=code
                        messageDataBean.msg=msg
                    massegrSubscirber?.onNext(messageDataBean)
                }

            })

        }catch (e: Exception){
            e.printStackTrace()
            // Exceptions thrown synchronously out of doPost land here and are reported directly to
            // onRequests rather than through the handler.
            onRequests.onFailure(RequestListener.DATA_EXCEPTION,RequestListener.DATA_EXCEPTION_MSG)
        }
    }
    /**
     * Turns a response body into one record: a result of 1 means success, any other result is a
     * server-reported failure, and a body that fails to parse becomes DATA_EXCEPTION. For example,
     * a null body becomes the text "null", Gson returns null for it, reading result then throws,
     * and the catch sends DATA_EXCEPTION.
     */
    private fun setRequestData(data:Any?){

        var messageDataBean = MessageDataBean()
        messageDataBean.onRequest=onRequest

        try {

            var httpDataBean= gson.fromJson<HttpDataBean>("$data", HttpDataBean::class.java)
            if (httpDataBean.result!=1) {
                messageDataBean.requestState=1
                messageDataBean.code=httpDataBean.errorCode
                if (httpDataBean.errorMsg!=null)messageDataBean.msg=httpDataBean.errorMsg
                else  messageDataBean.msg="暂无错误信息"
                LogUtil.json(gson.toJson(httpDataBean),"请求失败")

            }else{
                messageDataBean.requestState=0
                // The payload is serialised back to JSON text, so listeners receive a string: an
                // object parsed from {"a":"b"} reaches onSuccess as {"a":"b"}.
                val dataObj= if (httpDataBean.data.toString().isEmpty()) "" else gson.toJson(httpDataBean.data)
                    messageDataBean.data=dataObj
                    LogUtil.json(dataObj,"请求成功")
                    LogUtil.i("请求成功")

            }
            massegrSubscirber?.onNext(messageDataBean)
        }catch (e: Exception){
            LogUtil.json("$data","发生异常")
            messageDataBean.requestState=1
            messageDataBean.code= RequestListener.DATA_EXCEPTION
            messageDataBean.msg= RequestListener.DATA_EXCEPTION_MSG
            massegrSubscirber?.onNext(messageDataBean)
            e.printStackTrace()
        }

        massegrSubscirber?.onComplete()
    }
    /**
     * Carries one outcome from the network callback to onMessage; requestState 0 means success
     * with data, and 1 means failure with code and msg.
     */
    class MessageDataBean{
        var data:String?=null
        var code=0
        var msg:String?=null
        var requestState=0
        var onRequest:RequestListener?=null
        var  onRequestDataList:OnRequestDataList?=null
        var  onRequestFileData:OnRequestFileData?=null
    }
}
