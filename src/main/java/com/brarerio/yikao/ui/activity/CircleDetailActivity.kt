/*
 * Shows one circle post and its paged comments. The post id comes from the intent, and
 * pull-to-refresh fetches the detail together with comment page 1, while load-more asks for the
 * next page. A successful detail fetch does not fill the header directly: it stores the post and
 * posts a LikeEvent on EventBus, and this activity's own subscriber then rebuilds the header from
 * it. The page counter `count` is shared by the refresh, load-more and callback methods, which
 * read it to decide whether to finish a refresh or a load-more and whether to replace or append
 * comments.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.cricle.CircleInfo
import com.brarerio.yikao.bean.cricle.CommentInfo
import com.brarerio.yikao.event.LikeEvent
import com.brarerio.yikao.listener.CircleListener
import com.brarerio.yikao.personage.CirclePersonage
import com.brarerio.yikao.ui.adapter.circle.CircleDetailAdapter
import com.brarerio.yikao.ui.adapter.circle.NineGridImageAdapter
import com.brarerio.yikao.ui.dialog.CommentDialog
import com.brarerio.yikao.util.CircleUtil
import com.solrirel.basemodule.BaseAPI
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.bean.UserInfoBean
import com.solrirel.basemodule.ui.activity.ImgPreviewActivity
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.StringUtil
import com.solrirel.basemodule.view.CircleImageView
import com.solrirel.basemodule.view.MyTitleView
import com.jaeger.ninegridimageview.NineGridImageView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_circle_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements the refresh and load-more listeners and every CirclePersonage callback itself, so
 * each network result for detail, view-record, comment, like, delete and comment list arrives in
 * one of the overrides below.
 */
class CircleDetailActivity: BaseActivity(), OnRefreshListener, OnLoadMoreListener, CircleListener.CircleDetailListener, CircleListener.LookCircleListener, CommentDialog.CommitCommentStateListener, CircleListener.AgreeListener, CircleListener.DeleteCircleListener, CircleListener.CommentListListener{


    /**朋友圈ID**/
    private var fcID: Int = 0
    /**当前页码**/
    private var count: Int = 1

    /**朋友圈数据对象**/
    private var mCircleInfo: CircleInfo? = null
    /**头部视图**/
    private var mHeadView: View? = null
    /**
     * The views from here on belong to the inflated header, not the activity layout, so they are
     * looked up through mHeadView in initView.
     */
    private var mImageGrid: NineGridImageView<String>? = null
    private var mTranslateLayout: RelativeLayout? = null
    private var mTranslateGrid: NineGridImageView<String>? = null
    private var mFrame: FrameLayout? = null
    private var mTranslateDetail: TextView? = null
    private var mHead: CircleImageView? = null
    private var mName: TextView? = null
    private var mDelete: ImageView? = null
    private var mTime: TextView? = null
    private var mTranslateImage: ImageView? = null
    private var mAgreeImage: ImageView? = null
    private var mCommentImage: ImageView? = null
    private var mTranslate: TextView? = null
    private var mAgree: TextView? = null
    private var mComment: TextView? = null
    private var mDetail: TextView? = null
    private var mLookCount: TextView? = null
    private var mCommentCount: TextView? = null

    /**列表适配器**/
    private var mAdapter:CircleDetailAdapter? = null
    /**
     * One image adapter instance is set on both the original-post grid and the forwarded-post
     * grid; initHead only ever shows one of them for a given post.
     */
    private var mImageAdapter:NineGridImageAdapter? = null


    /**是否记录了一次浏览操作**/
    private var isRecord: Boolean = false



