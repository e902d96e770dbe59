/*
 * Bundles subject, banner, menu, live and course lists with an integer vsID in one data class.
 */
package com.brarerio.yikao.bean

/**
 * Only subject and course are MutableList, so only those two can be changed in place.
 */
data class HomeBean(val subject: MutableList<Subject>,
                    val banner: List<Banner>,
                    val menu: List<Menu>,
                    val live: List<Live>,
                    val course: MutableList<Course>,
                    val vsID: Int)
