/*
 * Shows the video items passed in as JSON and lets the user select some of them. It then sends the
 * selection, its total and any matching full-reduction rule to the order confirmation screen.
 * initView decodes the extra, builds the adapter and hooks its selection callback, which refreshes
 * the total, the settlement list and the offer views. It then asks VideoCoursePersonage for rules,
 * passing the activity itself as listener, and getFullMoneyRuleSuccess fills mRuleList. EventBus
 * is registered in initView and unregistered in onDestroy, so another screen can close this one by
 * name.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.CompoundButton

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.FullReductionOfferBean
import com.brarerio.yikao.bean.Rule
import com.brarerio.yikao.bean.VideoContensBean
import com.brarerio.yikao.event.FinishActivityEvent
import com.brarerio.yikao.listener.VideoCourseListener
import com.brarerio.yikao.personage.VideoCoursePersonage
import com.brarerio.yikao.ui.adapter.VideoBuyAdapter
import com.brarerio.yikao.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.LogUtil

import kotlinx.android.synthetic.main.activity_video_buy.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoBuyActivity : BaseActivity(), VideoCourseListener.FullMoneyListener {
    override fun onHandlerMessage(message: Message, mContext: Context) {
    }

    private var videoList = ArrayList<VideoContensBean>()  //待购买视频列表

    private var settlementList = ArrayList<VideoContensBean>()  //去结算的视频列表

    private val videoCoursePersonage = VideoCoursePersonage()

    /**
     * Empty until getFullMoneyRuleSuccess runs. While empty, the selection callback skips rule
     * matching and leaves the offer views as they were.
     */
    private val mRuleList = ArrayList<Rule>()

    /**
     * Flipped on every checked change of the select-all box, independently of the box's own
     * isChecked value.
     */
    private var isSelectAll = false

    private var mAdapter: VideoBuyAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_video_buy
    }

    /**
     * 传入视频数据的参数名
     */
    companion object {
        const val EXTRA_DATA = "videoData"
    }

    /**
     * Set by the selection callback to the matched rule, or null when none matches. It is left
     * unchanged while mRuleList is empty.
     */
    private var fullRule : Rule? = null

    override fun initView() {
        setTitleToober(videoBuyTitleView)
        videoBuyTitleView.setLeftView(R.mipmap.ic_back)
        videoBuyTitleView.setTitleText(resources.getString(R.string.title_buy_video))

        EventBus.getDefault().register(this)

        if (intent != null) {
            if (intent.hasExtra(EXTRA_DATA)) {
                val videoJson = intent.getStringExtra(EXTRA_DATA)
                LogUtil.d("视频购买：$videoJson")
                // The TypeToken keeps the generic element type, so Gson builds VideoContensBean
                // items instead of plain maps.
                videoList.addAll(Gson().fromJson(videoJson, object : TypeToken<ArrayList<VideoContensBean>>() {}.type))
            }
        }

        mAdapter = VideoBuyAdapter(this, videoBuyRecyclerView, videoList, false)
        videoBuyRecyclerView.layoutManager = LinearLayoutManager(this)
        videoBuyRecyclerView.adapter = mAdapter
        // The total is rounded to two decimals: 12.346 becomes 1234.6, rounds to 1235 and is shown
        // as 12.35. The settlement list is copied into the field because the click handler reads
        // it later.
        mAdapter!!.addOnSelectListener { selectNum, totalMoney, settlementList ->
            videoBuyTotalMoney.text = "${Math.round(totalMoney * 100) / 100.0}"
            videoBuySettlementBtn.text = if (selectNum > 0) "结算（$selectNum）" else "结算"
            this@VideoBuyActivity.settlementList.clear()
            this@VideoBuyActivity.settlementList.addAll(settlementList)
            // The select-all box is only set when nothing or everything is selected. A partial
            // selection leaves it as it was.
            if (settlementList.size == 0) {
                videoBuySelectAllCheckBox.isChecked = false
            } else if (settlementList.size == videoList.size) {
                videoBuySelectAllCheckBox.isChecked = true
            }
            //满减规则计算
            if (mRuleList.size > 0) {
                // Takes the first rule in server order whose minValue is at or below the total.
                // With minValue 100 then 50, a total of 120 picks the first, 60 picks the second,
                // and exactly 100 picks the first.
                val rule = mRuleList.firstOrNull {
                    totalMoney >= it.minValue.toDouble()
                }
                fullRule = rule
                // Both views are hidden first, so they disappear when the new total no longer
                // reaches any rule.
                confirmVideoOrderCutMoneyTv.visibility = View.GONE
                videoBuyOfferMoney.visibility = View.GONE
                if (rule != null) {
                    confirmVideoOrderCutMoneyTv.text = rule.ruleName
                    videoBuyOfferMoney.text = "满减¥${rule.cutMoney}"

                    confirmVideoOrderCutMoneyTv.visibility = View.VISIBLE
                    videoBuyOfferMoney.visibility = View.VISIBLE
                }
            }
        }

        // The loading dialog is shown after the request is started. Each rule and full-money
        // callback dismisses it, whether it succeeds or fails.
        videoCoursePersonage.getFullMoneyRule(this)
        showRevolveDialog("正在加载")
    }

    override fun viewClick() {
        ClickUtil.fastClick(videoBuyTitleView.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                finshActivity()
            }
        })

        //结算
        ClickUtil.fastClick(videoBuySettlementBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (settlementList.size > 0) {
                    val data = Bundle()
                    data.putString("settlementVideo", GsonUtils.toJson(settlementList))
                    // The total is parsed back from the displayed text, so "12.35" becomes 12.35.
                    // This only works while that text stays a plain number.
                    data.putDouble("settlementAmount", videoBuyTotalMoney.text.toString().toDouble())
                    // The rule is only passed on while the current selection matches one.
                    fullRule?.let {
                        data.putSerializable("fullRule", it)
                    }
                    forwardActivity(ConfirmVideoOrderActivity::class.java, data)
                } else {
                    showToast("请选择结算商品")
                }
            }
        })

        //全选
        videoBuySelectAllCheckBox.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // The adapter is told to select or clear everything based on the tracked flag, not
                // on isChecked. The flag then takes the opposite value.
                isSelectAll = if (isSelectAll) {
                    mAdapter!!.selectAll(false)
                    false
                } else {
                    mAdapter!!.selectAll(true)
                    true
                }
            }
        })
    }

    /**
     * The full-money callbacks only close the loading dialog; their data is not used.
     */
    override fun getFullMoneySuccess(fullMoney: FullReductionOfferBean) {
        dismissRevolveDialog()
    }

    override fun getFullMoneyFailed(code: Int, msg: String?) {
        dismissRevolveDialog()
    }

    /**
     * Replaces any earlier rules, so a repeated request does not duplicate entries.
     */
    override fun getFullMoneyRuleSuccess(ruleList: ArrayList<Rule>) {
        dismissRevolveDialog()
        mRuleList.clear()
        mRuleList.addAll(ruleList)
    }

    override fun getFullMoneyRuleFailed(code: Int, msg: String?) {
        dismissRevolveDialog()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinishActivityEvent(event: FinishActivityEvent) {
        // Only an event naming exactly "VideoBuyActivity" closes this screen; events for other
        // names are ignored.
        if (event.activityName == "VideoBuyActivity")
            finish()
    }
}
