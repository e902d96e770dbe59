/*
 * Launch screen that waits 3000 ms, then opens either GuildeActivity or MainActivity and finishes
 * itself. initView reads isGuilde from DbUserData and posts message 1 (main) when it is true, or 0
 * (guide) otherwise. onHandlerMessage maps each message code to its target screen.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message

import com.brarerio.yikao.R
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.db.DbUtil
import com.solrirel.basemodule.db.db_util.DbUserData

/**
 * desc: 启动页，延时后进入引导页或主页
 */
class AppLogoActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_app_logo
    }

    override fun viewClick() {
    }

    override fun initView() {
        val dbUserData = DbUserData(DbUtil.dbkey)
        if (dbUserData.isGuilde()) {
            // Because of the safe call, nothing is posted if handlerHelper is null.
            handlerHelper?.sendEmptyMessageDelayed(1, 3000)
        } else {
            handlerHelper?.sendEmptyMessageDelayed(0, 3000)
        }
    }

    /**
     * Left empty without calling super, so the back key is ignored while the delay runs.
     */
    override fun onBackPressed() {
    }


    override fun onHandlerMessage(message: Message, mContext: Context) {
        when (message.what) {
            0 -> {
                mIntent = Intent(mContext, GuildeActivity::class.java)
                startActivityIntent(mIntent!!)
                finshActivity()
            }
            1 -> {
                mIntent = Intent(mContext, MainActivity::class.java)
                startActivityIntent(mIntent!!)
                finshActivity()
            }

        }
    }
}
