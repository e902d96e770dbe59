/*
 * Shows short toasts from any thread through one shared instance: initialized builds it once with
 * a Handler on the context's main looper, and show posts each message to that looper, where the
 * previous toast is cancelled before the new one appears.
 */
package com.solrirel.basemodule.util

import android.content.Context
import android.os.Handler
import android.widget.Toast

class ToastHelper private constructor(private val mContext: Context) {
    private var mHandler: Handler? = null

    private inner class ToastRunnable(var toastMsg: String) : Runnable {
        override fun run() {
            // The toast lives in the companion, so cancelling it here keeps only the newest
            // message on screen when messages arrive quickly.
            if (toast != null) {
                toast!!.cancel()
                toast = null

            }
            toast = Toast.makeText(mContext.applicationContext, toastMsg, Toast.LENGTH_SHORT)
            toast!!.show()
        }
    }

    fun show(toastMsg: String) {
        mHandler!!.post(ToastRunnable(toastMsg))
    }

    companion object {
        @Volatile
        private var instance: ToastHelper? = null
        private var toast: Toast? = null
        /**
         * Only the first caller's context is kept; later calls return the same instance whatever
         * context they pass.
         */
        fun initialized(context: Context): ToastHelper {
            if (instance == null) {
                synchronized(ToastHelper::class.java) {
                    if (instance == null) {
                        val helper = ToastHelper(context)
                        helper.mHandler = Handler(context.mainLooper)
                        instance = helper
                    }
                }
            }
            return instance!!
        }
    }

}
