/*
 * Applies shared pull settings to a SmartRefreshLayout: drag rate 0.8, a 300 ms rebound and
 * optional load-more. The layout can be set up with or without an immediate refresh, and both
 * refresh and load-more are finished once loading is done.
 */
package com.brarerio.yikao.util

import com.scwang.smartrefresh.layout.SmartRefreshLayout

class PullLayoutUtil {
    companion object {

        fun init(pullLayout: SmartRefreshLayout) {
            // The one-argument form enables load-more and starts a refresh at once.
            init(pullLayout, true)
        }

        fun init(pullLayout: SmartRefreshLayout, isLoadMore: Boolean) {
            pullLayout.setDragRate(0.8f)
            pullLayout.setReboundDuration(300)
            pullLayout.setEnableLoadMore(isLoadMore)
            pullLayout.autoRefresh()
        }

        fun initWithOutAutoRefresh(pullLayout: SmartRefreshLayout, isLoadMore: Boolean) {
            pullLayout.setDragRate(0.8f)
            pullLayout.setReboundDuration(300)
            pullLayout.setEnableLoadMore(isLoadMore)
        }

        /**
         * Both states are finished regardless of which one was running, and a null layout is
         * ignored.
         */
        fun loadCompleted(pullLayout: SmartRefreshLayout?) {
            if (pullLayout == null) return
            pullLayout.finishLoadMore()
            pullLayout.finishRefresh()
        }
    }
}
