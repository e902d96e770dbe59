/*
 * Asks a QueryUserInfoModel to query user information. Its only argument is an optional listener,
 * which is passed through unchanged.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.QueryUserInfoListener
import com.brarerio.yikao.model.QueryUserInfoModel

class QueryUserInfoPersonage {

    val queryUserInfoModel:QueryUserInfoModel = QueryUserInfoModel()

    fun queryUserInfo(queryUserInfoListener: QueryUserInfoListener?) {
        queryUserInfoModel.queryUserInfo(queryUserInfoListener)
    }
}
