package com.solrirel.basemodule.listener

/**
 *
 * @ClassName:      OnNetworkChanged
 * @Description:    网络状态监听回调
 */
interface OnNetworkChanged {
    /**
     * Each report carries a type code together with the text to show for that state.
     */
    fun onNetworkState(netWorkType: Int, netWorkMsg: String)
}
