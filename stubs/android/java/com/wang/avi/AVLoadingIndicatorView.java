/* Stand-in for AVLoadingIndicatorView (com.wang.avi): a view that draws a still indicator of three
 * dots in a triangle while shown (the app's one indicator is "BallTrianglePathIndicator"). */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF00CAD1);
    }

    /** Takes the indicator's class name; the app passes "BallTrianglePathIndicator", the one drawn. */
    public void setIndicator(String indicatorName) {
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float r = Math.min(w, h) / 8;
        float left = getPaddingLeft() + r;
        float right = getPaddingLeft() + w - r;
        float centerX = getPaddingLeft() + w / 2;
        float top = getPaddingTop() + r;
        float bottom = getPaddingTop() + h - r;
        canvas.drawCircle(centerX, top, r, mPaint);
        canvas.drawCircle(left, bottom, r, mPaint);
        canvas.drawCircle(right, bottom, r, mPaint);
    }
}
