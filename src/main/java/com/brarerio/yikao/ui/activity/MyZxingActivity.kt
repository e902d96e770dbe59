/*
 * Shows the user's QR-code card: name, avatar, a sex icon beside the name, and a QR image taken
 * from the teacher info. initView reads every value from userInfo and falls back where a value is
 * missing. viewClick closes the screen from the back button.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Message
import android.view.View
import com.brarerio.yikao.R
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.StringUtil
import kotlinx.android.synthetic.main.activity_my_zxing.*

class MyZxingActivity : BaseActivity() {
    override fun initView() {
        setTitleToober(title_view, R.color.title_bg)
        title_view.setLeftView(R.mipmap.ic_back)
        title_view.setTitleText(resources.getString(R.string.myQRCode_text))
        // When userName is null, the name view keeps whatever text the layout gives it.
        if (userInfo?.userName != null) {
            name.text = userInfo?.userName
        }
        // A null or empty headImg falls back to the bundled avatar drawable. Both branches throw
        // if mContext is null.
        if (StringUtil.isEmpty(userInfo?.headImg)) {
            GlideUitl.loadImageNotCache(mContext!!, R.drawable.iv_head, iv_head)
        } else {
            GlideUitl.loadImageNotCache(mContext!!, userInfo?.headImg, iv_head)
        }
        // Stays null for any sex value other than 1 or 2, including a null userInfo, so no icon is
        // shown.
        var drawable: Drawable? = null
        // 1 = male, 2 = female
        when (userInfo?.sex) {
            1 -> drawable = resources.getDrawable(R.drawable.iv_male)
            2 -> drawable = resources.getDrawable(R.drawable.iv_woman)
        }

        if (null != drawable)
        /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        // setCompoundDrawables draws with the bounds already set on the drawable, which is why the
        // bounds are set above. A null drawable leaves the right-hand slot empty.
        name.setCompoundDrawables(null, null, drawable, null)
        // The QR image loads only for a non-empty URL; otherwise iv_zxing keeps its layout
        // content.
        if(StringUtil.isNotEmpty(userInfo?.teacherInfo?.erWeiMaUrl)){
            GlideUitl.loadImageNotCache(mContext!!, userInfo?.teacherInfo?.erWeiMaUrl, iv_zxing)
        }
    }

    override fun viewClick() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finshActivity()
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_my_zxing

    override fun onHandlerMessage(message: Message, mContext: Context) {
    }
}
