/*
 * Supplies a fixed set of sort-direction options as scID and scName pairs.
 */
package com.brarerio.yikao.bean

class CourseMothedByTypeBean(
        var scID: Int,
        var scName: String
) {
    companion object {
        /**
         * Builds a new list on every call, ID 1 then ID 2, so callers may edit it freely.
         */
        fun getData(): MutableList<CourseMothedByTypeBean> {
            val list = mutableListOf<CourseMothedByTypeBean>()
            list.add(CourseMothedByTypeBean(1, "默认降序"))
            list.add(CourseMothedByTypeBean(2, "升序"))
            return list
        }
    }
}
