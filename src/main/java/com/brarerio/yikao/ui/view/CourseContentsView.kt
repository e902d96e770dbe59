/*
 * Shows a course's chapter list in a RecyclerView and passes row taps, share and buy taps, and the
 * batch-purchase button on to an OnVideoItemContentsClick listener. setData fills contentsList,
 * the list the adapter was built with. On the first load it marks the first chapter as playing and
 * fires a play callback for it. On later loads it carries each chapter's isPlay over by niD. The
 * listener must be set before the first setData, or that automatic first play is silently dropped.
 */
package com.brarerio.yikao.ui.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.CourseVideoDataBean
import com.brarerio.yikao.bean.VideoContensBean
import com.brarerio.yikao.ui.adapter.CourseContentsAdapter
import com.solrirel.basemodule.base.BaseUtil

/**
 * @desc  课程目录
 */

class CourseContentsView : LinearLayout, CourseContentsAdapter.OnItemOrderByTypeClickListener, View.OnClickListener {
    private var mContext: Context? = null
    private var courseContentsAdapter: CourseContentsAdapter? = null
    /**
     * The adapter is given this same list instance in init and again in setData, so the list is
     * changed in place and never replaced.
     */
    private val contentsList = mutableListOf<VideoContensBean>()
    private var recommend_recycler: RecyclerView? = null
    private var volume_purchase: Button? = null
    private var mOnVideoItemContentsClick: OnVideoItemContentsClick? = null
    private var baseUtil: BaseUtil? = null

    constructor(context: Context?) : super(context) {
        this.mContext = context
        init(context!!)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.mContext = context
        init(context!!)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.mContext = context
        init(context!!)
    }

    private fun init(context: Context) {
        baseUtil = BaseUtil(context)
        val view = LayoutInflater.from(context).inflate(R.layout.view_course_contens, null, false)
        recommend_recycler = view.findViewById(R.id.recommend_recycler)
        volume_purchase = view.findViewById(R.id.volume_purchase)
        addView(view)
        courseContentsAdapter = CourseContentsAdapter(context, contentsList)
        recommend_recycler?.layoutManager = LinearLayoutManager(context)
        recommend_recycler?.adapter = courseContentsAdapter
        // Row callbacks come back to this view through the three adapter listener overrides below.
        courseContentsAdapter?.setOnItemClickListener(this)
        //批量购买
        volume_purchase?.setOnClickListener(this)
    }

    fun setData(courseVideoData: CourseVideoDataBean) {
        // A non-empty list means chapters were loaded before, and this branch refreshes them
        // without starting playback.
        if (contentsList.size > 0) {

            val list = mutableListOf<VideoContensBean>()
            //保留已有条目的播放状态
            for (bean in courseVideoData.vcpList ?: listOf()) {
                val niD = bean.niD

                // Linear search over the old items by niD: n old and m new chapters cost n×m
                // comparisons, and if niD repeats, the first match wins.
                var previous: VideoContensBean? = null
                for (old in contentsList) {
                    if (old.niD == niD) {
                        previous = old
                        break
                    }
                }
                // New items with no earlier match keep the isPlay they arrived with. For example,
                // if old niD 5 was playing and the new data holds niD 5 and 7, then 5 gets isPlay
                // true and 7 is left as it came.
                if (previous != null) {
                    bean.isPlay = previous.isPlay
                }
                list.add(bean)
            }

            // Old entries whose niD is missing from the new data are dropped at this point.
            contentsList.clear()
            contentsList.addAll(list)
        } else {
            // On the first load, only a non-null, non-empty vcpList starts playback; otherwise
            // contentsList stays empty.
            if (courseVideoData.vcpList != null&&courseVideoData.vcpList.size >0) {
                courseVideoData.vcpList[0].isPlay = true
                //默认播放第一个
                val videoContensBean = courseVideoData.vcpList[0]
                // Unlike isPlay, statuses 1 and 2 with freeMinute 0 show no toast here, and any
                // other status does nothing.
                when (videoContensBean.videoStatus) {
                    0 -> { //免费
                        mOnVideoItemContentsClick?.onWatchForFreeVideo(videoContensBean)
                    }
                    1 -> {
                        if (videoContensBean.freeMinute > 0) {
                            mOnVideoItemContentsClick?.onWathForFreeTimeVideo(videoContensBean)
                        }
                    }
                    2 -> {
                        if (videoContensBean.freeMinute > 0) mOnVideoItemContentsClick?.onWathForFreeTimeVideo(videoContensBean)
                    }
                }
            }
            courseVideoData.vcpList?.let { contentsList.addAll(it) }
        }
        courseContentsAdapter?.setData(contentsList)
    }


    override fun onItemContentsClickListener(videoContens: VideoContensBean) {
        isPlay(videoContens)
    }

    //点击播放
    fun isPlay(videoContens: VideoContensBean) {
        // Status 0 plays in full. Statuses 1 and 2 play a preview when freeMinute is above zero.
        // Otherwise status 1 shows a toast with the shareLimint count and status 2 a toast asking
        // the user to buy. Any other status is ignored.
        when (videoContens.videoStatus) {
            0 -> { //免费
                mOnVideoItemContentsClick?.onWatchForFreeVideo(videoContens)
            }
            1 -> {
                if (videoContens.freeMinute > 0) {
                    mOnVideoItemContentsClick?.onWathForFreeTimeVideo(videoContens)
                } else baseUtil?.showToast("分享${videoContens.shareLimint}次后可观看")

            }
            2 -> {
                if (videoContens.freeMinute > 0) mOnVideoItemContentsClick?.onWathForFreeTimeVideo(videoContens)
                else       baseUtil?.showToast("请购买后再观看!")
            }
        }
    }

    override fun onItemContenShareClickListener(videoContens: VideoContensBean) {
        mOnVideoItemContentsClick?.onShareVideo(videoContens)
    }

    override fun onItemContenBuyClickListener(videoContens: VideoContensBean) {
        mOnVideoItemContentsClick?.onBuyVideo(videoContens)
    }


    /**
     * Implemented by the host screen; each call is skipped while no listener has been set.
     */
    interface OnVideoItemContentsClick {
        //免费播放
        fun onWatchForFreeVideo(videoContens: VideoContensBean)

        //试看播放
        fun onWathForFreeTimeVideo(videoContens: VideoContensBean)

        //分享
        fun onShareVideo(videoContens: VideoContensBean)

        //购买
        fun onBuyVideo(videoContens: VideoContensBean)

        //批量购买
        fun onBuyVideoList(videoContentsList: List<VideoContensBean>)
    }

    fun setmOnVideoItemContentsClick(onVideoItemContentsClick: OnVideoItemContentsClick) {
        mOnVideoItemContentsClick = onVideoItemContentsClick
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.volume_purchase -> {
                // The list to buy comes from the adapter's getBuyVideoList, because this view
                // keeps no selection of its own.
                mOnVideoItemContentsClick?.onBuyVideoList(courseContentsAdapter!!.getBuyVideoList())
            }
        }
    }
}
