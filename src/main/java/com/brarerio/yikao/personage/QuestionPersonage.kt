/*
 * Shares an exam paper as a web page through ShareSDK and, once the share completes, reports it
 * through QuestionBankModel. The share event supplies the title, text, image and URL, and types
 * picks the platform. The report is sent only when AppUtil.getUserInfo() returns a user at
 * completion time.
 */
package com.brarerio.yikao.personage

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.brarerio.yikao.event.ShareEvent
import com.brarerio.yikao.model.QuestionBankModel
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.AppUtil
import com.luck.picture.lib.tools.ToastManage

import java.net.URLDecoder

object QuestionPersonage {

    fun DoShareExamePaper(event: ShareEvent, types: Int) {
        val sp = Platform.ShareParams()
        sp.title = event.title
        sp.text = event.content
        sp.imageUrl = event.picUrl
        // 网页分享
        sp.shareType = Platform.SHARE_WEBPAGE
        // A null or blank URL ends the share with a toast before decoding, so URLDecoder never
        // receives null.
        if (event.url.isNullOrBlank()) {
            ToastManage.s(AppUtil.context, "分享的url为空,请检查后台设置")
            return
        }
        // The URL is decoded as UTF-8, so an encoded value such as a%2Fb becomes a/b before it is
        // shared.
        val url = URLDecoder.decode(event.url, "UTF-8")
        // Value 1 selects WeChat chat, 2 WeChat Moments and 3 QQ; QQ takes the link in siteUrl
        // instead of url. Any other value gives null, which skips the pf?.run block, so nothing is
        // shared and no toast is shown.
        val pf = when (types) {
            1 -> {
                sp.url = url
                ShareSDK.getPlatform(Wechat.NAME)
            }
            2 -> {
                sp.url = url
                ShareSDK.getPlatform(WechatMoments.NAME)
            }
            3 -> {
                sp.siteUrl = url
                ShareSDK.getPlatform(QQ.NAME)
            }
            else -> null
        }
        pf?.run {
            platformActionListener = object : PlatformActionListener {
                override fun onComplete(
                    platform: Platform?,
                    action: Int,
                    result: HashMap<String, Any>?
                ) {
                    // The map sent to doShareExamePaper holds paperID, shareObject, shareObjectID
                    // and shareGo. shareGo repeats the platform code, for example 2 for Moments.
                    AppUtil.getUserInfo()?.let {
                        val map = HashMap<String, Any>()
                        map["paperID"] = event.pagerId
                        map["shareObject"] = it.loginIdentity
                        map["shareObjectID"] = it.ID
                        map["shareGo"] = types
                        val questionBankModel = QuestionBankModel()
                        questionBankModel.doShareExamePaper(map, object : RequestListener {
                            override fun onFailure(code: Int, msg: String?) {

                            }

                            override fun onSuccess(datas: String?) {

                            }
                        })
                    }
                }

                override fun onCancel(platform: Platform?, action: Int) {

                }

                override fun onError(platform: Platform?, action: Int, throwable: Throwable?) {

                }
            }
            // The listener is attached before share is called, so the completion callback is in
            // place when sharing starts.
            share(sp)
        }
    }
}
