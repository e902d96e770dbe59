package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Message
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.HeadLinesDetailBean
import com.brarerio.yikao.listener.CollectionListener
import com.brarerio.yikao.listener.HeadLineListener
import com.brarerio.yikao.listener.VideoCourseListener
import com.brarerio.yikao.personage.CollectionPersonage
import com.brarerio.yikao.personage.HeadLinePersonage
import com.brarerio.yikao.personage.VideoCoursePersonage
import com.google.gson.Gson
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.LogUtil
import com.solrirel.basemodule.util.WebInit
import com.solrirel.basemodule.view.MyTitleView

/**
 * Shows one article and its collection count, lets the user collect it, and records that it was
 * viewed.
 */
class HeadLinesDetailActivity : BaseActivity(), HeadLineListener.detail, CollectionListener.OnCollectionOperatingListener, VideoCourseListener.OnDoLookRecordListener {

    val headLinePersonage: HeadLinePersonage = HeadLinePersonage()
    //文章ID
    var articleID: Int = -1
    //收藏数
    var keepCount: Int? = null
    /**
     * Set from IsKeep == 1 in onDetailSuccess. Any other value counts as not collected.
     */
    var isCollect: Boolean = false
    /**
     * Set only by onDetailSuccess. The view record dereferences it with !!, and the collect click
     * does nothing until the detail has loaded.
     */
    var niD: String? = null
    val collectionPersonage: CollectionPersonage = CollectionPersonage()
    val videoCoursePersonage: VideoCoursePersonage = VideoCoursePersonage()


    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun initView() {
        setTitleToober(findViewById<MyTitleView>(R.id.title_view), R.color.title_bg)
        findViewById<MyTitleView>(R.id.title_view).setTitleText(AppUtil.getString(R.string.articleDetails_text))
        findViewById<MyTitleView>(R.id.title_view).setLeftView(R.mipmap.ic_back)
        // Falls back to -1 when the extra is absent.
        articleID = intent.getIntExtra("articleID", -1)
        // Needs a logged-in user and a token. HeadLinesActivity opens this screen only when
        // userInfo is non-null.
        headLinePersonage.getHeadLineDetail(userInfo!!.loginIdentity, userInfo!!.loginUserNiD, tokenId!!, articleID, userInfo!!.ID, this)
    }

    override fun viewClick() {
        ClickUtil.fastClick(findViewById<MyTitleView>(R.id.title_view).getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                finshActivity()
            }
        })
        ClickUtil.fastClick(findViewById<ImageView>(R.id.img_collect), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                // The server toggles the keep, so a tap on a collected article un-collects it.
                collectionPersonage.outCollection(2, niD ?: return, this@HeadLinesDetailActivity)
            }
        })

    }

    override fun onDetailSuccess(datas: String?) {
        var mList: HeadLinesDetailBean = Gson().fromJson(datas, HeadLinesDetailBean::class.java)
        keepCount = mList.keepCount
        // The collect icon follows this flag, matching the server's IsKeep value.
        isCollect = mList.IsKeep == 1
        if (isCollect) {
            findViewById<ImageView>(R.id.img_collect).setBackgroundResource(R.drawable.iv_collect_true)
        } else {
            findViewById<ImageView>(R.id.img_collect).setBackgroundResource(R.drawable.iv_collect_false)
        }
        niD = mList.niD
        findViewById<TextView>(R.id.tv_title).text = mList.articleTitle
        findViewById<TextView>(R.id.tv_date).text = mList.createDate
        //查看人数
        findViewById<TextView>(R.id.tv_look_number).text = mList.seeCount.toString()
        //收藏人数
        findViewById<TextView>(R.id.tv_collect_number).text = String.format(AppUtil.getString(R.string.collect_number_text), keepCount)
        //设置html内容
        WebInit.initView(findViewById<WebView>(R.id.webView), mList.articleUrl)
        // The view is recorded once per detail load, after niD has been filled.
        videoCoursePersonage.dolookRecord(2, niD!!, this)
    }

    override fun onDetailFailure(code: Int, msg: String?) {
        showToast(msg!!)
    }

    //收藏操作方法
    override fun onCollectionOperatingSuccess() {
        dismissRevolveDialog()
        isCollect = !isCollect
        findViewById<ImageView>(R.id.img_collect).setBackgroundResource(if (isCollect) R.drawable.iv_collect_true else R.drawable.iv_collect_false)
        // The count follows locally instead of being fetched again, e.g. 12 becomes 13 (or 11). It
        // relies on keepCount having been set by onDetailSuccess.
        keepCount = keepCount!! + if (isCollect) 1 else -1
        findViewById<TextView>(R.id.tv_collect_number).text = String.format(AppUtil.getString(R.string.collect_number_text), keepCount)
    }

    override fun onCollectionOperatingFailure(code: Int, msg: String?) {
        dismissRevolveDialog()
        showDialog(msg!!, null)
    }

    //记录用户观看方法
    override fun onDoLookRecordSuccess() {
        LogUtil.i("记录成功")
    }

    override fun onDoLookRecordFailre(code: Int, msg: String?) {
        LogUtil.i("记录失败================" + msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_head_line_detail
    }

}
