package com.brarerio.yikao.bean.cricle

/**
 * 我的圈子列表bean
 * @property data ArrayList<CircleInfo>
 */
data class MyCircleBean(
    var data: ArrayList<CircleInfo>
)
