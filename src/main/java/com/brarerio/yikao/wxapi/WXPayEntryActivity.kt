/*
 * Receives callbacks from the WeChat SDK inside an activity. initView builds the API with the app
 * id from resources and passes it the launching intent, and onNewIntent does the same for any
 * later intent. A pay response is posted on the default EventBus as a PayEvent carrying its error
 * code, and then the activity finishes.
 */
package com.brarerio.yikao.wxapi

import android.content.Context
import android.content.Intent
import android.os.Message

import com.brarerio.yikao.R
import com.brarerio.yikao.event.PayEvent
import com.brarerio.yikao.util.GsonUtils
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.LogUtil
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus

class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun initView() {
        api = WXAPIFactory.createWXAPI(this, resources.getString(R.string.wxappid))
        api!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest intent. api must already have been
        // created in initView, or the !! throws.
        setIntent(intent)
        api!!.handleIntent(intent, this)

    }

    override fun onResp(resp: BaseResp?) {


        Logger.d("微信支付:" + GsonUtils.toJson(resp!!))


        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(PayEvent(resp.errCode))

        }



        // Runs for every response type, not only payments, so the activity never stays open after
        // a callback.
        finish()


    }

    override fun onReq(resp: BaseReq?) {


        LogUtil.e("微信分享？？？:" + GsonUtils.toJson(resp!!))
    }


    override fun getLayoutId(): Int {
        return R.layout.ex_entry
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {
    }

    override fun viewClick() {
    }
}
