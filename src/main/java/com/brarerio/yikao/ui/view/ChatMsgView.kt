/*
 * Renders one chat message row: an optional time label and, depending on who sent the message, a
 * right-hand or left-hand bubble with avatar, name and either text or an image. setMsgData stores
 * the current and previous message, then sends TIME_CODE and TEXT_CODE through the HandlerHelper.
 * When onMessage receives each code, it posts setPromptTime or setMsgText, which read those stored
 * messages. All child views are inflated once in init and kept in nullable fields that the two
 * render methods update.
 */
package com.brarerio.yikao.ui.view

import android.content.Context
import android.content.Intent
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.ChatMsgBean
import com.solrirel.basemodule.BaseAPI
import com.solrirel.basemodule.ui.activity.ImgPreviewActivity
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.HandlerHelper
import com.solrirel.basemodule.util.LogUtil
import com.solrirel.basemodule.util.StringUtil
import com.solrirel.basemodule.util.UtilsTime
import com.solrirel.basemodule.view.CircleImageView

/**
 * Implements OnHandlerMessageContext so the instance can be handed to its own HandlerHelper as the
 * receiver of the codes sent by setMsgData.
 */
class ChatMsgView @JvmOverloads constructor(contexts: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(contexts, attrs, defStyleAttr), HandlerHelper.OnHandlerMessageContext {


    /**
     * A null message or any code other than TIME_CODE or TEXT_CODE is ignored; each matched code
     * posts its render step rather than running it inline.
     */
    override fun onMessage(msg: Message?, mContext: Context?) {
        when (msg?.what) {
            TIME_CODE -> {
                handlerHelper?.post {
                    setPromptTime()
                }
            }
            TEXT_CODE -> {
                handlerHelper?.post {
                    setMsgText()
                }
            }
        }
    }

    /**
     * The two messages are stored before the codes are sent, so the render steps read them when
     * they run. If this is called again before they run, both steps render the newer data. A null
     * lastChatMsgBean makes the time label always show.
     */
    fun setMsgData(chatMsgBean: ChatMsgBean, lastChatMsgBean: ChatMsgBean?) {
        if (handlerHelper == null) {
            LogUtil.i("handler为空")
            return
        }
        this.chatMsgBean = chatMsgBean
        this.lastChatMsgBean = lastChatMsgBean
        handlerHelper?.sendEmptyMessage(TIME_CODE)
        handlerHelper?.sendEmptyMessage(TEXT_CODE)
    }

    /**
     * These values are matched against msg.what in onMessage, so they must stay distinct.
     */
    val TIME_CODE = 0
    val TEXT_CODE = 2
    /**
     * 1000 * 60 * 30 = 1,800,000, compared against the difference of two msgTime values, which the
     * 30-minute label comment treats as milliseconds.
     */
    val TIME_FILTER = 1000 * 60 * 30
    /**
     * Used as the source context of the image-preview Intent; the View's own context starts the
     * activity.
     */
    var mContext: Context? = null

    var item_chat_time: TextView? = null
    var item_system: TextView? = null
    var layout_left: RelativeLayout? = null
    var item_left_head_img: CircleImageView? = null
    var user_name_left: TextView? = null
    var item_left_chat_img: ImageView? = null
    var item_left_chat_msg_text: TextView? = null
    var layout_right: RelativeLayout? = null
    var item_right_head_img: CircleImageView? = null
    var user_name_right: TextView? = null
    var item_right_chat_img: ImageView? = null
    var item_right_chat_msg_text: TextView? = null

    /**
     * Shared state written by setMsgData and read by both render methods.
     */
    var chatMsgBean: ChatMsgBean? = null
    var lastChatMsgBean: ChatMsgBean? = null

    var handlerHelper: HandlerHelper? = null

    /**
     * This block sits after the field declarations, so their "= null" initializers have already
     * run and do not overwrite the context, helper and views set here.
     */
    init {
        this.mContext = contexts
        handlerHelper = HandlerHelper(mContext, this)
        init(contexts)
    }

    /**
     * Because the root is null, layout attributes on the XML root are not applied; addView then
     * gives the inflated view this RelativeLayout's default params.
     */
    fun init(mContext: Context) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_chat_msg, null, false)
        item_chat_time = view.findViewById(R.id.item_chat_time)
        item_system = view.findViewById(R.id.item_system)
        layout_left = view.findViewById(R.id.layout_left)
        item_left_head_img = view.findViewById(R.id.item_left_head_img)
        user_name_left = view.findViewById(R.id.user_name_left)
        item_left_chat_img = view.findViewById(R.id.item_left_chat_img)
        item_left_chat_msg_text = view.findViewById(R.id.item_left_chat_msg_text)
        layout_right = view.findViewById(R.id.layout_right)
        item_right_head_img = view.findViewById(R.id.item_right_head_img)
        user_name_right = view.findViewById(R.id.user_name_right)
        item_right_chat_img = view.findViewById(R.id.item_right_chat_img)
        item_right_chat_msg_text = view.findViewById(R.id.item_right_chat_msg_text)
        addView(view)
    }

    /**
     * 设置提示标记
     */
    private fun setPromptTime() {
        if (item_chat_time != null) {
            // The label text changes only when getDateTime yields a non-empty string; otherwise it
            // keeps its earlier text.
            if (!StringUtil.isEmpty(UtilsTime.getDateTime(chatMsgBean?.msgTime))) {
                item_chat_time?.text = UtilsTime.getChatTypeDataTime(chatMsgBean?.msgTime)
            }
        }
        // With a previous message, the label shows only if the gap is strictly greater than
        // TIME_FILTER. For example, times 1,860,000 apart show it, and times exactly 1,800,000
        // apart hide it.
        if (lastChatMsgBean != null && item_chat_time != null) {
            val msgTime = chatMsgBean?.msgTime
            // A null current msgTime falls to the else branch and hides the label.
            if (msgTime != null && msgTime - lastChatMsgBean!!.msgTime > TIME_FILTER) {
                item_chat_time?.visibility = View.VISIBLE//超过30分钟显示标签
            } else {
                item_chat_time?.visibility = View.GONE
            }
        } else {
            // No previous message means this is treated as the first in sequence, so the label is
            // shown.
            if (item_chat_time != null) {
                item_chat_time?.visibility = View.VISIBLE
            }
        }
        // The system label is always hidden here and again in setMsgText.
        item_system?.visibility = View.GONE
    }

    /**
     * Both sides are hidden first so that only the side matching chatSender ends up visible. The
     * !! reads rely on init having found every view in the layout.
     */
    private fun setMsgText() {
        if (item_system!!.visibility == View.VISIBLE) {
            item_system!!.visibility = View.GONE
        }
        layout_left!!.visibility = View.GONE
        layout_right!!.visibility = View.GONE
        //判断消息是否为自己的
        if (chatMsgBean != null && chatMsgBean!!.chatSender == 0) {//说明是自己
            layout_right!!.visibility = View.VISIBLE
            layout_left!!.visibility = View.GONE
            //显示头像
            if (chatMsgBean != null) {
                // An empty userHead falls back to the bundled head_img drawable.
                if (!StringUtil.isEmpty(chatMsgBean?.userHead)) {
                    GlideUitl.loadHeadPic(context, chatMsgBean?.userHead, item_right_head_img)
                } else {
                    GlideUitl.loadHeadPic(context, R.drawable.head_img, item_right_head_img)
                }
            } else {
                GlideUitl.loadHeadPic(context, R.drawable.head_img, item_right_head_img)
            }

            // An empty name is cleared to "" so a name from an earlier setMsgData call does not
            // remain.
            if (StringUtil.isNotEmpty(chatMsgBean!!.userName)) {
                user_name_right?.text = chatMsgBean!!.userName
            } else {
                user_name_right?.text = ""
            }
            //显示内容
            if (chatMsgBean!!.msgType == 1) {//说明是文字消息
                item_right_chat_img?.visibility = View.GONE
                item_right_chat_msg_text?.visibility = View.VISIBLE
                item_right_chat_msg_text?.text = chatMsgBean!!.msgContent
            } else {//说明是图片消息
                item_right_chat_msg_text?.visibility = View.GONE
                item_right_chat_img?.visibility = View.VISIBLE
                GlideUitl.loadImageHasCache(context, chatMsgBean!!.msgContent, item_right_chat_img)
                // The URL is captured in a local, so a later click opens this message's image even
                // if chatMsgBean has since changed.
                val rightImgUrl = chatMsgBean!!.msgContent
                // A new listener is installed on each render, replacing the one from the previous
                // message.
                ClickUtil.fastClick(item_right_chat_img, object : ClickUtil.OnFastClickListener {
                    override fun onClick(view: View?) {
                        val intent = Intent(mContext, ImgPreviewActivity::class.java)
                        intent.putExtra(BaseAPI.imgUrl, rightImgUrl)
                        context.startActivity(intent)
                    }
                })
            }
        } else if (chatMsgBean != null && chatMsgBean!!.chatSender == 1) {
            layout_right!!.visibility = View.GONE
            layout_left!!.visibility = View.VISIBLE
            if (chatMsgBean != null) {
                //显示头像
                if (!StringUtil.isEmpty(chatMsgBean?.userHead)) {
                    GlideUitl.loadHeadPic(context, chatMsgBean?.userHead, item_left_head_img)
                } else {
                    GlideUitl.loadHeadPic(context, R.drawable.head_img, item_left_head_img)
                }
            } else {
                GlideUitl.loadHeadPic(context, R.drawable.head_img, item_left_head_img)
            }
            if (StringUtil.isNotEmpty(chatMsgBean!!.userName)) {
                user_name_left?.text = chatMsgBean!!.userName
            } else {
                user_name_left?.text = ""
            }
            //显示内容
            if (chatMsgBean!!.msgType == 1) {//说明是文字消息
                item_left_chat_img?.visibility = View.GONE
                item_left_chat_msg_text?.visibility = View.VISIBLE
                item_left_chat_msg_text?.text = chatMsgBean!!.msgContent
            } else {//说明是图片消息
                item_left_chat_msg_text?.visibility = View.GONE
                item_left_chat_img?.visibility = View.VISIBLE
                GlideUitl.loadImageHasCache(context, chatMsgBean!!.msgContent, item_left_chat_img)
                // Captured for the same reason as rightImgUrl.
                val leftImgUrl = chatMsgBean!!.msgContent
                ClickUtil.fastClick(item_left_chat_img, object : ClickUtil.OnFastClickListener {
                    override fun onClick(view: View?) {
                        val intent = Intent(mContext, ImgPreviewActivity::class.java)
                        intent.putExtra(BaseAPI.imgUrl, leftImgUrl)
                        context.startActivity(intent)
                    }
                })

            }
        } else {
            layout_left!!.visibility = View.GONE
            layout_right!!.visibility = View.GONE
        }


    }
}
