/*
 * Displays one image whose URL arrives in the launching Intent. The companion start method stores
 * the URL under the BaseAPI.imgUrl key, and initView reads it back and loads it into photo_views
 * through GlideUitl. The page closes when extras are missing or loading throws. The title bar's
 * left button also closes it, through ClickUtil.fastClick.
 */
package com.solrirel.basemodule.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import com.solrirel.basemodule.BaseAPI
import com.solrirel.basemodule.R
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.StringUtil
import kotlinx.android.synthetic.main.activity_img_preview.*

/**
 *
 * @ClassName:      ImgPreviewActivity
 * @Description:    图片查看页面
 */
class ImgPreviewActivity : BaseActivity() {
    /**
     * 保存图片url
     */
    private var imgUrl: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_img_preview
    }

    override fun initView() {
        setTitleToober(title_view, R.color.want_record_back)
        title_view.setLeftView(R.mipmap.ic_back)
        title_view.toobles.setBackgroundColor(resources.getColor(R.color.a000000))
        val extras = intent.extras
        // Without extras there is no URL to read, so the page closes and returns before any
        // loading.
        if (extras == null) {
            finshActivity()
            return
        }
        imgUrl = extras.getString(BaseAPI.imgUrl)
        if (StringUtil.isEmpty(imgUrl)) {
            finshActivity()
        }
        // If the image load throws, the stack trace is printed and the page closes.
        try {
            GlideUitl.loadImageNotCachePhotos(mContext, imgUrl, photo_views)
        } catch (e: Exception) {
            e.printStackTrace()
            finshActivity()
        }

    }

    override fun viewClick() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finshActivity()
            }

        })
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    companion object {
        /**
         * ImgPreviewActivity 的静态启动方法
         */
        fun start(context: Context, imageUrl: String) {
            val intent = Intent(context, ImgPreviewActivity::class.java)
            // This key must match the one initView passes to extras.getString, or the URL is not
            // found.
            intent.putExtra(BaseAPI.imgUrl, imageUrl)
            context.startActivity(intent)
        }
    }
}
