/*
 * Static Android helpers, reached through the companion object, for toasts, the soft keyboard,
 * phone calls, device and network state, screen size, vibration, number and date formatting,
 * category values kept in preferences, and the stored user profile. Most helpers resolve through
 * the context property, which reads the application context from BaseApplication, so that context
 * must be set before they run or the !! there throws. Category getters and setters go through
 * SharedPreferencesUtil on the file named by R.string.spName and rely on StringUtil.isEmpty to
 * pick defaults. callPhone and getMIEI check their permission at call time, log, and back out
 * rather than throw.
 */
package com.solrirel.basemodule.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.os.Vibrator
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.google.gson.Gson
import com.solrirel.basemodule.R
import com.solrirel.basemodule.base.BaseApplication
import com.solrirel.basemodule.bean.UserInfoBean
import com.solrirel.basemodule.db.DbUtil
import com.solrirel.basemodule.db.db_util.DbUserData

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DecimalFormat
import java.text.SimpleDateFormat

class AppUtil {
    companion object {
        //短吐司
        fun showToast(str: String) {
            if (context != null)
                // A Handler bound to the main looper receives message 0 and shows the toast there,
                // so this can be called from any thread; each call builds a new Handler.
                object : Handler(context!!.mainLooper) {
                    override fun handleMessage(msg: Message) {
                        super.handleMessage(msg)
                        when (msg.what) {
                            0 -> Toast.makeText(context, str, Toast.LENGTH_SHORT).show()
                        }
                    }
                }.sendEmptyMessage(0)
        }

        //长吐司
        fun showLongToase(str: String) {
            if (context != null)
                // Same main-looper handoff as showToast, only with the long duration.
                object : Handler(context!!.mainLooper) {
                    override fun handleMessage(msg: Message) {
                        super.handleMessage(msg)
                        when (msg.what) {
                            0 -> Toast.makeText(context, str, Toast.LENGTH_LONG).show()
                        }
                    }
                }.sendEmptyMessage(0)
        }

        //隐藏输入法软键盘
        fun hidesoftInput(v: View) {
            if (context != null) {
                // Hiding goes through the view's window token, so the view must be attached to a
                // window; flag 0 means no special hide conditions.
                var imm: InputMethodManager = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0) //强制隐藏键盘
            }
        }

        /**
         * Starts with the caller's context and adds no task flag, so a non-Activity context here
         * needs care.
         */
        fun setStartActivity(context: Context, classs: Class<*>) {
            context.startActivity(Intent(context, classs))
        }

