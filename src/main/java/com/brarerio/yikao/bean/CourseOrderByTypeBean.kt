/*
 * Supplies fixed ordering options (default, price, popularity) as scID and scName pairs.
 */
package com.brarerio.yikao.bean

class CourseOrderByTypeBean(
        var scID: Int,
        var scName: String
) {
    companion object {
        /**
         * Returns a fresh three-entry list on every call, in insertion order.
         */
        fun getData(): MutableList<CourseOrderByTypeBean> {
            val list = mutableListOf<CourseOrderByTypeBean>()
            list.add(CourseOrderByTypeBean(1, "默认"))
            list.add(CourseOrderByTypeBean(2, "价格"))
            list.add(CourseOrderByTypeBean(1, "人气"))
            return list
        }
    }
}
