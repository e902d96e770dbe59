/*
 * Forwards paged period-list queries to a PeriodModel and passes the nullable listener through as
 * is.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.PeriodListener
import com.brarerio.yikao.model.PeriodModel

class PeriodPersonage {

    private val eriodModel: PeriodModel = PeriodModel()

    /**
     * 期数信息接口
     */
    fun queryPeriodList(page: Int, periodListener: PeriodListener?) {
        eriodModel.queryPeriodList(page, periodListener)
    }
}
