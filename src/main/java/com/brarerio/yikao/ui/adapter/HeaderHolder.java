/*
 * Holds a list header row's view so an adapter can set its text through the exposed TextView
 * without looking it up again.
 */
package com.brarerio.yikao.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brarerio.yikao.R;

public class HeaderHolder extends RecyclerView.ViewHolder {

    public final TextView tv_header;

    public HeaderHolder(View itemView) {
        super(itemView);
        tv_header = itemView.findViewById(R.id.tv_header);
    }
}
