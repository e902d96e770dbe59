package com.brarerio.yikao.ui.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView that measures to the full height of its page, so it does not scroll by itself and can
 * sit inside a scrolling parent.
 */
class NoScrollWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The size sits in the low 30 bits of a spec, hence the shift.
        val expandSpec = MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
