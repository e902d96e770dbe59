package com.brarerio.yikao.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan

/**
 * Builds styled text piece by piece: getBuilder(first).append(next).setProportion(0.5f).create().
 * A setter styles the piece given last, by getBuilder() or by the append() before it.
 */
object SpannableStringUtils {

    fun getBuilder(text: CharSequence): Builder {
        return Builder(text)
    }

    class Builder(private var text: CharSequence) {
        private val builder = SpannableStringBuilder()
        private var proportion = 1f

        fun append(text: CharSequence): Builder {
            applyLast()
            this.text = text
            return this
        }

        /**
         * Relative text size of the last piece, e.g. 0.5f for half size.
         */
        fun setProportion(proportion: Float): Builder {
            this.proportion = proportion
            return this
        }

        fun create(): SpannableStringBuilder {
            applyLast()
            return builder
        }

        private fun applyLast() {
            val start = builder.length
            builder.append(text)
            if (proportion != 1f) {
                builder.setSpan(RelativeSizeSpan(proportion), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            text = ""
            proportion = 1f
        }
    }
}
