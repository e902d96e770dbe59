/*
 * Passes an ids string and an optional listener straight to a QueryTeacherModel to look up teacher
 * information.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.QueryTeacherListener
import com.brarerio.yikao.model.QueryTeacherModel

class QueryTeacherPersonage {

    val queryTeacherModel: QueryTeacherModel = QueryTeacherModel()

    fun queryTeacherInfo(ids: String, queryTeacherListener: QueryTeacherListener?) {
        queryTeacherModel.queryTeacherInfo(ids, queryTeacherListener)
    }

}
