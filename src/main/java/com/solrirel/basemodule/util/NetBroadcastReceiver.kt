package com.solrirel.basemodule.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

import com.solrirel.basemodule.listener.OnNetworkChanged

/**
 * Receiver for ConnectivityManager.CONNECTIVITY_ACTION: each change is reported to the listener
 * with the NetWorkType code and its message.
 */
class NetBroadcastReceiver : BroadcastReceiver() {

    private var onNetStateChangeListener: OnNetStateChangeListener? = null

    fun setOnNetStateChangeListener(listener: OnNetStateChangeListener) {
        this.onNetStateChangeListener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
            val type = CheckUtils.checkNetWorkType(context)
            onNetStateChangeListener?.onNetworkState(type.value(), type.parse())
        }
    }

    /**
     * An OnNetworkChanged that takes only the type code.
     */
    interface OnNetStateChangeListener : OnNetworkChanged {
        fun onNetChange(netMobile: Int)

        override fun onNetworkState(netWorkType: Int, netWorkMsg: String) {
            onNetChange(netWorkType)
        }
    }
}
