/*
 * Builds a share sheet from the dialog_share layout, placed at the bottom of an undimmed window at
 * full width. When a share button is tapped, it passes a type number and the ShareEvent supplied
 * at construction to an optional OnShareListener. The listener is looked up on each click, so it
 * may be set at any time before the tap. Every button and the dialog_layouts root close the sheet,
 * whether or not a listener is present.
 */
package com.brarerio.yikao.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.brarerio.yikao.R
import com.brarerio.yikao.event.ShareEvent

class ShareQuestionDialog(context: Context, val videoContens: ShareEvent) :
    Dialog(context, R.style.comment_dialog_style) {

    /**
     * Null until setOnShareListener is called. Without a listener the share buttons just dismiss
     * the sheet.
     */
    private var mOnShareListener: OnShareListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_share)
        // The changed attributes apply only after they are assigned back to the window below.
        val lp = this.window!!.attributes


        // A dim amount of zero keeps the background undimmed. BOTTOM gravity, MATCH_PARENT width
        // and WRAP_CONTENT height anchor the sheet to the screen's bottom edge at the layout's own
        // height.
        lp.dimAmount = 0.0f
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.window!!.attributes = lp
        // Type codes are 2 for friends_btn, 1 for wx_btn and 3 for qq_btn. These numbers are the
        // only thing that distinguishes the buttons for the listener.
        findViewById<TextView>(R.id.friends_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mOnShareListener != null) {
                    mOnShareListener!!.onShareListsner(2, videoContens)
                }
                dismiss()
            }
        })
        findViewById<TextView>(R.id.wx_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mOnShareListener != null) {
                    mOnShareListener!!.onShareListsner(1, videoContens)
                }
                dismiss()
            }
        })
        findViewById<TextView>(R.id.qq_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (mOnShareListener != null) {
                    mOnShareListener!!.onShareListsner(3, videoContens)
                }
                dismiss()
            }
        })
        findViewById<Button>(R.id.close_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        // Taps on dialog_layouts that no child consumes close the sheet as well.
        findViewById<RelativeLayout>(R.id.dialog_layouts).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
    }

    /**
     * Receives the type number and the constructor's ShareEvent, before the sheet dismisses.
     */
    interface OnShareListener {
        fun onShareListsner(types: Int, shareEvent: ShareEvent)
    }

    fun setOnShareListener(onShareListener: OnShareListener?) {
        mOnShareListener = onShareListener
    }
}
