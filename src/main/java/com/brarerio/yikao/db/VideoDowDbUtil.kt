/*
 * Keeps each user's VideoDowBean rows in LitePal through one shared instance. Every query filters
 * by loginUserID. The list reads split rows by the dow flag. setData is the write path: it looks
 * up a row by niD, then inserts a new row or updates the columns of the existing one. When a read
 * fails, it returns an empty list or null instead of throwing.
 */
package com.brarerio.yikao.db

import android.content.ContentValues
import com.brarerio.yikao.bean.VideoDowBean
import org.litepal.crud.DataSupport

class VideoDowDbUtil {
    companion object {
        private var videoDowDbUtil: VideoDowDbUtil? = null

        /**
         * Creates the instance on the first call and returns that same object afterwards.
         */
        fun getInstance(): VideoDowDbUtil {
            if (videoDowDbUtil == null) {
                videoDowDbUtil = VideoDowDbUtil()
            }
            return videoDowDbUtil!!
        }
    }

    /**
     * Returns the user's rows with dow false, or an empty list when the query returns null or
     * throws.
     */
    fun getVideoDowIngList(loginUserID: String): MutableList<VideoDowBean> {
        try {
            val videoDowBeans = DataSupport.where("loginUserID = ?", loginUserID).find(VideoDowBean::class.java)
            return if (videoDowBeans != null) {
                videoDowBeans.filter {
                    !it.dow
                }.toMutableList()
            } else
                mutableListOf()
        } catch (e: Exception) {
            return mutableListOf()
        }
    }

    /**
     * Same query as above, keeping only the rows with dow true.
     */
    fun getVideoDowOutList(loginUserID: String): MutableList<VideoDowBean> {
        try {
            val videoDowBeans = DataSupport.where("loginUserID = ?", loginUserID).find(VideoDowBean::class.java)
            return if (videoDowBeans != null) {
                videoDowBeans.filter {
                    it.dow
                }.toMutableList()
            } else
                mutableListOf()
        } catch (e: Exception) {
            return mutableListOf()
        }
    }

    /**
     * Removes every row matching both user and niD; exceptions are caught, so the caller gets no
     * failure signal.
     */
    fun deteleDowload(niD: String, loginUserID: String) {
        try {
            DataSupport.deleteAll(VideoDowBean::class.java, "loginUserID= ? and niD = ?", loginUserID, niD)
        } catch (e: Exception) {
            return
        }
    }

    fun getVideoList(loginUserID: String): MutableList<VideoDowBean> {
        try {
            val videoDowBeans = DataSupport.where("loginUserID = ?", loginUserID).find(VideoDowBean::class.java)
            return videoDowBeans ?: mutableListOf()
        } catch (e: Exception) {
            return mutableListOf()
        }
    }

    /**
     * Loads all of the user's rows and scans them in memory, returning the first whose niD equals
     * the argument, or null.
     */
    fun getVideoDow(niD: String, loginUserID: String): VideoDowBean? {
        try {
            val videoDowBeans = DataSupport.where("loginUserID = ?", loginUserID).find(VideoDowBean::class.java)
            if (videoDowBeans != null) {
                for (videoDowBean in videoDowBeans) {
                    if (videoDowBean.niD == niD) {
                        return videoDowBean
                    }
                }
            } else {
                return null
            }
        } catch (e: Exception) {
            return null
        }
        return null
    }

    /**
     * If the user has no row with this niD, the bean is saved as a new row; otherwise the matching
     * rows get the bean's column values.
     */
    fun setData(videoDowBean: VideoDowBean, loginUserID: String) {
        val videoDow = getVideoDow(videoDowBean.niD, loginUserID)
        if (videoDow == null) {
            addDowBean(videoDowBean, loginUserID)
        } else {
            setDowBean(videoDowBean, loginUserID)
        }
    }


    fun addDowBean(videoDowBean: VideoDowBean,loginUserID: String) {
        // Set before save so the loginUserID queries above can find the new row.
        videoDowBean.loginUserID = loginUserID
        videoDowBean.save()
    }

    fun setDowBean(videoDowBean: VideoDowBean, loginUserID: String) {
        // loginUserID is not written, so the updated rows keep their owner, and the where clause
        // limits the update to them.
        val values = ContentValues()
        values.put("vcpID", videoDowBean.vcpID)
        values.put("niD", videoDowBean.niD)
        values.put("vcpName", videoDowBean.vcpName)
        values.put("vcpPicture", videoDowBean.vcpPicture)
        values.put("videoTime", videoDowBean.videoTime)
        values.put("vcpUrl", videoDowBean.vcpUrl)
        values.put("vcpFilePath", videoDowBean.vcpFilePath)
        values.put("isDow", videoDowBean.dow)
        values.put("fileSize", videoDowBean.fileSize)
        values.put("percent", videoDowBean.percent)
        values.put("videoStatus", videoDowBean.videoStatus)

        DataSupport.updateAll(VideoDowBean::class.java, values, "loginUserID = ? and niD = ?", loginUserID, videoDowBean.niD)
    }
}
