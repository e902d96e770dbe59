/*
 * Wraps one read-only study identifier string; equality and hashing depend only on that value.
 */
package com.brarerio.yikao.bean

data class StudyBeans(val studyNiD: String) {
}
