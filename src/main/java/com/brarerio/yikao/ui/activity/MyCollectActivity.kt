/*
 * Shows the user's collected videos, articles and goods as three tabs sharing one RecyclerView and
 * one SmartRefreshLayout. Pull-to-refresh and load-more go through onRefresh and onLoadMore, which
 * send a page request for the current tab to collectionPersonage with this activity as listener.
 * The answers come back through the success and failure callbacks. Each tab keeps its own list,
 * adapter and page counter. chooseType picks which of these the handlers work on, so the tab must
 * be set before a refresh starts.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckedTextView
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.ArticleBean
import com.brarerio.yikao.bean.CollectBean
import com.brarerio.yikao.bean.CourseBean
import com.brarerio.yikao.bean.GoodsBean
import com.brarerio.yikao.listener.CollectionListener
import com.brarerio.yikao.personage.CollectionPersonage
import com.brarerio.yikao.ui.adapter.collect.CollcetArticleAdapter
import com.brarerio.yikao.ui.adapter.collect.CollcetGoodsAdapter
import com.brarerio.yikao.ui.adapter.collect.CollcetVideoAdapter
import com.brarerio.yikao.util.Api
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.view.MyTitleView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_my_collect.*

class MyCollectActivity : BaseActivity(), CollectionListener.OnCollectListListener, OnRefreshListener, OnLoadMoreListener {
    // Sends the paged collection requests; the results come back to this activity through the
    // CollectionListener.OnCollectListListener callbacks below.
    val collectionPersonage = CollectionPersonage()

    override fun getLayoutId(): Int = R.layout.activity_my_collect

    override fun onHandlerMessage(message: Message, mContext: Context) {}

    // Each adapter gets one of the shared lists, and later setData calls pass that same list back
    // in. The video adapter is attached first to match the starting chooseType of 0.
    override fun initView() {
        setTitleToober(title_view, R.color.title_bg)
        title_view.setTitleText(AppUtil.getString(R.string.myCollection_text))
        title_view.setLeftView(R.mipmap.ic_back)
        //收藏列表适配器
        videoAdapter = CollcetVideoAdapter(mContext!!, videoList)
        articleAdapter = CollcetArticleAdapter(mContext!!, articleList)
        goodsAdapter = CollcetGoodsAdapter(mContext!!, goodsList)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = videoAdapter

        pull_layout.setDragRate(0.8f)
        pull_layout.setReboundDuration(300)//回弹时长
        //事件绑定
        pull_layout.setOnRefreshListener(this)
        // The listeners are set before the automatic refresh below, so that refresh reaches
        // onRefresh and loads page 1 of the video tab.
        pull_layout.setOnLoadMoreListener(this)
        //下拉刷新视频收藏
        pull_layout.autoRefresh()
    }

    override fun viewClick() {
        //返回
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
               finshActivity()
            }
        })
        //视频
        ClickUtil.fastClick(check_video, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                check_video.isChecked = true
                check_article.isChecked = false
                check_commodity.isChecked = false
                chooseType = 0
                recyclerView.adapter = videoAdapter
                videoAdapter!!.setData(videoList)
                if (videoList.size == 0) {
                    pull_layout.autoRefresh()
                }
            }
        })
        //文章
        ClickUtil.fastClick(check_article, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                check_video.isChecked = false
                check_article.isChecked = true
                check_commodity.isChecked = false
                chooseType = 1
                recyclerView.adapter = articleAdapter
                articleAdapter!!.setData(articleList)
                if (articleList.size == 0) {
                    pull_layout.autoRefresh()
                }
            }
        })
        //商品
        ClickUtil.fastClick(check_commodity, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                check_video.isChecked = false
                check_article.isChecked = false
                check_commodity.isChecked = true
                chooseType = 2
                recyclerView.adapter = goodsAdapter
                goodsAdapter!!.setData(goodsList)
                if (goodsList.size == 0) {
                    pull_layout.autoRefresh()
                }
            }
        })
        //点击事件
        videoAdapter?.setOnClickListener(object : CollcetVideoAdapter.OnClickListener {
            override fun onClickListener(vcID: Long) {
                mIntent = Intent(mContext, VideoCourseDataActivity::class.java)
                mIntent?.putExtra(Api.intent_Activity, vcID)
                startActivityIntent(mIntent!!)
            }

        })
        articleAdapter!!.setOnClickListener(object : CollcetArticleAdapter.OnClickListener {
            override fun onClickListener(articleID: Int) {
                mIntent = Intent(mContext, HeadLinesDetailActivity::class.java)
                mIntent?.putExtra("articleID", articleID)
                startActivityIntent(mIntent!!)
            }

        })
        goodsAdapter!!.setOnClickListener(object : CollcetGoodsAdapter.OnClickListener {
            override fun onClickListener(articleID: Int) {

            }
        })
    }

    //视频收藏集合
    override fun onOnVideoCollectListSuccess(datas: String?) {
        // Parses the JSON array into course beans and appends them. Appending is right for
        // load-more; a refresh empties the list in onRefresh before it asks for page 1.
        val bean: List<CourseBean> = Gson().fromJson<List<CourseBean>>(
                datas,
                object : TypeToken<List<CourseBean>>() {}.type
        )
        videoList.addAll(bean)
        // The adapter is attached again only while the video tab is shown, so a late answer for a
        // hidden tab updates its list but does not take over the view.
        if (chooseType == 0) {
            recyclerView.adapter = videoAdapter
        }
        videoAdapter!!.setData(videoList)
        // One callback answers both refresh and load-more, so both indicators are finished
        // whichever started the request.
        pull_layout.finishRefresh(Api.PULL_TIME_CODE, true)
        pull_layout.finishLoadMore()
    }

    //文章收藏集合
    override fun onOnArticleCollectListSuccess(datas: String?) {
        // Same flow as the video callback: parse, append to articleList, attach the adapter only
        // if tab 1 is current, then finish both indicators.
        val bean: List<ArticleBean> = Gson().fromJson<List<ArticleBean>>(
                datas,
                object : TypeToken<List<ArticleBean>>() {}.type
        )
        articleList.addAll(bean)
        if (chooseType == 1) {
            recyclerView.adapter = articleAdapter
        }
        articleAdapter!!.setData(articleList)
        pull_layout.finishRefresh(Api.PULL_TIME_CODE, true)
        pull_layout.finishLoadMore()

    }

    //商品收藏集合
    override fun onOnGoodsCollectListSuccess(datas: String?) {
        // Same flow for goods on tab 2.
        val bean: List<GoodsBean> = Gson().fromJson<List<GoodsBean>>(
                datas,
                object : TypeToken<List<GoodsBean>>() {}.type
        )
        goodsList.addAll(bean)
        if (chooseType == 2) {
            recyclerView.adapter = goodsAdapter
        }
        goodsAdapter!!.setData(goodsList)
        pull_layout.finishRefresh(Api.PULL_TIME_CODE, true)
        pull_layout.finishLoadMore()
    }

    // Undoes the page step of the current tab so the next load-more asks for the same page again.
    // For example, a load-more moving from 2 to 3 fails and goes back to 2. A failed refresh goes
    // from 1 to 0 and is held at 1.
    override fun onOnCollectListFailure(code: Int, msg: String?) {
        pull_layout.finishRefresh(Api.PULL_TIME_CODE, true)
        pull_layout.finishLoadMore()
        when (chooseType) {
            0 -> {
                pageVideo--
                if (pageVideo <= 0) {
                    pageVideo = 1
                }
            }
            1 -> {
                pageArtcle--
                if (pageArtcle <= 0) {
                    pageArtcle = 1
                }
            }
            2 -> {
                pageGoods--
                if (pageGoods <= 0) {
                    pageGoods = 1
                }
            }
        }
        showDialog(msg!!, null)
    }

    //刷新数据事件处理
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resets the current tab to page 1 and clears its list. The adapter is told before the
        // request, so old rows disappear at once instead of staying until the answer arrives.
        when (chooseType) {
            0 -> {
                pageVideo = 1
                videoList.clear()
                videoAdapter?.notifyDataSetChanged()
                collectionPersonage.getVideoCollect(pageVideo, this)
            }
            1 -> {
                pageArtcle = 1
                articleList.clear()
                articleAdapter?.notifyDataSetChanged()
                collectionPersonage.getArticleCollect(pageArtcle, this)
            }
            2 -> {
                pageGoods = 1
                goodsList.clear()
                goodsAdapter?.notifyDataSetChanged()
                collectionPersonage.getGoodsCollect(pageGoods, this)
            }
        }
    }

    //加载数据事件处理
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Moves the page forward before sending the request; onOnCollectListFailure moves it back
        // if the request fails.
        when (chooseType) {
            0 -> {
                pageVideo++
                collectionPersonage.getVideoCollect(pageVideo, this)
            }
            1 -> {
                pageArtcle++
                collectionPersonage.getArticleCollect(pageArtcle, this)
            }
            2 -> {
                pageGoods++
                collectionPersonage.getGoodsCollect(pageGoods, this)
            }
        }
    }

    // 0 is video, 1 is article and 2 is goods. The refresh, load-more and failure handlers act
    // only on the matching list, adapter and page counter.
    var chooseType = 0
    var videoAdapter: CollcetVideoAdapter? = null
    var articleAdapter: CollcetArticleAdapter? = null
    var goodsAdapter: CollcetGoodsAdapter? = null
    var collectBean: CollectBean? = null
    var videoList: MutableList<CourseBean> = mutableListOf()
    var articleList: MutableList<ArticleBean> = mutableListOf()
    var goodsList: MutableList<GoodsBean> = mutableListOf()
    // Page counters start at 1, one per tab, and are never allowed below 1.
    var pageVideo = 1
    var pageArtcle = 1
    var pageGoods = 1
}
