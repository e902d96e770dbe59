package com.solrirel.basemodule.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Reports the scroll state and the visible positions of a RecyclerView with a
 * LinearLayoutManager.
 */
public class RecylerViewUtil {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * layoutManager may be null; the RecyclerView's own LinearLayoutManager is then read on each
     * scroll.
     */
    public RecylerViewUtil(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
    }

    /**
     * Registers the listener on the RecyclerView.
     */
    public void getOnScrollListener(final OnUtilScrollListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                listener.onScrollChanged(newState != RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = layoutManager;
                if (manager == null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                }
                if (manager == null) {
                    return;
                }
                listener.onShowItemLinstener(manager.findFirstVisibleItemPosition(),
                        manager.findLastVisibleItemPosition(), manager.getChildCount(), manager.getItemCount());
            }
        });
    }

    public interface OnUtilScrollListener {
        /**
         * newSta is true while the list is moving, false once it is idle.
         */
        void onScrollChanged(boolean newSta);

        /**
         * First and last visible adapter positions, the number of visible rows and the item count.
         */
        void onShowItemLinstener(int topItemCount, int buttomItemCount, int visibleItemCount, int totalItemCount);
    }
}