    /**
     * Wires the title bar, registers for EventBus (undone in onDestroy), builds the header and
     * list, then starts the first load.
     */
    override fun initView() {
        setTitleToober(findViewById<MyTitleView>(R.id.circle_detail_title))
        findViewById<MyTitleView>(R.id.circle_detail_title).setLeftView(R.mipmap.ic_back)
        findViewById<MyTitleView>(R.id.circle_detail_title).setTitleText(resources.getString(R.string.circle_detail_title))
        EventBus.getDefault().register(this)

        //初始化头部视图
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.circle_detail_head, null)
        // mHeadView is inflated without a parent and later handed to the adapter as a header view,
        // so these lookups must be made on it rather than on the activity.
        mImageGrid = mHeadView!!.findViewById(R.id.image_grid)
        mTranslateLayout = mHeadView!!.findViewById(R.id.translate_layout)
        mTranslateGrid = mHeadView!!.findViewById(R.id.translate_grid)
        mFrame = mHeadView!!.findViewById(R.id.frame)
        mTranslateDetail = mHeadView!!.findViewById(R.id.translate_detail)
        mName = mHeadView!!.findViewById(R.id.name)
        mHead = mHeadView!!.findViewById(R.id.head)
        mDelete = mHeadView!!.findViewById(R.id.delete)
        mTime = mHeadView!!.findViewById(R.id.time)
        mTranslateImage = mHeadView!!.findViewById(R.id.iv_translate)
        mAgreeImage = mHeadView!!.findViewById(R.id.iv_agree)
        mCommentImage = mHeadView!!.findViewById(R.id.iv_comment)
        mTranslate = mHeadView!!.findViewById(R.id.tv_translate)
        mAgree = mHeadView!!.findViewById(R.id.tv_agree)
        mComment = mHeadView!!.findViewById(R.id.tv_comment)
        mDetail = mHeadView!!.findViewById(R.id.detail)
        mLookCount = mHeadView!!.findViewById(R.id.look_count)
        mCommentCount = mHeadView!!.findViewById(R.id.comment_count)

        //初始化列表
        mAdapter = CircleDetailAdapter(this)
        mAdapter!!.addHeaderView(mHeadView)
        // The header is added before the adapter is attached, so it sits above the comment rows
        // from the first layout.
        circle_detail_recycler.adapter = mAdapter
        circle_detail_recycler.layoutManager = LinearLayoutManager(mContext)
        mImageAdapter = NineGridImageAdapter()
        // Opens the tapped picture in the preview screen, passing its path under the key from
        // BaseAPI.imgUrl.
        mImageAdapter!!.addOnItemImageClickListener { _, _, _, picturePath ->
            val intent = Intent(this@CircleDetailActivity, ImgPreviewActivity::class.java)
            intent.putExtra(BaseAPI.imgUrl, picturePath)
            startActivity(intent)
        }
        mImageGrid!!.setAdapter(mImageAdapter)
        mTranslateGrid!!.setAdapter(mImageAdapter)


        // Falls back to -1 when the caller passed no "fcID" extra; that value is still sent to
        // every request below.
        fcID = intent.getIntExtra("fcID", -1)

        //初始化下拉刷新
        pull_layout.setDragRate(0.8f)
        pull_layout.setReboundDuration(300)
        pull_layout.setOnRefreshListener(this)
        pull_layout.setOnLoadMoreListener(this)

