/* Stand-in for the sticky-header list's StickyHeaderAdapter: rows with the same header id share one
 * header, made and bound by the adapter. T is the header's RecyclerView.ViewHolder (left unbounded:
 * a caller casts the adapter to StickyHeaderAdapter<StickyHeaderAdapter<*>>). */
package com.mjj.inhaul.adapter;

import android.view.ViewGroup;

public interface StickyHeaderAdapter<T> {

    long getHeaderId(int childAdapterPosition);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int childAdapterPosition);
}
