/*
 * Formats epoch milliseconds into date and clock strings and parses such strings back into
 * milliseconds, each call building a fresh SimpleDateFormat in the default locale and time zone.
 * The formatters return null for a null input, the catching parsers log a ParseException and
 * return 0, and getDataCH and getDataTinme let it propagate. getChatTypeDataTime combines the
 * start-of-today value with the formatters to pick a chat-style label.
 */
package com.solrirel.basemodule.util

import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object UtilsTime {


    /**
     * Parsing the full date-and-time string with the date-only pattern reads just its leading
     * date, so this yields local midnight of today in milliseconds.
     */
    val currentTimeLong: Long
        get() = getData(currentTime)!!

    val currentTimeLong2: Long
        get() {
            var d: Long = 0L

            try {
                // A ParseException leaves d at 0, so 0 is returned.
                d = getDataTinme(currentTime)!!
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            return d
        }

    /**
     * Only hour and minute are parsed, so the value counts from 1970-01-01 in the default time
     * zone; for example, in a zone at UTC+8, 09:30 gives 5400000.
     */
    val currentTimeLongHHMM: Long
        get() = getDataTinmeHHMM(getCurrentTime("HH:mm"))!!

    val currentTime: String
        get() = getCurrentTime("yyyy-MM-dd  HH:mm:ss")
    val currentTimeYYMMDD: String
        get() = getCurrentTime("yyyy-MM-dd")


    val currenTimeNum: String
        get() = getCurrentTime("yyyyMMddHHmmss")


    val currenTimeCHANE: String
        get() = getCurrentTime("yyyy年MM月dd日HH时mm分ss秒")

    private// 当天的开始时间
    /**
     * Built from the default Calendar, so this is local midnight; getChatTypeDataTime measures
     * today and yesterday from it.
     */
    val weeOfToday: Long
        get() {
            val cal = Calendar.getInstance()
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.MILLISECOND, 0)
            return cal.timeInMillis
        }


    fun getCurrentTime(format: String): String {

        val date = Date()
        val sdf = SimpleDateFormat(format, Locale.getDefault())
        return sdf.format(date)
    }

    fun getDateTime(time: Long?): String? {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        if (time == null) {
            return null
        }
        val date = Date(time)
        return simpleDateFormat.format(date)
    }

    fun getDateTimeYMD(time: Long?): String? {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        if (time == null) {
            return null
        }
        val date = Date(time)
        return simpleDateFormat.format(date)
    }

    fun getDateTimeYead(time: Long?): String? {
        val simpleDateFormat = SimpleDateFormat("yyyy")
        return if (time == null) {
            null
        } else simpleDateFormat.format(Date(time))
    }

    fun getDateTimeMMDD(time: Long?): String? {
        val simpleDateFormat = SimpleDateFormat("MM-dd")
        if (time == null) {
            return null
        }
        val date = Date(time)
        return simpleDateFormat.format(date)
    }

    fun getDateTimeMMSS(time: Long?): String? {
        val simpleDateFormat = SimpleDateFormat("mm:ss")
        if (time == null) {
            return null
        }
        val date = Date(time)
        return simpleDateFormat.format(date)
    }

    fun getDateTimeHHMM(time: Long?): String? {
        val simpleDateFormat = SimpleDateFormat("HH:mm")
        if (time == null) {
            return null
        }
        val date = Date(time)
        return simpleDateFormat.format(date)
    }

    /**
     * Text after the date is ignored; a failed parse is logged and returns 0.
     */
    fun getData(time: String): Long? {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        var date: Date? = null
        var d: Long? = 0L
        try {
            date = simpleDateFormat.parse(time)

            d = date!!.time

        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return d
    }

    @Throws(ParseException::class)
    fun getDataCH(time: String): Long? {
        // The Chinese characters are literal separators, and with no date fields the result counts
        // from 1970-01-01 local time.
        val simpleDateFormat = SimpleDateFormat("HH时mm分ss秒")
        val date = simpleDateFormat.parse(time)
        return date!!.time
    }

    @Throws(ParseException::class)
    fun getDataTinme(time: String): Long? {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val date = simpleDateFormat.parse(time)
        return date!!.time
    }

    fun getDataTinmeHHMM(time: String): Long? {
        var d: Long? = 0L
        val simpleDateFormat = SimpleDateFormat("HH:mm")

        try {
            val date = simpleDateFormat.parse(time)
            d = date!!.time
        } catch (e: ParseException) {
            e.printStackTrace()
            d = 0L
        }

        return d
    }

    fun getTime(time: Long?): String? {
        // hh is a 12-hour field with no AM/PM marker, so 13:05:09 formats as 01:05:09.
        val simpleDateFormat = SimpleDateFormat("hh:mm:ss")
        if (time == null) {
            return null
        }
        val date = Date(time)
        return simpleDateFormat.format(date)
    }


    //long类型转换为时分秒
    fun timeConversions(times: Long): String {
        //将毫秒转为秒
        var time = TimeUnit.MILLISECONDS.toSeconds(times)
        var timeStr = ""
        // For example, 3725000 ms is 3725 s, which becomes 62 minutes and takes the hour branch,
        // giving 1时2分5秒; 125000 gives 2分5秒 and 45000 gives 45秒. Seconds are recomputed from times
        // in every branch because time has already been divided.
        if (time >= 60) {
            // 大于60秒
            time /= 60
            if (time >= 60) {
                // 大于60分钟

                timeStr = (time / 60).toString() + "时"
                timeStr += (time % 60).toString() + "分"
                timeStr += (TimeUnit.MILLISECONDS.toSeconds(times) % 60).toString() + "秒"
            } else {
                timeStr = time.toString() + "分"
                timeStr += (TimeUnit.MILLISECONDS.toSeconds(times) % 60).toString() + "秒"
            }
        } else {
            timeStr = TimeUnit.MILLISECONDS.toSeconds(times).toString() + "秒"
        }
        return timeStr
    }

    //long类型转换为时分秒
    fun timeConversions2(times: Long): String {
        //将毫秒转为秒
        var time = TimeUnit.MILLISECONDS.toSeconds(times)
        var timeStr = ""
        // Fields are not zero-padded. For example, 3725000 gives "1:2:5",
        // 125000 gives "0:2:5" and 45000 gives "0:0:45".
        if (time >= 60) {
            // 大于60秒
            time /= 60
            if (time >= 60) {
                // 大于60分钟
                timeStr = (time / 60).toString() + ":"
                timeStr += (time % 60).toString() + ":"
                timeStr += (TimeUnit.MILLISECONDS.toSeconds(times) % 60).toString()
            } else {
                timeStr = "0:" + time.toString() + ":"
                timeStr += (TimeUnit.MILLISECONDS.toSeconds(times) % 60).toString()
            }
        } else {
            timeStr = "0:0:" + TimeUnit.MILLISECONDS.toSeconds(times).toString()
        }
        return timeStr
    }

    fun getDateTimeMMSSNums(time: Long?): String {
        // Minutes are not capped at 60, so 125000 gives 02:05 and 3725000 gives 62:05; a null time
        // throws NullPointerException.
        val minute = (time!! / 60000).toInt()
        val second = ((time % 60000) / 1000).toInt()
        val decimalFormat = DecimalFormat("00")
        return decimalFormat.format(minute.toLong()) + ":" + decimalFormat.format(second.toLong())
    }

    fun getChatTypeDataTime(time: Long?): String? {
        val todayStart = weeOfToday
        // Times from local midnight on give HH:mm; the 86400000 ms before midnight give the
        // literal 昨天; older times in the current calendar year give MM-dd, and anything else gives
        // yyyy-MM-dd.
        return if (time!! >= todayStart) {
            getDateTimeHHMM(time)
        } else if (time >= todayStart - 86400000) {
            "昨天"
        } else if (ieDateYear(time)) {
            getDateTimeMMDD(time)
        } else {
            getDateTimeYMD(time)
        }
    }


    private fun ieDateYear(time: Long): Boolean {
        val calendar = Calendar.getInstance()
        val year_d = calendar.get(Calendar.YEAR)
        // Formats the time's year as four digits and compares it with the current Calendar year.
        return year_d == getDateTimeYead(time)!!.toInt()
    }

}