        // Must come after setOnRefreshListener: autoRefresh fires onRefresh, which issues the
        // first detail and comment requests.
        pull_layout.autoRefresh()

    }


    /**
     * Every tap goes through ClickUtil.fastClick; the count label and the icon next to it route to
     * the same CircleUtil handler.
     */
    override fun viewClick() {
        ClickUtil.fastClick(findViewById<MyTitleView>(R.id.circle_detail_title).leftBtn, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                finshActivity()
            }

        })
        ClickUtil.fastClick(mDelete, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                // Delete needs only fcID, so it works even before the detail has loaded; the
                // result arrives in onDeleteSuccess or onDeleteFail.
                CirclePersonage.getInstance().commitDeleteCircle(fcID, this@CircleDetailActivity)
            }
        })
        ClickUtil.fastClick(mComment, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                // Comment, forward and like taps are ignored until onGetDetailSuccess has stored
                // mCircleInfo.
                if (null != mCircleInfo) CircleUtil.commentHandle(this@CircleDetailActivity, mCircleInfo!!, this@CircleDetailActivity)

            }

        })
        ClickUtil.fastClick(mCommentImage, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (null != mCircleInfo) CircleUtil.commentHandle(this@CircleDetailActivity, mCircleInfo!!, this@CircleDetailActivity)
            }
        })

        ClickUtil.fastClick(mTranslate, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                if (null != mCircleInfo) CircleUtil.translateHandle(this@CircleDetailActivity, mCircleInfo!!)
            }

        })
        ClickUtil.fastClick(mTranslateImage, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (null != mCircleInfo) CircleUtil.translateHandle(this@CircleDetailActivity, mCircleInfo!!)
            }

        })
        ClickUtil.fastClick(mAgree, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                if (null != mCircleInfo) CircleUtil.agreeHandle(this@CircleDetailActivity, mCircleInfo!!, this@CircleDetailActivity)
            }
        })

        ClickUtil.fastClick(mAgreeImage, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?){
                if (null != mCircleInfo) CircleUtil.agreeHandle(this@CircleDetailActivity, mCircleInfo!!, this@CircleDetailActivity)

            }
        })
    }

    /**
     * Receives LikeEvent on the main thread, including the one this activity posts after its own
     * detail fetch. The header is rebuilt only when the event carries a post with the same fcID as
     * the one shown; the delete path posts LikeEvent(null), which this check skips.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItemChange(event:LikeEvent){
        if (null != event.info && mCircleInfo!!.fcID == event.info!!.fcID){
            initHead(event.info!!)
        }
    }



    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_circle_detail
    }


    /**
     * Called for requests made by onRefresh, onCommitSuccess and onAgreeSuccess. count picks which
     * indicator to stop: onAgreeSuccess does not reset count, so after paging it ends a load-more
     * instead.
     */
    override fun onGetDetailSuccess(info: CircleInfo) {

        if (count == 1){
            pull_layout.finishRefresh()
        }else{
            pull_layout.finishLoadMore()
        }
        //记录浏览一次
        recordLook()

        // mCircleInfo is assigned before the event is posted, so onItemChange can compare against
        // the new post's fcID when the event arrives.
        mCircleInfo = info

        EventBus.getDefault().post(LikeEvent(info))

    }

    /**
     * Fills the header from a post. fcType 1 is shown as an original post, fcType 2 as a forward
     * of another user's post, and any other value leaves those views as they were.
     */
    private fun initHead(info: CircleInfo){

        val userID = info.fbrID
        val loginUser: UserInfoBean? = userInfo
        // The delete icon is shown only when the signed-in user's loginUserID equals the poster's
        // fbrID; with no signed-in user it stays hidden.
        if (loginUser != null && userID == loginUser.loginUserID){
            mDelete!!.visibility = View.VISIBLE
        }else{
            mDelete!!.visibility = View.GONE
        }
        //初始化头部数据
        if (info.fcType == 1){
            mImageGrid!!.visibility = View.VISIBLE
            mTranslateLayout!!.visibility = View.GONE
            // For an original post the frame holding the image grid is hidden when there are no
            // pictures, and the text row is hidden when the content is empty.
            if (info.addPics.size > 0){
                mFrame!!.visibility = View.VISIBLE
                mImageGrid!!.setImagesData(info.addPics)
            }else{
                mFrame!!.visibility = View.GONE
            }
            if (StringUtil.isEmpty(info.faBuContent)){
                mDetail!!.visibility = View.GONE
            }else{
                mDetail!!.text = info.faBuContent
                mDetail!!.visibility = View.VISIBLE
            }

        }else if (info.fcType == 2){
            // For a forward the frame is always shown because it holds the quoted original; only
            // the inner grid hides when there are no pictures.
            mFrame!!.visibility = View.VISIBLE
            mImageGrid!!.visibility = View.GONE
            mTranslateLayout!!.visibility = View.VISIBLE
            if (info.addPics.size > 0){
                mTranslateGrid!!.visibility = View.VISIBLE
                mTranslateGrid!!.setImagesData(info.addPics)
            }else{
                mTranslateGrid!!.visibility = View.GONE
            }
            // Builds "name : content" and bolds only the name. For example, a name "Li" and
            // content "hi" give "Li : hi", with characters 0 to 2 bold.
            val spannableString = SpannableString(info.yuanChuangName + " : " + info.faBuContent)
            spannableString.setSpan(StyleSpan(android.graphics.Typeface.BOLD), 0, info.yuanChuangName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mTranslateDetail!!.text = spannableString
            // In a forward, the lower text row shows the forwarder's remark, not the original
            // content.
            if (StringUtil.isEmpty(info.zhuanFaRemark)){
                mDetail!!.visibility = View.GONE
            }else{
                mDetail!!.text = info.zhuanFaRemark
                mDetail!!.visibility = View.VISIBLE
            }
        }
        // Only 0 (not liked) and 1 (liked) change the icon; any other value keeps the previous
        // image.
        if (info.isDianZan == 0){
            mAgreeImage!!.setImageResource(R.drawable.iv_agree)
        }else if (info.isDianZan == 1){
            mAgreeImage!!.setImageResource(R.drawable.select_agree)
        }

        GlideUitl.loadImageHasCache(this, info.fbrHeadImage, mHead)
        mName!!.text = info.fbrName
        mTime!!.text = info.faBuDate
        mTranslate!!.text = info.zhuanFaCount.toString()
        mAgree!!.text = info.likeCount.toString()
        mComment!!.text = info.commentCount.toString()
        // The view and comment counts are formatted into string resources as text, so each
        // template takes a string argument.
        mLookCount!!.text = String.format(resources.getString(R.string.look_count), info.lookCount.toString())
        mCommentCount!!.text = String.format(resources.getString(R.string.comment), info.commentCount.toString())

    }

    /**
     * 记录一次浏览次数
     */
    private fun recordLook(){
        // isRecord turns true only in onRecordSuccess, so a record is requested on every detail
        // success until one succeeds. A failed record leaves it false, and the next refresh tries
        // again.
        if (!isRecord){
            CirclePersonage.getInstance().recordLookCircle(fcID, this)
        }

    }


    /**
     * Ends whichever indicator count points to, so the pull layout does not stay spinning after a
     * failed detail fetch.
     */
    override fun onGetDetailFail(code: Int, msg: String?) {
        showToast("获取失败code = $code msg = $msg")
        if (count == 1){
            pull_layout.finishRefresh()
        }else{
            pull_layout.finishLoadMore()
        }
    }

    /**
     * Stops recordLook from sending another view record for the rest of this activity's life.
     */
    override fun onRecordSuccess() {
        isRecord = true
    }

    override fun onRecordFail(code: Int, msg: String?) {
        showToast("获取失败code = $code msg = $msg")
        isRecord = false
    }


    override fun onCommitSuccess() {
        showToast("评论成功")
        // Reloads the detail for the new comment count, then reloads the comments from page 1,
        // so onCommentListSuccess replaces the list.
        count = 1
        CirclePersonage.getInstance().getCircleDetailInfo(fcID, this@CircleDetailActivity)
        CirclePersonage.getInstance().getCommentListInfo(fcID, count, this@CircleDetailActivity)
    }

    override fun onCommitFail(code: Int, msg: String?) {
        showToast("评论失败code = $code msg = $msg")
    }

    /**
     * Refetches the detail to show the new like state and count. The header is then redrawn
     * through the LikeEvent path, not here.
     */
    override fun onAgreeSuccess() {
        showToast("操作成功")
        CirclePersonage.getInstance().getCircleDetailInfo(fcID, this@CircleDetailActivity)
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onAgreeFail(code: Int, msg: String?) {
        showToast("操作失败code = $code msg = $msg")
    }

    override fun onDeleteSuccess() {
        showToast("删除成功")
        // The null-info event is ignored by this activity's own subscriber, then the screen
        // closes.
        EventBus.getDefault().post(LikeEvent(null))
        finshActivity()
    }

    override fun onDeleteFail(code: Int, msg: String?) {
        showToast("删除失败code = $code msg = $msg")
    }

    /**
     * Page 1 replaces the adapter's rows, so a refresh or a new comment drops stale pages; later
     * pages are appended.
     */
    override fun onCommentListSuccess(info: ArrayList<CommentInfo>) {
        if (count == 1){
            mAdapter!!.setNewData(info)
            pull_layout.finishRefresh()
        }else{
            mAdapter!!.addData(info)
            pull_layout.finishLoadMore()
        }
    }

    /**
     * On a failed later page count is stepped back, so the next load-more asks for the same page
     * again. For example, page 3 fails, count drops to 2, and the next onLoadMore requests 3
     * again.
     */
    override fun onCommentListFail(code: Int, msg: String?) {
        if (count == 1){
            pull_layout.finishRefresh()
        }else{
            count--
            pull_layout.finishLoadMore()
        }
    }

    /**
     * Resets to page 1 and fetches the detail and first comment page in parallel; both success
     * callbacks see count 1 and end the refresh.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        count = 1
        CirclePersonage.getInstance().getCircleDetailInfo(fcID, this@CircleDetailActivity)
        CirclePersonage.getInstance().getCommentListInfo(fcID, count, this@CircleDetailActivity)
    }

    /**
     * count is raised before the request; onCommentListFail lowers it again if that page fails.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        count++
        CirclePersonage.getInstance().getCommentListInfo(fcID, count, this@CircleDetailActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView so EventBus drops its reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

}