        //打电话
        @SuppressLint("MissingPermission")
        fun callPhone(str: String) {
            // Without CALL_PHONE the call is skipped with only a log line, and the caller gets no
            // signal.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                LogUtil.i("没有权限")
                return
            }
            val data = Uri.parse("tel:$str")
            val intent = Intent(Intent.ACTION_CALL, data)
            // NEW_TASK is needed because the application context, not an Activity, starts the call
            // screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        //获取手机IMEI码
        @SuppressLint("MissingPermission")
        fun getMIEI(): String {
            // Returns an empty string when READ_PHONE_STATE is missing, so callers cannot tell it
            // apart from an empty id.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                LogUtil.i("未获取到获取手机状态权限")
                return ""
            }
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            return tm!!.deviceId
        }

        //MD5加密
        fun md5(str: String): String {
            try {
                // Returns the 16-byte MD5 digest as 32 lowercase hex characters, or "" if MD5 is
                // unavailable; toByteArray uses UTF-8.
                val instance: MessageDigest = MessageDigest.getInstance("MD5")//获取md5加密对象
                val digest: ByteArray = instance.digest(str.toByteArray())//对字符串加密，返回字节数组
                val sb = StringBuffer()
                for (b: Byte in digest) {
                    // Masking makes negative bytes positive, for example -1 becomes 255 and prints
                    // "ff" rather than a sign-extended value.
                    var i: Int = b.toInt() and 0xff//获取低八位有效值
                    var hexString: String = Integer.toHexString(i)//将整数转化为16进制
                    // Pads single hex digits so each byte takes two characters, for example 0x0A
                    // prints "0a", not "a".
                    if (hexString.length < 2) {
                        //如果是一位的话，补0
                        hexString = "0" + hexString
                    }
                    sb.append(hexString)
                }
                return sb.toString()
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
                return ""
            }
        }

        val packageName: String
            get() {
                return context!!.packageName
            }

        val resource: Resources
            get() {
                return context!!.resources
            }

        /**
         * Every context-based helper in this class passes through this getter.
         */
        val context: Context
            get() {
                return BaseApplication.getmContext()!!
            }

        fun getString(resId: Int): String {
            return resource.getString(resId)
        }

        fun getStringArray(resId: Int): Array<String>? {
            return resource.getStringArray(resId)
        }

        fun getColors(resId: Int): Int {
            return resource.getColor(resId)
        }

        //判断网络是否连接
        @SuppressLint("MissingPermission")
        fun checkNetworkIsConnect(): Boolean {
            // Stays false on any exception, which is logged, or when there is no active network.
            var isConnect = false
            try {
                //获得网络连接服务
                val connManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (null != connManager) {
                    val connectInfo = connManager!!.activeNetworkInfo
                    if (connectInfo != null && connectInfo!!.isConnected) {
                        if (connectInfo!!.state == NetworkInfo.State.CONNECTED) {
                            // 如果当前状态为连接状态，则说明网络正常
                            isConnect = true
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(e)
            }

            return isConnect
        }

        @SuppressLint("MissingPermission")
        fun isWifi(): Boolean {
            val cm: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = cm!!.activeNetworkInfo
            // True only when an active network exists and its type is Wi-Fi.
            return (activeNetworkInfo != null && activeNetworkInfo!!.type == ConnectivityManager.TYPE_WIFI)
        }

        /**
         * Tells the user with a toast when offline, so callers can just return on false.
         */
        fun checkNet(): Boolean {
            if (!checkNetworkIsConnect()) {
                showToast("当前无网络请稍后再试")
                return false
            }
            return true
        }

        fun getNavBarHeight(): Int {
            val resources: Resources = context.resources
            // getIdentifier returns 0 when the platform has no such dimen, and then the height
            // falls back to 0.
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            //获取NavigationBar的高度
            return if (resourceId > 0)
                resources.getDimensionPixelSize(resourceId)
            else
                0
        }

        fun getScreenWidth(): Int {
            val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics: DisplayMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(outMetrics)
            return outMetrics.widthPixels
        }

        fun getScreenHeight(): Int {
            val wm: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics: DisplayMetrics = DisplayMetrics()
            wm.defaultDisplay.getMetrics(outMetrics)
            return outMetrics.heightPixels
        }

        //全局震动
        @SuppressLint("MissingPermission")
        fun vibrate() {
            val vibrator: Vibrator? = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // Read as alternating off/on durations in ms, starting with a 1000 ms wait before a
            // 500 ms buzz.
            val pattern: LongArray = longArrayOf(1000, 500, 1000, 500, 1000, 500)
            // Repeat index 0 loops the pattern from its start until cleanVibrate cancels it.
            vibrator?.vibrate(pattern, 0)
        }

        //清除震动效果
        fun cleanVibrate() {
            val vibrator: Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // Cancelling is skipped on devices without a vibrator.
            if (vibrator.hasVibrator()) {
                vibrator.cancel()
            }
        }

        fun fmtMicrometerdian(text: Double): String {
            // At least one integer digit and exactly two decimals, for example 3.14159 gives
            // "3.14" and 0.5 gives "0.50".
            val df = DecimalFormat("######0.00")
            return df.format(text)
        }

        fun fmtMicrometerdian(text: Double, str: String): String {
            // The caller passes the DecimalFormat pattern, and an invalid pattern throws.
            val df = DecimalFormat(str)
            return df.format(text)
        }

        fun getAppDetailSettingIntent(context: Context) {
            val localIntent = Intent()
            localIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            localIntent.data = Uri.parse("package:" + context.packageName)
            context.startActivity(localIntent)
        }

        fun trimTelnum(telnum: String): String {
            if (!StringUtil.isEmpty(telnum)) {
                // A string shorter than 3 makes substring return "", which fails this check.
                if (substring(telnum, 0, 3) == "+86") {
                    return substring(telnum,3)
                }
            }
            // Strings without the +86 prefix, and empty ones, give "", not the input.
            return ""
        }

        /**
         * Any out-of-range from or length is caught and yields "" instead of throwing.
         */
        fun substring(str: String, from: Int, length: Int): String {
            return try {
                str.substring(from, from + length)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        fun substring(str: String, from: Int): String {
            return try {
                str.substring(from)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }

        @Throws(PackageManager.NameNotFoundException::class)
        fun getVersionName(): String {
            // A null or "null" version name is turned into "".
            var version: String = context.packageManager.getPackageInfo(packageName, 0).versionName
            return if (StringUtil.isEmpty(version)) "" else version
        }

        @Throws(PackageManager.NameNotFoundException::class)
        fun getVersionCode(): Int {
            return context.packageManager.getPackageInfo(packageName, 0).versionCode
        }

        fun getCategory(): Long {
            // Empty or "null" stored values give 0, and a stored value that isn't a number makes
            // toLong throw.
            return if (StringUtil.isEmpty(SharedPreferencesUtil.getPreferences(getString(R.string.spName), "category"))) 0L else SharedPreferencesUtil.getPreferences(getString(R.string.spName), "category").toLong()
        }

        fun getCategory(mContext: Context): Int {
            // Reads through the given context, but the file name still comes from AppUtil's
            // resources.
            return if (StringUtil.isEmpty(SharedPreferencesUtil.getPreferences(mContext, getString(R.string.spName), "category"))) 0 else SharedPreferencesUtil.getPreferences(mContext, getString(R.string.spName), "category").toInt()
        }

        fun setCategory(value: Int) {
            SharedPreferencesUtil.setPreferences(getString(R.string.spName), "category", value.toString())
        }

        fun getCategoryName(): String {
            // Falls back to the app name, while the Context overload below falls back to "".
            return if (StringUtil.isEmpty(SharedPreferencesUtil.getPreferences(getString(R.string.spName), "categoryname"))) getString(R.string.app_name) else SharedPreferencesUtil.getPreferences(getString(R.string.spName), "categoryname")
        }

        fun getCategoryName(mContext: Context): String {
            return if (StringUtil.isEmpty(SharedPreferencesUtil.getPreferences(mContext, getString(R.string.spName), "categoryname"))) "" else SharedPreferencesUtil.getPreferences(mContext, getString(R.string.spName), "categoryname")
        }

        fun setCategoryName(value: String) {
            return SharedPreferencesUtil.setPreferences(getString(R.string.spName), "categoryname", value)
        }

        fun getUserInfo(): UserInfoBean? {
            var bean: UserInfoBean? = null
            try {
                // The profile is stored as a JSON string keyed by DbUtil.dbkey, and both a blank
                // value and any read or parse exception yield null.
                val user: String = DbUserData(DbUtil.dbkey).getUserData()
                if (StringUtil.isEmpty(user)) {
                    return null
                }
                bean = Gson().fromJson(user, UserInfoBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return bean
        }

        fun date2TimeMills(time: String): Long {
            // Parses in the default locale and time zone, so the same text gives different millis
            // in different zones, and text that doesn't match throws ParseException.
            val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm")
            return fmt.parse(time).time
        }
    }
}
