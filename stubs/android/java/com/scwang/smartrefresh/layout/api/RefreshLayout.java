/* Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface: what refresh listeners get to end
 * a refresh or a load-more. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
