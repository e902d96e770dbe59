/*
 * Shows a live session in a web view and records the viewing through RecordingPersonage. initView
 * reads the page URL and the live ID from the launching intent, loads the URL, then starts the
 * recording call with this activity as the listener. The result comes back through the
 * RecordingListener callbacks, which only log it.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.view.View
import com.brarerio.yikao.R
import com.brarerio.yikao.listener.RecordingListener
import com.brarerio.yikao.personage.RecordingPersonage
import com.solrirel.basemodule.base.BaseWebActivity
import com.solrirel.basemodule.bean.JsJsonBean
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.LogUtil
import com.solrirel.basemodule.util.WebInit
import kotlinx.android.synthetic.main.activity_online_live.*

class OnLineLiveActivity : BaseWebActivity(),RecordingListener {

    // Both stay empty until initView reads the intent extras.
    private var url = ""
    private var lvID = ""
    private val recordingPersonage = RecordingPersonage()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_live)
    }

    override fun initView() {
        setTitleToober(title_view, R.color.title_bg)
        title_view.setTitleText(AppUtil.getString(R.string.onlineLive))
        title_view.setLeftView(R.mipmap.ic_back)
        // getStringExtra returns null for a missing extra, and assigning null to these non-null
        // properties throws. The launcher must supply both "url" and "lvID".
        url = intent.getStringExtra("url")
        lvID = intent.getStringExtra("lvID")
        WebInit.initView(webView,url)
        // Passing this as the listener routes the outcome to onRecordingSuccess or
        // onRecordingFailure below.
        recordingPersonage.recording(lvID,this)
    }

    override fun viewClick() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finshActivity()
            }
        })
    }

    override fun onRecordingSuccess(datas: String?) {
        LogUtil.i("直播记录成功")
    }

    // The code and msg are ignored, and the screen stays open whatever the failure.
    override fun onRecordingFailure(code: Int, msg: String?) {
        LogUtil.i("直播记录失败")
    }

    // Left empty, so jump requests coming from the page have no effect on this screen.
    override fun jumpUrls(jsonData: JsJsonBean) {

    }

    override fun onHandlerMessage(message: Message, mContext: Context) {
    }

}
