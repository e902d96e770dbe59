/*
 * Builds the profile tab. It shows the current user's name, phone, points, class hours, avatar and
 * order and message badges, and sends taps on its entries to the matching screens. Every entry
 * except settings first checks the inherited userInfo and sends a logged-out user to LoginActivity
 * instead. Whenever the tab becomes visible it redraws from userInfo through setDataInfo and
 * starts one repeating poll that asks QueryUserInfoPersonage for fresh user data; that query's
 * success callback redraws the tab again. Sign-in goes through MinePersonage and its result comes
 * back to the sign-in callbacks near the end of the class.
 */
package com.brarerio.yikao.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
import android.widget.TextView

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.SignInBean
import com.brarerio.yikao.listener.MineListener
import com.brarerio.yikao.listener.QueryUserInfoListener
import com.brarerio.yikao.personage.MinePersonage
import com.brarerio.yikao.personage.QueryUserInfoPersonage
import com.brarerio.yikao.ui.activity.IntegralActivity
import com.brarerio.yikao.ui.activity.LoginActivity
import com.brarerio.yikao.ui.activity.LookHistoryActivity
import com.brarerio.yikao.ui.activity.MyCircleActivity
import com.brarerio.yikao.ui.activity.MyClassActivity
import com.brarerio.yikao.ui.activity.MyCollectActivity
import com.brarerio.yikao.ui.activity.MyInformActivity
import com.brarerio.yikao.ui.activity.MyTeacherActivity
import com.brarerio.yikao.ui.activity.MyZxingActivity
import com.brarerio.yikao.ui.activity.OfflineDownloadActivity
import com.brarerio.yikao.ui.activity.OrderActivity
import com.brarerio.yikao.ui.activity.PeriodActivity
import com.brarerio.yikao.ui.activity.PersonalInfoActivity
import com.brarerio.yikao.ui.activity.PurchasedCourseActivity
import com.brarerio.yikao.ui.activity.RecommendActivity
import com.brarerio.yikao.ui.activity.RewardRedemptionActivity
import com.brarerio.yikao.ui.activity.SettingActivity
import com.brarerio.yikao.ui.activity.ShippingAddressActivity
import com.brarerio.yikao.ui.activity.ShopCartActivity
import com.brarerio.yikao.ui.dialog.SignInDialog
import com.brarerio.yikao.util.Api
import com.google.gson.Gson
import com.solrirel.basemodule.base.BaseFragment
import com.solrirel.basemodule.base.BaseUtil
import com.solrirel.basemodule.bean.UserInfoBean
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.StringUtil

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_mine.*

/**
 * Function: 我的fragment
 */
class MineFragment : BaseFragment(), MineListener.signInListener, QueryUserInfoListener {
    // Set to true only by the two sign-in callbacks in this class. Once it is true, a tap on the
    // sign-in button shows a local toast and sends no request.
    private var isSigin: Boolean = false
    // Handle of the user-info poll. While it is non-null, startLoopingMessage starts no second
    // poll. onDestroy disposes of it.
    var subscribe: Disposable? = null
    // Sends the sign-in request. Its result comes back through onSignInSuccess or onSignInFailure,
    // because this fragment is passed as the listener.
    val minePersonage: MinePersonage = MinePersonage()
    // Shared by the repeating poll and the post-sign-in refresh. Both pass this fragment, so each
    // success lands in onUserInfoSuccess.
    val queryUserInfoPersonage: QueryUserInfoPersonage = QueryUserInfoPersonage()

    // Applies the title background colour resource to the toolbar view from the layout.
    override fun initView() {
        setTitleToober(toolbars_view, R.color.title_bg)
    }

