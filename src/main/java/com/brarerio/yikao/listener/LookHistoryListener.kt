/*
 * Callbacks for querying viewing history as a list of LookHistoryBean and for removing one history
 * entry.
 */
package com.brarerio.yikao.listener

import com.brarerio.yikao.bean.LookHistoryBean

interface LookHistoryListener{
    interface OnQueryLookHistoryListener{
        fun onQueryLookHistorySucess(lookHistoryList : List<LookHistoryBean>)
        fun onQueryLookHistoryFailure(code: Int, msg: String?)
    }
    interface OnRemoveLookHistoryListener{
        /**
         * The nullable position is handed back, so the caller can tell which row was removed.
         */
        fun onRemoveLookHistorySucess(position : Int?)
        fun onRemoveLookHistoryFailure(code: Int, msg: String?)
    }
}
