/*
 * Displays the dialog_signin layout in a transparent, title-less window that is as wide as the
 * screen. The given text is formatted into the sigin_text string, and tapping the iv_cancel image
 * closes the window. All three constructors call init, which builds and shows a separate Dialog
 * immediately, so the window appears as soon as a SignInDialog is constructed. Only the String
 * constructor supplies text; the other two pass an empty string.
 */
package com.brarerio.yikao.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.brarerio.yikao.R
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil

class SignInDialog : Dialog {

    constructor(context: Context, srt: String) : super(context) {
        init(context, srt)
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        init(context, "")
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
            context,
            cancelable,
            cancelListener
    ) {
        init(context, "")
    }

    private fun init(context: Context, str: String) {
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_signin, null)
        // The layout goes into this inner Dialog, not into the SignInDialog instance, and this
        // inner Dialog is the one shown and dismissed.
        val dialog = Dialog(context)
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.show()


        // The display's pixel width is read here so the window spans the whole screen instead of
        // the theme's default width.
        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(dm)

        val attributes = dialog.window!!.attributes
        attributes.width = dm.widthPixels
        dialog.window!!.attributes = attributes
        dialog.window!!.setContentView(view)

        val tvSigin: TextView = view.findViewById(R.id.tv_sigin)
        val string = AppUtil.getString(R.string.sigin_text)
        // String.format fills the placeholder in sigin_text with str.
        tvSigin.text = String.format(string, str)

        // The cancel image dismisses the inner dialog that init created and showed.
        ClickUtil.fastClick(view.findViewById<ImageView>(R.id.iv_cancel), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                dialog.dismiss()
            }
        })


    }

}
