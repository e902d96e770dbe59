/*
 * Shows a full-width share sheet pinned to the bottom of an undimmed window. When a share button
 * is tapped, it reports a type number and the VideoContensBean it was built with to an optional
 * OnShareListener. The handlers read mOnShareListener at click time, so the listener can be set
 * before or after the dialog is shown. Every button and the dialog_layouts root dismiss the sheet,
 * whether or not a listener is set.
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
import com.brarerio.yikao.bean.VideoContensBean

class ShareDialog(context: Context, val videoContens: VideoContensBean) :
        Dialog(context, R.style.comment_dialog_style) {

    /**
     * Stays null until setOnShareListener is called. While it is null, the share buttons only
     * dismiss the sheet. Passing null later returns them to that behaviour.
     */
    private var mOnShareListener: OnShareListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_share)
        // The attribute edits below only take effect once they are assigned back to the window.
        val lp = this.window!!.attributes


        // A dim amount of 0.0f leaves the screen behind the sheet undimmed. BOTTOM gravity with
        // MATCH_PARENT width and WRAP_CONTENT height pins the sheet to the bottom edge at its
        // layout's natural height.
        lp.dimAmount = 0.0f
        lp.gravity = Gravity.BOTTOM
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        this.window!!.attributes = lp
        // friends_btn reports type 2, wx_btn type 1 and qq_btn type 3. The listener can tell the
        // buttons apart only by these numbers.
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
        // A tap on dialog_layouts that no child view handles also closes the sheet.
        findViewById<RelativeLayout>(R.id.dialog_layouts).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
    }

    /**
     * Called with the button's type number and the constructor's VideoContensBean, just before the
     * sheet dismisses itself.
     */
    interface OnShareListener {
        fun onShareListsner(types: Int, videoContens: VideoContensBean)
    }

    fun setOnShareListener(onShareListener: OnShareListener?) {
        mOnShareListener = onShareListener
    }
}