    // Registers every tap handler on the page through ClickUtil.fastClick. With one exception,
    // each handler first checks the inherited userInfo and, when it is null, opens LoginActivity
    // and returns without opening the target screen.
    override fun viewClick() {
        //个人消息
        ClickUtil.fastClick(rl_inform, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                // A null userInfo is treated as logged out, so the tap is redirected to the login
                // screen.
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext, MyInformActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        //个人签到
        ClickUtil.fastClick(img_signIn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                // The local flag short-circuits repeat taps. After a success, or after the
                // server's already-signed-in reply, no further request is made while this fragment
                // instance lives.
                if (isSigin) {
                    showToast("今日已签到")
                } else {
                    // The spinner stays up until onSignInSuccess or onSignInFailure dismisses it.
                    showRevolveDialog("签到中...")
                    // The request carries the logged-in user's identity, NiD, token and ID, with
                    // this fragment as the callback target.
                    minePersonage.signIn(userInfo?.loginIdentity!!, userInfo?.loginUserNiD!!, userInfo?.loginUserToken!!, userInfo?.ID!!, this@MineFragment)
                }
            }
        })
        //个人积分
        ClickUtil.fastClick(ry_integral, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext, IntegralActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        //个人课时
        ClickUtil.fastClick(ry_period, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext, PeriodActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        //待付款
        ClickUtil.fastClick(ry_pendingPayment, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext, OrderActivity::class.java)
                // The mall order tab is chosen by "type": 0 all, 1 pending payment, 2 to deliver,
                // 3 to receive, 4 to review (completed orders are listed under all).
                mIntent!!.putExtra("type", 1)
                startActivityIntent(mIntent!!)
            }
        })
        //待发货
        ClickUtil.fastClick(ry_delivery, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext, OrderActivity::class.java)
                mIntent!!.putExtra("type", 2)
                startActivityIntent(mIntent!!)
            }
        })
        //待收货
        ClickUtil.fastClick(ry_pendingReceipt, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext, OrderActivity::class.java)
                mIntent!!.putExtra("type", 3)
                startActivityIntent(mIntent!!)
            }
        })
        //待评价
        ClickUtil.fastClick(ry_beEvaluated, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext, OrderActivity::class.java)
                mIntent!!.putExtra("type", 4)
                startActivityIntent(mIntent!!)
            }
        })
        //已完成
        ClickUtil.fastClick(ry_completed, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext, OrderActivity::class.java)
                mIntent!!.putExtra("type", 0)
                startActivityIntent(mIntent!!)
            }
        })
        //下载的离线课程
        ClickUtil.fastClick(ly_offline_course, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext, OfflineDownloadActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        //看过的历史记录
        ClickUtil.fastClick(ly_watch_history, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext, LookHistoryActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        //购买的课程
        ClickUtil.fastClick(ly_purchased_course, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext, PurchasedCourseActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        //购物车
        ClickUtil.fastClick(ly_shopping_cart, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext, ShopCartActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        //我发过的
        ClickUtil.fastClick(ly_iposted, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext, MyCircleActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        //我的收藏
        ClickUtil.fastClick(ly_my_collection, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext, MyCollectActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        //我的消息
        ClickUtil.fastClick(ly_my_news, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                // Opens the same screen as the header inform button above.
                mIntent = Intent(mContext, MyInformActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        //我的地址
        ClickUtil.fastClick(ly_my_address, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext, ShippingAddressActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        //设置
        ClickUtil.fastClick(ly_setting, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                // This is the only entry with no login check, so settings also opens for a
                // logged-out user.
                mIntent = Intent(mContext, SettingActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        //奖励兑换
        ClickUtil.fastClick(ly_reward_redemption, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext, RewardRedemptionActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        //我的老师
        ClickUtil.fastClick(ly_my_tearch, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext!!, MyTeacherActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        //我的班级
        ClickUtil.fastClick(ly_my_class, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext!!, MyClassActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        //我的二维码
        ClickUtil.fastClick(ly_my_qrcode, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext!!, MyZxingActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        //我的推荐
        ClickUtil.fastClick(ly_my_recommend, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext!!, RecommendActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        //个人信息
        ClickUtil.fastClick(iv_head, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                // The avatar and the name text below both open the personal info screen.
                mIntent = Intent(mContext, PersonalInfoActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
        //个人信息
        ClickUtil.fastClick(tv_name, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (userInfo == null) {
                    mIntent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(mIntent!!)
                    return
                }
                mIntent = Intent(mContext, PersonalInfoActivity::class.java)
                startActivityIntent(mIntent!!)
            }
        })
    }

    // Each resume redraws from the current userInfo and makes sure the poll is running. If a poll
    // already exists, startLoopingMessage returns at once, so repeated resumes do not stack polls.
    override fun onResume() {
        super.onResume()
        startLoopingMessage()
        setDataInfo()
    }

    // Covers show/hide fragment transactions, where onResume is not called again. Work happens
    // only when the fragment becomes shown.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            startLoopingMessage()
            setDataInfo()
        }
    }

    //循环获取用户信息
    private fun startLoopingMessage() {
        // Without a stored user the poll is not started. A later resume or show after login tries
        // again.
        if (BaseUtil().getUserInfo() == null) return
        // One poll per fragment. The handle is never cleared in this class, so after the first
        // start this line makes every later call a no-op.
        if (subscribe != null) return
        // Flowable.interval first emits after one full period of Api.CHATUPTIME milliseconds, then
        // once every period. observeOn moves each tick to the main thread before the query is
        // issued.
        subscribe = Flowable.interval(Api.CHATUPTIME, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Long> {
                    // The tick number is ignored. Each tick simply issues a user-info query.
                    override fun accept(t: Long?) {
                        queryUserInfoPersonage.queryUserInfo(this@MineFragment)
                    }

                })
    }

    // Covers pager-style hosting, where visibility is signalled through the user-visible hint.
    // Only a change to visible triggers a redraw.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (userVisibleHint) {
            setDataInfo()
        }
    }

    // Renders the page from the inherited userInfo in two stages. First it fills the header and,
    // when logged out, clears the header and hides every badge. Then it shows or hides the
    // role-specific entries according to loginIdentity.
    fun setDataInfo() {
        // When logged in, the name, phone, points, class hours and avatar come from userInfo.
        if (userInfo != null) {
            tv_name.text = userInfo?.userName
            tv_phone.text = userInfo?.loginUserMobile
            // Points are shown through their string form. When StringUtil judges that string
            // empty, "0" is shown instead.
            if (StringUtil.isEmpty(userInfo?.integral.toString())) {
                tv_integral.text = "0"
            } else {
                tv_integral.text = userInfo?.integral.toString()
            }

            if (StringUtil.isEmpty(userInfo?.classHour.toString())) {
                tv_period.text = "0"
            } else {
                tv_period.text = userInfo?.classHour!!.toString()
            }
            // An empty headImg falls back to the bundled default head drawable. Otherwise the
            // image from headImg is loaded through GlideUitl without caching.
            if (StringUtil.isEmpty(userInfo?.headImg)) {
                GlideUitl.loadImageNotCache(mContext!!, R.drawable.iv_head, iv_head)
            } else {
                GlideUitl.loadImageNotCache(mContext!!, userInfo?.headImg, iv_head)
            }
        } else {
            // The logged-out state shows the login prompt, zero counters and the default avatar.
            // It also hides all six badges, because the role branch below does not touch badges
            // for a null identity.
            tv_name.text = "请登录"
            tv_phone.text = ""
            tv_integral.text = "0"
            tv_period.text = "0"
            GlideUitl.loadImageNotCache(mContext!!, R.drawable.iv_head, iv_head)
            tv_pendingPayment.visibility = View.GONE
            tv_delivery.visibility = View.GONE
            tv_pendingReceipt.visibility = View.GONE
            tv_beEvaluated.visibility = View.GONE
            tv_completed.visibility = View.GONE
            tv_message_count.visibility = View.GONE
        }

        // A null userInfo gives a null identity, which falls into the else branch. For example, a
        // logged-out user ends up with reward redemption, teacher, class, QR code and recommend
        // all hidden.
        when (userInfo?.loginIdentity) {
            1 -> {//学生
                // For a student, the QR code and recommend entries are hidden, while reward
                // redemption, class and teacher are shown. Each visibility is written only when it
                // differs from the wanted state.
                if (ly_my_qrcode.visibility == View.VISIBLE) {
                    ly_my_qrcode.visibility = View.GONE
                }
                if (ly_my_recommend.visibility == View.VISIBLE) {
                    ly_my_recommend.visibility = View.GONE
                }
                if (ly_reward_redemption.visibility == View.GONE) {
                    ly_reward_redemption.visibility = View.VISIBLE
                }
                if (ly_my_class.visibility == View.GONE) {
                    ly_my_class.visibility = View.VISIBLE
                }
                if (ly_my_tearch.visibility == View.GONE) {
                    ly_my_tearch.visibility = View.VISIBLE
                }
                // The student's order and unread-message counts drive the six badges through
                // initMessage.
                var studenInfo: UserInfoBean.StudenInfo? = userInfo?.studenInfo
                initMessage(tv_pendingPayment, studenInfo?.waitPayOrderCount!!)
                initMessage(tv_delivery, studenInfo.waitDeliverOrderCount!!)
                initMessage(tv_pendingReceipt, studenInfo.waitGetOrderCount!!)
                initMessage(tv_beEvaluated, studenInfo.waitCommentOrderCount!!)
                initMessage(tv_completed, studenInfo.finishOrderCount!!)
                initMessage(tv_message_count, studenInfo.noReadMsgCount!!)
            }
            // For a teacher, only the teacher entry is hidden. Reward redemption, recommend, class
            // and QR code are shown, and the badges come from teacherInfo instead of studenInfo.
            2 -> {//老师
                if (ly_my_tearch.visibility == View.VISIBLE) {
                    ly_my_tearch.visibility = View.GONE
                }
                if (ly_reward_redemption.visibility == View.GONE) {
                    ly_reward_redemption.visibility = View.VISIBLE
                }
                if (ly_my_recommend.visibility == View.GONE) {
                    ly_my_recommend.visibility = View.VISIBLE
                }
                if (ly_my_class.visibility == View.GONE) {
                    ly_my_class.visibility = View.VISIBLE
                }
                if (ly_my_qrcode.visibility == View.GONE) {
                    ly_my_qrcode.visibility = View.VISIBLE
                }
                var teacherInfo: UserInfoBean.TeacherInfo? = userInfo?.teacherInfo
                initMessage(tv_pendingPayment, teacherInfo?.waitPayOrderCount!!)
                initMessage(tv_delivery, teacherInfo.waitDeliverOrderCount!!)
                initMessage(tv_pendingReceipt, teacherInfo.waitGetOrderCount!!)
                initMessage(tv_beEvaluated, teacherInfo.waitCommentOrderCount!!)
                initMessage(tv_completed, teacherInfo.finishOrderCount!!)
                initMessage(tv_message_count, teacherInfo.noReadMsgCount!!)
            }
            else -> {
                // Any other identity, including null, hides all five role-specific entries. Badges
                // are left as they were for a logged-in user with such an identity.
                if (ly_reward_redemption.visibility == View.VISIBLE) {
                    ly_reward_redemption.visibility = View.GONE
                }
                if (ly_my_tearch.visibility == View.VISIBLE) {
                    ly_my_tearch.visibility = View.GONE
                }
                if (ly_my_class.visibility == View.VISIBLE) {
                    ly_my_class.visibility = View.GONE
                }
                if (ly_my_qrcode.visibility == View.VISIBLE) {
                    ly_my_qrcode.visibility = View.GONE
                }
                if (ly_my_recommend.visibility == View.VISIBLE) {
                    ly_my_recommend.visibility = View.GONE
                }
            }
        }
    }

    // Shows a count badge only for positive counts. For example, 3 makes the view visible with the
    // text "3", while 0 or a negative value hides it and leaves its old text in place.
    private fun initMessage(messageNumTv: TextView, messageCount: Int) {
        if (messageCount > 0) {
            messageNumTv.text = messageCount.toString()
            messageNumTv.visibility = View.VISIBLE
        } else {
            messageNumTv.visibility = View.GONE
        }
    }

    // This fragment handles no messages from the base class handler.
    override fun onHandlerMessages(message: Message, mContext: Context) {
    }

    override fun getLayoutId(): Int = R.layout.fragment_mine

    // Stops the spinner, marks the button and flag as signed in, and passes the earned score to
    // SignInDialog. It then asks for fresh user data, so the points counter is redrawn through
    // onUserInfoSuccess.
    override fun onSignInSuccess(datas: String?) {
        dismissRevolveDialog()
        // The success payload is parsed with Gson into SignInBean, whose getScore field gives the
        // points earned.
        var bean: SignInBean = Gson().fromJson(datas, SignInBean::class.java)
        img_signIn.setBackgroundResource(R.drawable.iv_issignin)
        isSigin = true
        SignInDialog(mContext!!, bean.getScore.toString())
        queryUserInfoPersonage.queryUserInfo(this)
    }

    // Disposes of the poll when the fragment is destroyed, so its ticks stop issuing queries.
    override fun onDestroy() {
        super.onDestroy()
        subscribe?.run {
            if (!isDisposed) dispose()
        }
    }

    // Stops the spinner and shows the server's message as a toast.
    override fun onSignInFailure(code: Int, msg: String?) {
        dismissRevolveDialog()
        showToast(msg!!)
        // Only this exact server text, the already-signed-in-today reply, is treated as a
        // completed sign-in. It sets the same flag and button image as a success, so later taps
        // stay local.
        if (msg.equals("今日已经签到，不能再次签到。")) {
            isSigin = true
            img_signIn.setBackgroundResource(R.drawable.iv_issignin)
        }
    }

    // Redraws the page after a successful user-info query. This is reached from both the poll and
    // the post-sign-in refresh.
    override fun onUserInfoSuccess() {
        setDataInfo()
    }

    // Failures are ignored. The page keeps its last rendering, and the next poll tick tries again.
    override fun onUserInfoFailure(code: Int, msg: String?) {

    }
}
