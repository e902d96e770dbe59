/* Stand-in for ZYFrame's ZYRecyclerViewAdapter: a RecyclerView adapter over a list whose rows are
 * inflated from the layout that getItemLayoutResId names (the constructor's layout by default),
 * bound by bindData, with an item click listener. Subclasses declare their own context, list, count
 * and the like, so this class keeps its fields private and adds no other accessors. */
package com.sanjie.zy.adpter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class ZYRecyclerViewAdapter<T> extends RecyclerView.Adapter<ZYViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    private final LayoutInflater inflater;
    private final List<T> items;
    private final int layoutResId;
    private OnItemClickListener onItemClickListener;

    public ZYRecyclerViewAdapter(RecyclerView recyclerView, List<T> items, int layoutResId) {
        this.inflater = LayoutInflater.from(recyclerView.getContext());
        this.items = items;
        this.layoutResId = layoutResId;
    }

    /** For rows whose layout getItemLayoutResId chooses. */
    public ZYRecyclerViewAdapter(RecyclerView recyclerView, List<T> items) {
        this(recyclerView, items, 0);
    }

    protected abstract void bindData(ZYViewHolder holder, T data, int position);

    protected int getItemLayoutResId(T data, int position) {
        return layoutResId;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /** The layout id is the view type, so rows of different layouts are never mixed up. */
    @Override
    public int getItemViewType(int position) {
        return getItemLayoutResId(getItem(position), position);
    }

    @Override
    public ZYViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ZYViewHolder holder = new ZYViewHolder(inflater.inflate(viewType, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ZYViewHolder holder, int position) {
        bindData(holder, getItem(position), position);
    }
}
