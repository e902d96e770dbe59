/*
 * A ViewPager whose page swiping can be turned on and off at runtime. setScroll flips one flag,
 * and both touch hooks check it before deferring to ViewPager. Swiping is on by default.
 */
package com.brarerio.yikao.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ControlViewPager extends ViewPager {

    private boolean mIsScroll = true;

    public ControlViewPager(@NonNull Context context) {
        super(context);
    }

    public ControlViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        mIsScroll = scroll;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With the flag false, this returns false without calling ViewPager's handler, so drags
        // never move the pages.
        return mIsScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here means the pager never steals a gesture from its children while
        // scrolling is off, so they still receive all touches.
        return mIsScroll && super.onInterceptTouchEvent(ev);
    }
}
