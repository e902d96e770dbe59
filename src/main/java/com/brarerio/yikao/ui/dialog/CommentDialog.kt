/*
 * Shows a bottom comment-entry dialog that does not dim the screen behind it, submits the typed
 * text for the item whose id is given as fcID through CirclePersonage, and reports the result to
 * the CommitCommentStateListener passed in at construction. The dialog passes itself to
 * commitCommentInfo as the CircleListener.CommitCommentListener, so the outcome comes back to its
 * own callbacks. On success it hides the keyboard, notifies and dismisses; on failure it only
 * notifies, leaving the dialog and its text open. The keyboard is forced visible in onStart and
 * hidden on a touch outside or on the back key.
 */
package com.brarerio.yikao.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.brarerio.yikao.R
import com.brarerio.yikao.listener.CircleListener
import com.brarerio.yikao.personage.CirclePersonage
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.StringUtil
import com.sanjie.zy.ZYFrame

/**
 * 自定义dialog
 */
class CommentDialog(context: Context, fcID: Int, listener: CommitCommentStateListener) :
        Dialog(context, R.style.comment_dialog_style),
        CircleListener.CommitCommentListener {

    private var mFcID: Int = fcID
    /**
     * Taken from ZYFrame rather than the dialog's own context.
     */
    private val imm: InputMethodManager = ZYFrame.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    // child views
    private val mViewList = ArrayList<View>()
    private val mListener = listener
    private val mContext = context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 去掉系统默认alertdialog样式
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // 布局
        setContentView(R.layout.comment_dialog)

        // 宽高
        val attributes = window.attributes
        // A dim amount of 0 keeps the content behind the dialog undarkened.
        attributes.dimAmount = 0.0f
        // set the dialog to bottom
        attributes.gravity = Gravity.BOTTOM
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Assigning the attributes back to the window is what applies the changes made above.
        window.attributes = attributes

        val editCommitComment: EditText = findViewById(R.id.comment_edit)
        mViewList.add(editCommitComment)

        setCanceledOnTouchOutside(true)
        setCancelable(true)

        // 设置listener
        initListener()
    }

    override fun onStart() {
        super.onStart()
        // With ALWAYS_VISIBLE the soft keyboard opens whenever the dialog's window takes focus, so
        // the user can type at once.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    private fun initListener() {
        val toCommentBtn: TextView = findViewById(R.id.commit_comment)
        ClickUtil.fastClick(toCommentBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                //监听输入框
                val edit: EditText = findViewById(R.id.comment_edit)
                val inputMsg = edit.text
                // Blank input is not sent; a toast asks for content instead.
                if (inputMsg != null && !StringUtil.isEmpty(inputMsg.toString())) {
                    // 提交评论
                    CirclePersonage.getInstance().commitCommentInfo(mFcID, inputMsg.toString(), this@CommentDialog)
                } else AppUtil.showToast("请输入内容")
            }
        })
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isShowing) {
            // Only a touch-down beyond the window bounds counts. super.onTouchEvent then cancels
            // the dialog, because setCanceledOnTouchOutside(true) was set, so here only the
            // keyboard needs hiding.
            if (shouldCloseOnTouch(mContext, event)) {
                //点击在窗口以外的区域，隐藏键盘
                val edit = findViewById<EditText>(R.id.comment_edit)
                hideKeyboard(edit)

            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * 对返回键进行监听
     * 点击返回键时隐藏键盘和dialog
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // KEYCODE_BACK返回键
        if (KeyEvent.KEYCODE_BACK == event.keyCode) {
            //隐藏软键盘
            if (imm.isActive) {
                // The key action is not checked, so the first back event, normally the key-down,
                // dismisses the dialog and, while the input method is active, also consumes it.
                val edit = findViewById<EditText>(R.id.comment_edit)
                imm.hideSoftInputFromWindow(edit.windowToken, 0)
                dismiss()
                return true
            } else {
                dismiss()
                return super.dispatchKeyEvent(event)
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun shouldCloseOnTouch(context: Context, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN
                && isOutOfBounds(context, event) && window.peekDecorView() != null) {
            return true
        }
        return false
    }

    private fun isOutOfBounds(context: Context, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        // Slop widens the bounds on every side. With a slop of 16 px and a decor width of 1080, x
        // = 1090 still counts as inside and x = 1100 as outside.
        val slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decorView = window.decorView
        return x < -slop || y < -slop || x > decorView.width + slop || y > decorView.height + slop
    }

    private fun hideKeyboard(editText: EditText) {
        if (imm.isActive) imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }


    /**
     * 评论提交成功回调
     */
    override fun onCommitCommentSuccess() {
        Log.i("gyb", "CommentDialog onCommitCommentSuccess")
        val edit = findViewById<EditText>(R.id.comment_edit)
        hideKeyboard(edit)
        mListener.onCommitSuccess()
        dismiss()
    }

    /**
     * 评论提交失败回调
     */
    override fun onCommitCommentFail(code: Int, msg: String?) {
        Log.i("gyb", "CommentDialog onCommitCommentFail")
        // The dialog stays open with the typed text kept, so the user can retry.
        mListener.onCommitFail(code, msg)

    }

    interface CommitCommentStateListener {
        fun onCommitSuccess()

        fun onCommitFail(code: Int, msg: String?)
    }

}
