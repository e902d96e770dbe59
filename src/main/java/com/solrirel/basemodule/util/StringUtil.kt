/*
 * Small string checks and a placeholder formatter shared by the utilities.
 */
package com.solrirel.basemodule.util

object StringUtil {

    fun isEmpty(s: String?): Boolean {
        // Null, blank or control-only text, the literal null, and quoted "null" all count as
        // empty; trimming drops every char at or below space.
        return s == null || "" == s.trim { it <= ' ' } || "null" == s || "\"null\"" == s
    }

    fun isListEmpty(list: List<*>?): Boolean {
        return list == null || list.size == 0
    }
    fun format(src: String, vararg objects: Any): String {
        var result = src
        for (index in objects.indices) {
            val argument = objects[index]
            // Each {index} token is replaced by that argument, for example format("{0}-{1}", "a",
            // 2) gives "a-2".
            result = result.replace("{$index}", argument.toString())
        }
        return result
    }

    fun isNotEmpty(string: String?): Boolean {
        var b = false
        if (string != null) {
            if ("" != string.trim { it <= ' ' }) {
                b = true
            } else {
                b = false
            }
        }
        // The literal null counts as empty here, but quoted "null" does not.
        if (string == "null") {
            b = false
        }
        return b
    }

}
