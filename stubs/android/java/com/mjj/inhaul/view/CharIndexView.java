/* Stand-in for the pinyin index's CharIndexView: a column of the letters A-Z and '#'. Touching or
 * sliding over it reports the letter under the finger (onCharIndexChanged once per new letter,
 * onCharIndexSelected with it as text); lifting the finger reports onCharIndexSelected(null). */
package com.mjj.inhaul.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Splits the padded height into 27 equal rows, one per character. A touch's y maps to a row,
 * clamped to A or '#'. Both callbacks fire only when that row differs from current, which lifting
 * or cancelling resets to -1, so each new touch reports its first letter.
 */
public class CharIndexView extends View {

    private static final char[] CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();

    public interface OnCharIndexChangedListener {
        void onCharIndexChanged(char currentIndex);

        void onCharIndexSelected(String currentIndex);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCharIndexChangedListener listener;
    private int current = -1;

    public CharIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCharIndexChangedListener(OnCharIndexChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) CHARS.length;
        paint.setTextSize(Math.min(row * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < CHARS.length; i++) {
            float baseline = getPaddingTop() + row * (i + 1) - (row - paint.getTextSize()) / 2;
            canvas.drawText(String.valueOf(CHARS[i]), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float row = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) CHARS.length;
                int index = row <= 0 ? 0 : (int) ((event.getY() - getPaddingTop()) / row);
                index = Math.max(0, Math.min(CHARS.length - 1, index));
                if (index != current) {
                    current = index;
                    if (listener != null) {
                        listener.onCharIndexChanged(CHARS[index]);
                        listener.onCharIndexSelected(String.valueOf(CHARS[index]));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = -1;
                if (listener != null) {
                    listener.onCharIndexSelected(null);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
