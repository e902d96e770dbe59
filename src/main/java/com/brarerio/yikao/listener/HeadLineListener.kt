/*
 * Callbacks for the headline list and, through the nested detail interface, for one item's content
 * detail; both deliver nullable strings.
 */
package com.brarerio.yikao.listener

/**
 * 资讯头条接口
 */
interface HeadLineListener {
    fun onHeadLineSuccess(datas: String?)
    fun onHeadLineFailure(code: Int, msg: String?)

    //内容详情
    interface detail {
        fun onDetailSuccess(datas: String?)
        fun onDetailFailure(code: Int, msg: String?)
    }

}
