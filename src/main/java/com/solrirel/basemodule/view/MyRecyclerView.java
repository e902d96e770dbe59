/*
 * Replaces whatever height constraint the parent passes with a very large AT_MOST limit before
 * RecyclerView measures, so the list can measure as tall as its content.
 */
package com.solrirel.basemodule.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {

        // Measure with a very large AT_MOST height so every item gets laid out
        heightSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, Integer.MIN_VALUE);

        // Integer.MIN_VALUE has the same bits as MeasureSpec.AT_MOST. MAX_VALUE shifted right by 2
        // is 536870911, which still fits in the 30 size bits a MeasureSpec keeps beside its 2 mode
        // bits.
        super.onMeasure(widthSpec, heightSpec);
    }
}
