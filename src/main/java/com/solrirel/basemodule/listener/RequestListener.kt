package com.solrirel.basemodule.listener

/**
 *
 * @ClassName:      RequestListener
 * @Description:    网络回调监听error code

 */
interface RequestListener {
    fun onSuccess(datas: String?)

    fun onFailure(code: Int, msg: String?)

    /**
     * Codes 400 to 403 each pair with the _MSG text next to them. A new code needs its own number
     * so that onFailure callers can tell the cases apart.
     */
    companion object {
        /**
         * 数据请求默认错误；
         */
        val NETWORK_FAILURE = 400 //标准网络请求错误
        val NETWORK_FAILURE_MSG = "请检查您的网络是否可用!" //标准网络请求错误文字显示

        val NETWORK_TIME_FAILURE = 401 //网络请求超时
        val NETWORK_TIME_FAILURE_MSG = "网络开小差了~" //网络请求超时文字显示

        val DATA_EXCEPTION = 402 //数据解析异常
        val DATA_EXCEPTION_MSG = "出错啦~请稍后重试~" //数据解析异常文字显示

        val EMPTY_DATA = 403 //数据为空
        val EMPTY_DATA_MSG = "暂无信息!" //数据为空文字显示

    }
}
