/*
 * Describes one subject with a read-only id, name, picture, sort key and description; equality
 * compares all five.
 */
package com.brarerio.yikao.bean

data class Subject(val vsID: Long,
                   val vsName: String,
                   val vsPic: String,
                   val vsSort: Long,
                   val vsDesc: String
                   )
{
        /**
         * Prints the five properties in constructor order as name=value pairs.
         */
        override fun toString(): String {
                return "Subject(vsID=$vsID, vsName=$vsName, vsPic=$vsPic, vsSort=$vsSort, vsDesc=$vsDesc)"
        }
}
