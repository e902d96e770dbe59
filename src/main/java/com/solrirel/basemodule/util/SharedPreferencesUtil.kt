/*
 * Reads and writes string values in named private SharedPreferences files. The overloads without a
 * Context use AppUtil.context, and the others use the given one. Reads default to "" for missing
 * keys. Writes use commit, so they are saved synchronously before returning, and the boolean
 * result is not checked.
 */
package com.solrirel.basemodule.util

import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesUtil {
    companion object{
        fun getPreferences(xmlName: String, key: String): String {
            var sharedPreferences: SharedPreferences =
                AppUtil.context.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
            // An absent key yields "", which callers treat as empty through StringUtil.isEmpty.
            return sharedPreferences.getString(key, "");
        }

        fun setPreferences(xmlName: String, key: String, value: String) {
            val sp = AppUtil.context.getSharedPreferences(xmlName, Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putString(key, value)
            // commit blocks the calling thread until the write is on disk.
            editor.commit()
        }

        fun getPreferences(mContext: Context, xmlName: String, key: String): String {
            var sharedPreferences: SharedPreferences =
                mContext.getSharedPreferences(xmlName, Context.MODE_PRIVATE);
            return sharedPreferences.getString(key, "");
        }

        fun setPreferences(mContext: Context, xmlName: String, key: String, value: String) {
            val sp = mContext.getSharedPreferences(xmlName, Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putString(key, value)
            editor.commit()
        }
    }
}
