package com.brarerio.yikao.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Divider below each row of a vertical list. The second argument is the divider height in dp:
 * callers pass 1 (also as RecyclerView.VERTICAL or LinearLayout.VERTICAL, both 1) for a thin line
 * and larger values for a wider gap.
 */
class MyDecoration(context: Context, height: Int) : RecyclerView.ItemDecoration() {

    private val mHeight: Int = (height * context.resources.displayMetrics.density + 0.5f).toInt()

    private val mPaint = Paint().apply { color = Color.parseColor("#EEEEEE") }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, mHeight)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val top = (child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin).toFloat()
            c.drawRect(left, top, right, top + mHeight, mPaint)
        }
    }
}
