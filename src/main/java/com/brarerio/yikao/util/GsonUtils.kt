/*
 * Thin wrappers over Gson that build a fresh Gson on each call, to serialize any object and to
 * parse JSON into a given class or into an ArrayList described by a reflective Type.
 */
package com.brarerio.yikao.util

import com.google.gson.Gson

import java.lang.reflect.Type

class GsonUtils {
    companion object {

        /**
         * 将任意可用的对象转为json
         */
        fun toJson(obj: Any): String {
            val gson = Gson()
            return gson.toJson(obj)
        }

        /**
         * 将json转换为对象
         */
        fun <T> toObj(json: String, cls: Class<T>): T {
            val gson = Gson()
            return gson.fromJson(json, cls)
        }

        fun <T> toList(json: String, type: Type): ArrayList<T>? {
            var result: ArrayList<T>? = null
            try {
                val gson = Gson()
                // Parse or cast failures, including null from empty input, yield null; the cast is
                // unchecked, so element types follow the Type passed, not T.
                result = gson.fromJson<Any>(json, type) as ArrayList<T>
            } catch (e: Exception) {

            }

            return result
        }
    }
}
