/*
 * Base Application that stores itself in a static companion context while it is being constructed,
 * so helpers can reach a Context without being passed one. The companion also reads a process name
 * from /proc, checks the debuggable flag and builds a language-country locale tag. initialize
 * replaces the stored context.
 */
package com.solrirel.basemodule.base

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.text.TextUtils

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.Locale

open class BaseApplication : Application() {
    init {
        // Runs during construction, before onCreate, so getmContext works from that point on.
        mContext = this
    }
    override fun onCreate() {
        super.onCreate()
    }

    private fun isApkDebugable(): Boolean {
        try {
            val info = applicationInfo
            return info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    companion object {
        var mContext: Context? = null

        /**
         * 全局获取上下文的方法
         *
         * @return 上下文context
         */
        fun getmContext(): Context {
            // Throws if mContext was never set by the constructor or by initialize.
            return mContext!!
        }

        fun getProcessName(pid: Int): String? {
            var reader: BufferedReader? = null
            try {
                reader = BufferedReader(FileReader("/proc/" + pid + "/" + "cmdline"))
                var processName: String? = reader.readLine()
                if (!TextUtils.isEmpty(processName)) {
                    // cmdline separates its fields with NUL characters, so only the text before
                    // the first NUL is kept. For example, "com.app:push\0" becomes "com.app:push".
                    processName = processName!!.substringBefore('\u0000').trim()
                }
                return processName
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            } finally {
                try {
                    reader?.close()
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }

            }
            // Reached only when opening or reading the file throws. The reader has already been
            // closed in finally either way.
            return null
        }

        fun isApkDebugable(context: Context): Boolean {
            try {
                val info = context.applicationInfo
                return info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

        val language: String get() {
            val locale: Locale
            // From API 24 on, the primary locale is the first entry of the locale list. Older
            // versions use the single locale field.
            locale = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                getmContext().resources.configuration.locales[0]
            } else {
                getmContext().resources.configuration.locale
            }
            // For example, Chinese in China gives "zh-CN". A locale with no country gives a result
            // that ends in a dash.
            return locale.language + "-" + locale.country
        }

        /**
         * 把Application中的上下文初始化
         * 这里把Application中的上下文交给全局Context
         *
         */
        fun initialize(mContext: Context) {
            com.solrirel.basemodule.base.BaseApplication.Companion.mContext = mContext
        }

    }
}
