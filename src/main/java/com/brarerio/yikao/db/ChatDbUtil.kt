/*
 * Reads chat records from the LitePal database and returns the first row stored for a given login
 * user ID.
 */
package com.brarerio.yikao.db

import com.brarerio.yikao.bean.ChatRecordBean
import org.litepal.crud.DataSupport

class ChatDbUtil {

    /**
     * 1 查询操作
     */
    fun getData(loginUserID: String): ChatRecordBean?{
        try {
            val chatRecordBeans = DataSupport.where("loginUserID = ?", loginUserID).find(ChatRecordBean::class.java)
            // Null, empty or failing queries all end in the null return below.
            if (chatRecordBeans != null && chatRecordBeans.size > 0) {
                return chatRecordBeans[0]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
