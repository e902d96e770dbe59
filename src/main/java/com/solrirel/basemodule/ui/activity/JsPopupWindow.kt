package com.solrirel.basemodule.ui.activity

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A PopupWindow over a layout, built with Builder; the views of the layout are filled and wired by
 * id before showAsLocation() shows it.
 */
class JsPopupWindow private constructor(builder: Builder) {

    private val contentView: View = LayoutInflater.from(builder.context).inflate(builder.contentViewId, null)

    private val popupWindow: PopupWindow = PopupWindow(contentView, builder.width, builder.height)

    init {
        // With outSideCancle false neither a touch outside nor Back closes the popup.
        popupWindow.isFocusable = builder.outSideCancle
        popupWindow.isOutsideTouchable = builder.outSideCancle
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setText(viewId: Int, text: String): JsPopupWindow {
        contentView.findViewById<TextView>(viewId).text = text
        return this
    }

    fun setOnClickListener(viewId: Int, listener: View.OnClickListener): JsPopupWindow {
        contentView.findViewById<View>(viewId).setOnClickListener(listener)
        return this
    }

    /**
     * The listener gets the PopupWindow, so it can dismiss it.
     */
    fun setOnWindowClickListener(viewId: Int, listener: OnClickListener): JsPopupWindow {
        contentView.findViewById<View>(viewId).setOnClickListener { listener.onClick(popupWindow) }
        return this
    }

    /**
     * Shows the popup at (x, y) in the window of anchor, placed by gravity, and returns it.
     */
    fun showAsLocation(anchor: View, gravity: Int, x: Int, y: Int): PopupWindow {
        popupWindow.showAtLocation(anchor, gravity, x, y)
        return popupWindow
    }

    interface OnClickListener {
        fun onClick(popupWindow: PopupWindow?)
    }

    class Builder {
        internal var context: Activity? = null
        internal var contentViewId: Int = 0
        internal var width: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        internal var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
        internal var outSideCancle: Boolean = true

        fun setContext(context: Activity?): Builder {
            this.context = context
            return this
        }

        fun setContentViewId(contentViewId: Int): Builder {
            this.contentViewId = contentViewId
            return this
        }

        fun setWidth(width: Int): Builder {
            this.width = width
            return this
        }

        fun setOutSideCancle(outSideCancle: Boolean): Builder {
            this.outSideCancle = outSideCancle
            return this
        }

        fun build(): JsPopupWindow {
            return JsPopupWindow(this)
        }
    }
}
