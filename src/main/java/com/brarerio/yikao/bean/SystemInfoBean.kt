/*
 * Holds one system message in read-only fields; equality, hashCode and toString come from the data
 * class and use all six constructor properties.
 */
package com.brarerio.yikao.bean

data class SystemInfoBean(val msgID: Int,
                          val msgType: Int,
                          val msgBj: String,
                          val msgNr: String,
                          val msgDate: String,
                          val fcID: Int
                          )
