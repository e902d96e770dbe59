/*
 * Shows one video course: it loads the course by the ID from the launching intent, then hands the
 * same bean to the info, contents, recommend and player views. Tab clicks and reloads go as
 * message codes through the base class handler. There, the tab codes choose which of the three
 * panels is visible, and INITDATA fetches the course again. A PayEvent on the event bus, a
 * completed share and a successful collection each trigger that reload. Callbacks from the
 * contents and player views start playback, ShareSDK sharing, the purchase screen or an Aria
 * download.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.arialyy.aria.core.Aria
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.CourseVideoDataBean
import com.brarerio.yikao.bean.VideoContensBean
import com.brarerio.yikao.bean.VideoDowBean
import com.brarerio.yikao.db.VideoDowDbUtil
import com.brarerio.yikao.event.PayEvent
import com.brarerio.yikao.listener.CollectionListener
import com.brarerio.yikao.listener.VideoCourseListener
import com.brarerio.yikao.personage.CollectionPersonage
import com.brarerio.yikao.personage.VideoCoursePersonage
import com.brarerio.yikao.ui.dialog.ShareDialog
import com.brarerio.yikao.ui.view.CourseContentsView
import com.brarerio.yikao.ui.view.CourseVideoView
import com.brarerio.yikao.util.Api
import com.brarerio.yikao.util.GsonUtils
import com.solrirel.basemodule.base.BaseAppCompatActivity
import com.solrirel.basemodule.util.FileUtils
import com.solrirel.basemodule.util.LogUtil
import com.xiao.nicevideoplayer.NiceVideoPlayerManager

import java.net.URLDecoder
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_video_course_data.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoCourseDataActivity : BaseAppCompatActivity(), VideoCourseListener.OnCourseDataListener, CourseContentsView.OnVideoItemContentsClick,
        CourseVideoView.OnVideoPlayListener, CollectionListener.OnCollectionOperatingListener, ShareDialog.OnShareListener {
    //视频课程持久层
    private val videoCoursePersonage = VideoCoursePersonage()
    //课程ID
    private var vcId = 0L
    //初始化数据
    private val INITDATA = 0
    /**
     * Tab message codes: each one shows its own panel and hides the other two, so exactly one
     * panel stays visible.
     */
    private val DATA_CODE = 1
    private val CONTENTS_CODE = 2
    private val RECOMMEND_CODE = 3
    private val collectionPersonage = CollectionPersonage();

    override fun onHandlerMessage(message: Message, mContext: Context) {
        when (message.what) {
            // Fetches the course again; the result comes back through onCourseDataSucess, which
            // refills all four views.
            INITDATA -> videoCoursePersonage.getCouseData(vcId, this)
            DATA_CODE -> {
                couse_data.visibility = View.VISIBLE
                course_contenst.visibility = View.GONE
                course_recommend.visibility = View.GONE
            }
            CONTENTS_CODE -> {
                couse_data.visibility = View.GONE
                course_contenst.visibility = View.VISIBLE
                course_recommend.visibility = View.GONE
            }
            RECOMMEND_CODE -> {
                couse_data.visibility = View.GONE
                course_contenst.visibility = View.GONE
                course_recommend.visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    override fun initView() {
        // This registration pairs with the unregister in onDestroy; PayEvent reloads arrive only
        // between the two calls.
        EventBus.getDefault().register(this)
        setTitleToobers(video_view.getToolbars(), R.color.a000000)
        // Aria registration is undone in onStop, so download callbacks to this activity stop once
        // it is no longer visible.
        Aria.download(this).register()
        course_contenst.setmOnVideoItemContentsClick(this)
        // Only the course info panel shows at first, which is the same state that DATA_CODE
        // produces.
        course_contenst.visibility = View.GONE
        course_recommend.visibility = View.GONE
        // The launching intent must carry extras, with the course ID as a Long under
        // Api.intent_Activity; a missing key makes getLong return 0.
        val bundle: Bundle = intent.extras
        vcId = bundle.getLong(Api.intent_Activity)
        videoCoursePersonage.getCouseData(vcId, this)
        video_view.setsetOnVideoPlayListener(this)
        // The loading dialog is closed in both onCourseDataSucess and onCourseDataFail.
        showRevolveDialog("加载中...")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_course_data
    }

    override fun viewClick() {

        data_check.setOnClickListener {
            // Tab switches do not touch views here; the view changes happen in onHandlerMessage.
            handlerHelper?.sendEmptyMessage(DATA_CODE)
        }
        contents_check.setOnClickListener {
            handlerHelper?.sendEmptyMessage(CONTENTS_CODE)
        }
        recommend_check.setOnClickListener {
            handlerHelper?.sendEmptyMessage(RECOMMEND_CODE)
        }
    }

    /**
     * 接收支付事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvenBusData(event: PayEvent?) {
        // Any PayEvent, null included, reloads the course so it shows the new purchase state.
        handlerHelper?.sendEmptyMessage(INITDATA)
    }

    override fun onCourseDataSucess(courseVideoData: CourseVideoDataBean) {
        dismissRevolveDialog()
        // The same bean goes to every view, and each view takes from it what it shows.
        couse_data.setData(courseVideoData)
        course_contenst.setData(courseVideoData)
        course_recommend.setData(courseVideoData)
        video_view.setData(courseVideoData)
    }

    override fun onCourseDataFail(code: Int, msg: String?) {
        dismissRevolveDialog()
        showDialog(msg!!, null)
    }

    /**
     * 选择免费播放
     */
    override fun onWatchForFreeVideo(videoContens: VideoContensBean) {
        // Any player that is running is released first, so only the newly selected free video
        // plays.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer()
        video_view.setVideoData(videoContens)
    }

    /**
     * 选择限时免费播放
     */
    override fun onWathForFreeTimeVideo(videoContens: VideoContensBean) {
        // The time limit comes from getPlayTime, called with start 0 and the item's freeMinute.
        // The result goes to setVideoTime, which loads the item with that limit.
        val playTime = videoCoursePersonage.getPlayTime(0L, videoContens.freeMinute.toLong(),0)
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer()
        video_view.setVideoTime(videoContens, playTime)
    }

    /**
     *视频课程分享
     */
    override fun onShareVideo(videoContens: VideoContensBean) {
        // The dialog reports the chosen platform back through onShareListsner.
        val shareDialog = ShareDialog(mContext!!, videoContens)
        shareDialog.setOnShareListener(this)
        shareDialog.show()

    }

    /**
     *视频课程购买
     */
    override fun onBuyVideo(videoContens: VideoContensBean) {
        // A single item is wrapped in a list, so VideoBuyActivity gets the same JSON list shape as
        // a package purchase.
        val contensList: MutableList<VideoContensBean> = mutableListOf()
        contensList.add(videoContens)
        val intent = Intent(this, VideoBuyActivity::class.java)
        intent.putExtra("videoData", GsonUtils.toJson(contensList))
        startActivity(intent)
    }

    /**
     *视频课程打包购买
     */
    override fun onBuyVideoList(videoContentsList: List<VideoContensBean>) {
        // An empty list opens no purchase screen.
        if (videoContentsList.size > 0) {
            val intent = Intent(this, VideoBuyActivity::class.java)
            intent.putExtra("videoData", GsonUtils.toJson(videoContentsList))
            startActivity(intent)
        }
    }

    //分享点击事件
    override fun onShareListsner(types: Int, videoContens: VideoContensBean) {
        val sp = Platform.ShareParams()
        sp.title = videoContens.shareTitle
        sp.text = videoContens.shareContent
        sp.imageUrl = videoContens.sharePic
        sp.shareType = Platform.SHARE_WEBPAGE
        // shareBackUrl is percent-decoded as UTF-8 before it is used as the shared link.
        val url = URLDecoder.decode(videoContens.shareBackUrl, "UTF-8")
        var platform: Platform? = null
        // Types 1 and 2 set url for WeChat friends or moments, and 3 sets siteUrl for QQ. Any
        // other value leaves platform null, so nothing is shared and no listener is set.
        when (types) {
            1 -> {
                sp.url = url
                platform = ShareSDK.getPlatform(Wechat.NAME)
            }
            2 -> {
                sp.url = url
                platform = ShareSDK.getPlatform(WechatMoments.NAME)
            }
            3 -> {
                sp.siteUrl = url
                platform = ShareSDK.getPlatform(QQ.NAME)
            }
        }
        platform?.platformActionListener = object : PlatformActionListener {
            override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
                LogUtil.w("分享成功")
                // Only a completed share acts: it passes the item's vcpID and the platform type to
                // queryShareData, then reloads the course. Errors and cancels are ignored.
                videoCoursePersonage.queryShareData(videoContens.vcpID, types)
                handlerHelper?.sendEmptyMessage(INITDATA)
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
            }

            override fun onCancel(platform: Platform?, i: Int) {
            }
        }

        platform?.share(sp)
    }

    /**
     *关闭界面
     */
    override fun onFinsh() {
        // The player view is shut down before the activity closes.
        if (video_view != null) {
            video_view.onDestroy()
        }
        finshActivity()
    }

    /**
     *加入默认课程
     */
    override fun onCollection(videoContens: VideoContensBean?) {
        if (videoContens != null) {
            // Only items with isKeep 0 are collected, using type 1 and niD. Any other value does
            // nothing. The result comes back through onCollectionOperatingSuccess or
            // onCollectionOperatingFailure.
            if (videoContens.isKeep == 0)
                collectionPersonage.outCollection(1, videoContens.niD, this)
        }
    }

    /**
     *下载课程
     */
    override fun onDownload(videoContens: VideoContensBean?) {
        // Only items with isDownLoad equal to 1 are downloaded; a null item or any other value
        // shows the toast instead.
        if (videoContens != null && videoContens.isDownLoad == 1) {
            FileUtils.createOrExistsDir(Api.videoPath)
            val videoItem = VideoDowBean()
            val url = videoContens.vcpUrl
            // The target path is the directory plus vcpName plus ".mp4". For example, the name
            // "Lesson1" gives Api.videoPath + "Lesson1.mp4", so two items with the same name share
            // one file path.
            val filePath = Api.videoPath + videoContens.vcpName + ".mp4"
            videoItem.vcpID = videoContens.vcpID
            videoItem.niD = videoContens.niD
            videoItem.vcpName = videoContens.vcpName
            videoItem.vcpPicture = videoContens.vcpPicture
            videoItem.videoTime = videoContens.videoTime
            videoItem.vcpUrl = videoContens.vcpUrl
            videoItem.vcpFilePath = filePath
            videoItem.dow = false
            // The download record is stored under the current user's ID before the transfer
            // starts, so userInfo must be set.
            VideoDowDbUtil.getInstance().setData(videoItem, userInfo!!.ID.toString())
            // The item's niD goes to dodowloadVideo with a null listener, so its result is not
            // handled here.
            videoCoursePersonage.dodowloadVideo(videoContens.niD, null)
            showDialog("视频下载创建成功!", null)
            Aria.download(this)
                    .load(url)     //读取下载地址
                    .setDownloadPath(filePath) //设置文件保存的完整路径
                    .start()  //启动下载
        } else {
            showToast("当前视频不可下载!")
        }
    }

    /**
     *创建默认课程成功
     */
    override fun onCollectionOperatingSuccess() {
        // The reload refreshes isKeep, so collecting the same item again becomes a no-op.
        dismissRevolveDialog()
        //默认课程
        handlerHelper?.sendEmptyMessage(INITDATA)

    }

    /**
     *创建默认课程失败
     */
    override fun onCollectionOperatingFailure(code: Int, msg: String?) {
        dismissRevolveDialog()
        showDialog(msg!!, null)
    }

    override fun onStop() {
        // Aria is unregistered before super.onStop, and the player is released, so leaving the
        // screen stops playback.
        Aria.download(this).unRegister()
        super.onStop()
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer()
    }

    override fun onBackPressed() {
        // When the player manager handles the back press, the activity stays open and the player
        // is not destroyed.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return
        if (video_view != null) {
            video_view.onDestroy()
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the registration in initView.
        EventBus.getDefault().unregister(this)
    }
}
