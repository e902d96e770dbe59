/*
 * Builds OkHttpClient instances from one builder kept per OkHttpUtil object and created lazily
 * under a lock on the class. Whichever overload runs first configures that builder, and the other
 * overload later reuses it unchanged. As a result, the progress interceptor and its listener exist
 * only if the listener version ran first. Each call builds a new client from the shared builder.
 */
package com.solrirel.basemodule.http

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

class OkHttpUtil{
    var builder:OkHttpClient.Builder?=null
   /**
    * Plain setup: a 30 second connect timeout but 1 second read and write timeouts.
    */
   fun httpClient():OkHttpClient{
       if (builder==null){
           synchronized(OkHttpUtil::class.java) {
             if (builder==null) builder=OkHttpClient().newBuilder()
                   .connectTimeout(30000, TimeUnit.MILLISECONDS)//设置连接超时时间
                   .readTimeout(1000, TimeUnit.MILLISECONDS)//设置读取超时时间
                   .writeTimeout(1000, TimeUnit.MILLISECONDS);//设置写入超时时间
           }
       }
       val okHttpClient=builder!!.build()
       return okHttpClient
    }

    fun httpClient(listener: ProgressResponseBody.ProgressListener):OkHttpClient{
        if (builder==null){
            synchronized(OkHttpUtil::class.java) {
                if (builder==null) {
                    builder=OkHttpClient().newBuilder()
                    //添加拦截器
                    builder!!.addNetworkInterceptor(object :Interceptor{
                        override fun intercept(chain: Interceptor.Chain): Response {
                            // Replaces each response body with a ProgressResponseBody, so reading
                            // the body reports progress to the listener.
                            val originalResponse = chain.proceed(chain.request())
                            return originalResponse.newBuilder()
                                .body(ProgressResponseBody( originalResponse.body(), listener))
                                .build()
                        }

                    })
                    builder!!.connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                    builder!!.readTimeout(10, TimeUnit.SECONDS)//设置读取超时时间
                    builder!!.writeTimeout(10, TimeUnit.SECONDS);//设置写入超时时间

                }
            }



        }
        val okHttpClient=builder!!.build()
        return okHttpClient
    }
}
