/*
 * Serializable hours, minutes and record list, and equality compares all three.
 */
package com.brarerio.yikao.bean

import java.io.Serializable

data class PeriodBean(val hours: Int, val minutes: Int, val recordList : List<Record>): Serializable
