/*
 * Sends form and multipart POST requests with OkHttp and passes response bodies to listener
 * interfaces. Each method builds a fresh client from OkHttpUtil and stores it in the shared
 * httpClient field, so the field holds whichever client the latest call created. The variants that
 * take an OnRequestFileData give OkHttpUtil a progress listener, which relays byte counts tagged
 * with the file path. Calls are enqueued asynchronously, so callbacks run on OkHttp's worker
 * threads, not the caller's. Transport errors map to a failure code, and any received body goes to
 * onSuccess whatever its HTTP status.
 */
package com.solrirel.basemodule.http

import com.solrirel.basemodule.base.BaseUtil
import com.solrirel.basemodule.listener.OnRequestDataList
import com.solrirel.basemodule.listener.OnRequestFileData
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.LogUtil
import java.io.File
import java.io.IOException
import java.util.TreeMap
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class HttpHelper {
    /**
     * Reassigned at the start of every request method; no method reads a client left by an earlier
     * call.
     */
    private var httpClient: OkHttpClient? = null

    /**
     * 请求POST
     */
    fun doPost(httpUrl: String, map: Map<String, Any>, requestListener: RequestListener) {
        httpClient = OkHttpUtil().httpClient()
        httpClient!!.sslSocketFactory()

        val builder = FormBody.Builder()
        for ((key, value) in map) {
            // Values are sent as strings, e.g. an Int 10 becomes "10".
            builder.add(key, value.toString())
        }
        val body = builder.build()

        val request = Request.Builder().url(httpUrl).post(body).build()
        val call = httpClient!!.newCall(request)
        LogUtil.i("请求地址：$httpUrl")
        // enqueue returns at once; the result reaches requestListener later on an OkHttp thread,
        // so UI work there needs switching threads.
        call.enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {
                requestListener.onFailure(RequestListener.NETWORK_TIME_FAILURE, RequestListener.NETWORK_TIME_FAILURE_MSG)
            }

            override fun onResponse(call: Call, response: Response) {
                // string() reads the whole body and closes it, so it can run only once per
                // response; a null body makes the !! throw.
                val json = response.body()!!.string()
                LogUtil.json(json, "  返回数据  ")
                if (json != null) {
                    requestListener.onSuccess(json!!)
                } else {
                    requestListener.onFailure(RequestListener.NETWORK_FAILURE, RequestListener.NETWORK_FAILURE_MSG)
                }

            }
        })

    }

    /**
     * 文件上传请求POST
     */
    fun upLoad(httpUrl: String, file: File, onRequestDataList: OnRequestDataList) {
        httpClient = OkHttpUtil().httpClient()
        httpClient!!.sslSocketFactory()
        // A single part named "file", typed application/octet-stream whatever the real file type,
        // with the file's own name as filename.
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "file",
                file.name,//获取文件名称
                RequestBody.create(MediaType.parse("application/octet-stream"), file)
            )
            .build()
        val request = Request.Builder().url(httpUrl).post(body).build()
        val call = httpClient!!.newCall(request)

        // Used only for the log line; the path is logged, not sent.
        val map = TreeMap<String, String>()
        map.put("file", file.path)
        LogUtil.json(map.toString(), "图片上传地址：$httpUrl")
        call.enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {
                onRequestDataList.onFailure(RequestListener.NETWORK_TIME_FAILURE, RequestListener.NETWORK_TIME_FAILURE_MSG)
            }

            override fun onResponse(call: Call, response: Response) {
                val json = response.body()!!.string()

                if (json != null) {
                    onRequestDataList.onSuccess(json)
                } else {
                    onRequestDataList.onFailure(RequestListener.NETWORK_TIME_FAILURE, RequestListener.NETWORK_TIME_FAILURE_MSG)
                }
            }

        })

    }

    /**
     * 文件上传请求POST
     */
    fun upFileLoad(
        httpUrl: String,
        map: Map<String, Any>,
        file: File,
        onRequestDataList: OnRequestFileData?
    ) {
        // Progress is skipped when the listener is null, but the completion callbacks below use
        // !!, so a null listener is only safe for progress.
        val listener = object: ProgressResponseBody.ProgressListener{
            override fun update(bytesRead: Long, contentLength: Long, done: Boolean) {
                // The done flag is dropped; callers get the path plus e.g. 512 of 2048 bytes.
                onRequestDataList?.onProgressListener(file.path, bytesRead, contentLength)
            }
        }
        // The listener is handed to OkHttpUtil when the client is built; the client calls update
        // with the byte counts.
        httpClient = OkHttpUtil().httpClient(listener)
        httpClient!!.sslSocketFactory()
        // Of the map, only the "data" entry is sent; a missing key gives the string "null" because
        // null.toString() yields "null" in Kotlin.
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "file",
                file.name,//获取文件名称
                RequestBody.create(MediaType.parse("application/octet-stream"), file)
            )
            .addFormDataPart(
                "data",
                map["data"].toString()
            )
            .addFormDataPart(
                "client",
                "android"
            )
            .build()
        val request = Request.Builder().url(httpUrl).post(body).build()
        val call = httpClient!!.newCall(request)

        val logMap = TreeMap<String, String>()
        logMap.put("pic_one", file.path)
        // Log entries repeat the sent values, so the log shows the same "data" text as the
        // request.
        logMap.put("data", map["data"].toString())
        logMap.put("client", "android")
        LogUtil.json(logMap.toString(), "图片上传地址：$httpUrl")
        call.enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {
                onRequestDataList!!.onFailure(RequestListener.NETWORK_TIME_FAILURE, RequestListener.NETWORK_TIME_FAILURE_MSG)
            }

            override fun onResponse(call: Call, response: Response) {
                val json = response.body()!!.string()

                if (json != null) {
                    onRequestDataList!!.onSuccess(json)
                } else {
                    onRequestDataList!!.onFailure(RequestListener.NETWORK_TIME_FAILURE, RequestListener.NETWORK_TIME_FAILURE_MSG)
                }
            }

        })

    }

    /**
     * 文件上传请求POST
     */
    fun upFileLoad_Data(httpUrl: String, file: File, onRequestDataList: OnRequestFileData?) {
        val listener = object: ProgressResponseBody.ProgressListener{
            override fun update(bytesRead: Long, contentLength: Long, done: Boolean) {
                onRequestDataList?.onProgressListener(file.path, bytesRead, contentLength)
            }
        }
        httpClient = OkHttpUtil().httpClient(listener)
        httpClient!!.sslSocketFactory()
        // The file part is named "files" here, not "file", and an "ownobject" part carries the
        // user's loginIdentity.
        val body = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                        "files",
                        file.name,//获取文件名称
                        RequestBody.create(MediaType.parse("application/octet-stream"), file)
                )
                .addFormDataPart(
                        "ownobject",
                        BaseUtil().getUserInfo()!!.loginIdentity.toString()
                )
                .build()
        val request = Request.Builder().url(httpUrl).post(body).build()
        val call = httpClient!!.newCall(request)

        val map = TreeMap<String, String>()
        map.put("files", file.name)
        // getUserInfo is called again just for the log map.
        map.put("ownobject", BaseUtil().getUserInfo()!!.loginIdentity.toString())
        LogUtil.json(map.toString(), "图片上传地址：$httpUrl")
        call.enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {
                // Only this method logs the IOException before reporting the failure.
                LogUtil.e(e)
                onRequestDataList!!.onFailure(RequestListener.NETWORK_TIME_FAILURE, RequestListener.NETWORK_TIME_FAILURE_MSG)
            }

            override fun onResponse(call: Call, response: Response) {
                val json = response.body()!!.string()
                LogUtil.json(json, "  返回数据  ")
                if (json != null) {
                    onRequestDataList!!.onSuccess(json)
                } else {
                    onRequestDataList!!.onFailure(RequestListener.NETWORK_TIME_FAILURE, RequestListener.NETWORK_TIME_FAILURE_MSG)
                }
            }

        })

    }
}
