/*
 * Builds and launches Alipay and WeChat Pay requests from an Activity. For Alipay, aliPay puts the
 * order fields into one map and serialises it twice: URL-encoded in map order as the order string,
 * and sorted and unencoded as the text to sign. It joins the two results and calls the SDK on a
 * worker thread. The SDK's result map comes back through aliHandler, which turns its status into a
 * call on the AliPayListener. wxPay only fills a PayReq and sends it to the WeChat API, and
 * reports no result here.
 */
package com.brarerio.yikao.pay

import android.app.Activity
import android.os.Handler
import android.os.Message
import com.alipay.sdk.app.PayTask
import com.sanjie.zy.utils.ZYDateUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Date

/**
 * Instances come only from init, and each call makes a new one.
 */
class Pay private constructor(activity: Activity, aliPayListener: AliPayListener?) {
    private var mActivity: Activity? = activity
    private var aliPayListener: AliPayListener? = aliPayListener
    /**
     * Handler(Callback) binds to the Looper of the thread that constructs Pay, so that thread must
     * have a Looper, and the listener callbacks run on it.
     */
    private val aliHandler: Handler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            ALI_PAY_RESULT_CODE -> {
                //支付宝支付result：
                val alipayResult = msg.obj as Map<String, String>
                val payResult = PayResult(alipayResult)
                val resultStatus = payResult.resultStatus
                // Only status "9000" reports success, and any other status reports failure.
                when (resultStatus) {
                    "9000" -> {
                        //支付成功：
                        this@Pay.aliPayListener?.aliPaySuccess()
                    }
                    else -> {
                        //支付失败：
                        this@Pay.aliPayListener?.aliPayFailed()
                    }
                }
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        false
    })
    
    companion object {
        private const val ALI_PAY_RESULT_CODE = 1

        fun init(activity: Activity, aliPayListener: AliPayListener?): Pay = Pay(activity, aliPayListener)
    }
    
    /**
     * 根据参数列表生成支付订单参数
     *
     * @param params 支付订单原始参数
     * @return
     */
    private fun createAliPayOrder(params: Map<String, String>): String {
        val sb = StringBuilder()
        val keys = params.keys.toList()
        // Every key but the last gets a trailing "&", and the last is appended after the loop, so
        // an empty map throws on keys[-1]. For example, {a:"1", b:"x y"} in that iteration order
        // gives "a=1&b=x+y".
        for (i in 0 until keys.size - 1) {
            val key = keys[i]
            val value = params[key]
            sb.append(buildKeyValue(key, value!!, true))
            sb.append("&")
        }
        val tailKey = keys[keys.size - 1]
        val tailValue = params[tailKey]
        sb.append(buildKeyValue(tailKey, tailValue!!, true))
        return sb.toString()
    }
    
    /**
     * 拼接键值对
     *
     * @param key
     * @param value
     * @param isEncode
     * @return
     */
    private fun buildKeyValue(key: String, value: String, isEncode: Boolean): String {
        val sb = StringBuilder()
        sb.append(key)
        sb.append("=")
        if (isEncode) {
            try {
                // URLEncoder encodes form-style, so "a&b c" becomes "a%26b+c".
                sb.append(URLEncoder.encode(value, "UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                sb.append(value)
            }
        } else {
            sb.append(value)
        }
        return sb.toString()
    }
    
    /**
     * 对订单信息进行签名
     *
     * @param params 订单原始参数
     * @param privateKey 商户私钥
     * @return
     */
    private fun getSign(params: Map<String, String>, privateKey: String, rsa2: Boolean): String {
        // Keys are sorted and values stay unencoded, so the signed text differs from the order
        // string in both order and encoding; for example, {b:"x y", a:"1"} signs "a=1&b=x y".
        val keys = ArrayList(params.keys)
        keys.sort()
        val sb = StringBuilder()
        for (i in 0 until keys.size - 1) {
            val key = keys[i]
            val value = params[key]
            sb.append(buildKeyValue(key, value!!, false))
            sb.append("&")
        }
        val tailKey = keys[keys.size - 1]
        val tailValue = params[tailKey]
        sb.append(buildKeyValue(tailKey, tailValue!!, false))
        val oriSign = SignUtils.sign(sb.toString(), privateKey, rsa2)
        var encodedSign = ""
        try {
            // The signature is URL-encoded so it can be appended to the encoded order string; if
            // encoding failed, the result would be just "sign=".
            encodedSign = URLEncoder.encode(oriSign, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return "sign=$encodedSign"
    }

    /**
     * 生成支付参数列表
     */
    private fun createAliPayOrderMap(appId: String, payMoney: Double, subject: String, payContent: String, orderNumber: String, timeStamp: String, notifyUrl: String): Map<String, String> {
        val keyValues = HashMap<String, String>()
        keyValues["app_id"] = appId
        // payMoney goes in through Double's toString, so 10 becomes "10.0" and 12.5 becomes
        // "12.5".
        keyValues["biz_content"] = "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\"" + payMoney + "\",\"subject\":\"" + subject + "\",\"body\":\"" + payContent + "\",\"out_trade_no\":\"" + orderNumber + "\"}"
        keyValues["charset"] = "utf-8"
        keyValues["notify_url"] = notifyUrl
        keyValues["method"] = "alipay.trade.app.pay"
        keyValues["sign_type"] = "RSA2"
        // The timestamp field is taken from the current time as formatted by ZYDateUtils.
        val timestamp = ZYDateUtils.format(Date())
        keyValues["timestamp"] = timestamp
        keyValues["version"] = "1.0"
        return keyValues
    }
    
    /**
     * 发起支付宝支付
     *
     * @param appId
     * @param payMoney
     * @param subject
     * @param payContent
     * @param orderNumber
     * @param key
     * @param timeStamp
     */
    fun aliPay(appId: String, payMoney: Double, subject: String, payContent: String, orderNumber: String, key: String, timeStamp: String, notifyUrl: String) {
        val keyValues = createAliPayOrderMap(appId, payMoney, subject, payContent, orderNumber, timeStamp, notifyUrl)
        val orderInfo = createAliPayOrder(keyValues)
        // Order string and signature come from the same map, so both carry the same timestamp;
        // rsa2 = true matches the "RSA2" sign_type written into the map.
        val sign = getSign(keyValues, key, true)
        val payInfo2 = "$orderInfo&$sign"
        val runnable1 = Runnable {
            // 构造PayTask 对象
            val alipay = PayTask(mActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(payInfo2, true)
            val msg = Message()
            msg.what = ALI_PAY_RESULT_CODE
            msg.obj = result
            aliHandler.sendMessage(msg)
        }

        val aliPayThread = Thread(runnable1)
        aliPayThread.start()
    }

    
    /**
     * 发起微信支付
     *
     * @param appId
     * @param partnerId
     * @param prepayId
     * @param nonceStr
     * @param timeStamp
     * @param sign
     */
    fun wxPay(appId: String, partnerId: String, prepayId: String, nonceStr: String, timeStamp: String, sign: String) {
        val api2 = WXAPIFactory.createWXAPI(mActivity, appId)
        val request = PayReq()
        //微信支付的必要参数
        request.appId = appId //APP_ID
        request.partnerId = partnerId //商户号
        request.prepayId = prepayId //预支付id
        // WeChat app payment expects this fixed package value.
        request.packageValue = "Sign=WXPay"
        request.nonceStr = nonceStr //随机字符串
        request.timeStamp = timeStamp //时间戳
        request.sign = sign
        // The outcome of a WeChat payment is not reported to aliPayListener.
        api2.sendReq(request) //将订单信息发送给微信拉起客户端
    }

}
