/* Stand-in for the sanjie picker's WheelView: shows the adapter's items in five rows, the current
 * item in the middle between two divider lines in the selected colour. Dragging moves the items; on
 * release (or a tap on a row) the wheel settles on the nearest item and, if that is a new one, tells
 * the pick listener. Setting the current item or the adapter tells no listener. The wheel does not
 * loop (the app turns looping off): it stops at the first and last item. */
package com.sanjie.picker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.sanjie.picker.adapter.ArrayWheelAdapter;
import com.sanjie.picker.common.LineConfig;
import com.sanjie.picker.listener.OnItemPickListener;

public class WheelView extends View {

    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchSlop;
    private ArrayWheelAdapter<?> adapter;
    private OnItemPickListener listener;
    private int currentItem;
    private int selectedTextColor = Color.BLACK;
    private int unSelectedTextColor = Color.GRAY;
    private float offset;
    private float downY;
    private float lastY;
    private boolean dragged;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        touchSlop = 8 * getResources().getDisplayMetrics().density;
        setTextSize(16f);
    }

    /** The app passes false; the wheel never loops. */
    public void setCanLoop(boolean canLoop) {
    }

    /** The text size in sp. */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setUnSelectedTextColor(int color) {
        unSelectedTextColor = color;
        invalidate();
    }

    /** FILL, the only type: the lines run across the whole width. */
    public void setDividerType(LineConfig.DividerType dividerType) {
    }

    public void setOnItemPickListener(OnItemPickListener listener) {
        this.listener = listener;
    }

    public ArrayWheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = Math.max(0, Math.min(count() - 1, currentItem));
        offset = 0;
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return paint.getTextSize() * 2;
    }

    /** The item index shown at that row, or -1 for none. */
    private int indexAt(int row) {
        return row >= 0 && row < count() ? row : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(itemHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getWidth() / 2f;
        float textOffset = -(paint.descent() + paint.ascent()) / 2;
        int shift = (int) Math.floor(-offset / itemHeight);
        for (int k = -VISIBLE_ROWS / 2 - 1; k <= VISIBLE_ROWS / 2 + 1; k++) {
            int row = currentItem + shift + k;
            int index = indexAt(row);
            if (index < 0) {
                continue;
            }
            float y = centerY + (row - currentItem) * itemHeight + offset;
            boolean selected = Math.abs(y - centerY) < itemHeight / 2;
            paint.setColor(selected ? selectedTextColor : unSelectedTextColor);
            canvas.drawText(String.valueOf(adapter.getItem(index)), centerX, y + textOffset, paint);
        }
        // FILL: the lines run across the whole width
        paint.setColor(selectedTextColor);
        float lineWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        paint.setStrokeWidth(lineWidth);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragged = true;
                }
                offset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float itemHeight = itemHeight();
                float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                int shift = dragged ? Math.round(-offset / itemHeight)
                        : event.getActionMasked() == MotionEvent.ACTION_UP ? Math.round((event.getY() - centerY) / itemHeight) : 0;
                int count = count();
                int before = currentItem;
                if (count > 0) {
                    int target = currentItem + shift;
                    currentItem = Math.max(0, Math.min(count - 1, target));
                }
                offset = 0;
                invalidate();
                if (currentItem != before && listener != null) {
                    listener.onItemPicked(currentItem, adapter.getItem(currentItem));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
