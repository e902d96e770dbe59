/*
 * Queries and removes browsing history entries through a private LookHistoryModel, forwarding each
 * argument unchanged.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.LookHistoryListener
import com.brarerio.yikao.model.LookHistoryModel

class LookHistoryPersonage {
     private val lookHistoryModel = LookHistoryModel()

     //查询浏览历史记录
     fun queryLookHistory(
          page: Int,
          onQueryLookHistoryListener: LookHistoryListener.OnQueryLookHistoryListener?
     ) {
          lookHistoryModel.queryLookHistory(page, onQueryLookHistoryListener)
     }

     //移除浏览历史记录
     fun removeLookHistory(
          lookID: Long,
          position: Int?,
          onQueryLookHistoryListener: LookHistoryListener.OnRemoveLookHistoryListener?
     ) {
          // position is nullable and only passed along. The parameter named
          // onQueryLookHistoryListener has the remove listener type.
          lookHistoryModel.removeLookHistory(lookID, position, onQueryLookHistoryListener)
     }

}
