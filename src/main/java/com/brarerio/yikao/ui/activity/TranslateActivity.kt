/*
 * Forwarding screen for a circle post: it shows the original post's name, image and text from
 * intent extras and lets the user add a reason. The title bar's right button sends the forward
 * through CirclePersonage. Success is reported in two chained callbacks, both delivered to this
 * activity as listener. When the forward succeeds, the activity requests the post's detail. Only
 * when that detail arrives does it show success, post a LikeEvent carrying the returned CircleInfo
 * over EventBus, hide the keyboard and close.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Message
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.cricle.CircleInfo
import com.brarerio.yikao.event.LikeEvent
import com.brarerio.yikao.listener.CircleListener
import com.brarerio.yikao.personage.CirclePersonage
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.StringUtil

import kotlinx.android.synthetic.main.activity_translate.*

import org.greenrobot.eventbus.EventBus

/**
 * 用途：转发动态页
 */
class TranslateActivity : BaseActivity(), CircleListener.TranslateListener, CircleListener.CircleDetailListener {

    /**
     * Obtained in initView and used in onGetDetailSuccess to hide the keyboard before closing.
     */
    private var imm: InputMethodManager? = null
    /**
     * Stays -1 when the extra is missing; it is sent unchanged to both the forward and the detail
     * request.
     */
    private var fcID = -1
    private var reason = ""

    override fun initView() {
        setTitleToober(translate_title)
        translate_title.setLeftView(R.mipmap.ic_back)
        translate_title.setTitleText(resources.getString(R.string.translate_title))
        translate_title.setRightView(resources.getString(R.string.translate_confirm))
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        fcID = intent.getIntExtra("fcID", -1)
        val originName = intent.getStringExtra("name")
        val originImage = intent.getStringExtra("image")
        val originContent = intent.getStringExtra("content")
        // With no image extra the thumbnail is hidden instead of being loaded.
        if(StringUtil.isEmpty(originImage)) {
            origin_image.visibility = View.GONE
        }else{
            origin_image.visibility = View.VISIBLE
            GlideUitl.loadImageHasCache(this,originImage,origin_image)
        }
        origin_name.text = originName
        origin_content.text = originContent
    }

    override fun viewClick() {
        ClickUtil.fastClick(translate_title.leftBtn, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View) {
                finshActivity()
            }
        })
        ClickUtil.fastClick(translate_title.rightBtn, object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View) {
                // reason stays as it was if the text is null. Each tap re-reads the field, so a
                // second try after a failure sends the current text.
                if(translate_reason.text != null)
                    reason = translate_reason.text.toString()
                CirclePersonage.getInstance().commitTranslate(fcID,reason,this@TranslateActivity)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_translate
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun onTranslateSuccess() {
        // The forward callback carries no data; this detail request supplies the CircleInfo that
        // the LikeEvent needs.
        CirclePersonage.getInstance().getCircleDetailInfo(fcID,this)
    }

    override fun onTranslateFail(code: Int, msg: String?) {
        // The activity stays open after a failed forward, so the user can tap confirm again.
        showToast("转发失败code = $code msg = $msg")
    }

    override fun onGetDetailSuccess(info: CircleInfo) {
        showToast("转发成功")
        EventBus.getDefault().post(LikeEvent(info))
        if(imm!!.isActive)
            imm!!.hideSoftInputFromWindow(translate_reason.windowToken,0)
        finshActivity()
    }

    override fun onGetDetailFail(code: Int, msg: String?) {

    }
}
