package com.brarerio.yikao.bean

/**
 * A course-study row is the same study record that the period screen lists.
 */
typealias CourseStudyBean = Record
