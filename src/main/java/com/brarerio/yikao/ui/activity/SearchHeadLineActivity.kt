/*
 * Searches headline articles by the text in edit_search and lists them page by page in a
 * RecyclerView inside a pull-to-refresh layout. Pressing Enter, pulling to refresh and loading
 * more all change the shared page counter and then call refresh(). refresh() hands the query, the
 * page and this activity to headLinePersonage. Results come back through onHeadLineSuccess, which
 * appends parsed items to mList, or through onHeadLineFailure, which steps the page back. Both
 * callbacks stop the pull animations and turn the Enter key back on through editSta.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.HeadLinesBean
import com.brarerio.yikao.listener.HeadLineListener
import com.brarerio.yikao.personage.HeadLinePersonage
import com.brarerio.yikao.ui.adapter.HeadLinesAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_search_head_line.*
import java.lang.reflect.Type

/**
 * 搜素头牌
 */
class SearchHeadLineActivity : BaseActivity(),OnRefreshListener,OnLoadMoreListener,HeadLineListener{


    /**
     * Used as the delay argument of finishRefresh in both result callbacks.
     */
    private val PULL_TIME_CODE = 100

    private var adaper:HeadLinesAdapter? = null

    /**
     * This one list is shared with the adapter through setData. It is cleared on a new search or
     * refresh and grows with every non-empty page.
     */
    private var mList: MutableList<HeadLinesBean> = ArrayList()
    private var headLinePersonage:HeadLinePersonage = HeadLinePersonage()
    /**
     * The page number is 1-based. Load-more raises it before the request, and an empty page or a
     * failure lowers it again, never below 1.
     */
    private var page:Int = 1
    // 搜索请求返回前不再响应回车
    private var editSta:Boolean = true

    override fun getLayoutId(): Int {
        return  R.layout.activity_search_head_line
    }

    override fun initView() {
        setTitleToober(title_view, R.color.title_bg)
        title_view.setTitleText(AppUtil.getString(R.string.headlines))
        title_view.setLeftView(R.mipmap.ic_back)


        adaper = HeadLinesAdapter(mContext!!,mList)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adaper

        pull_layout.setDragRate(0.8f)
        pull_layout.setReboundDuration(300)
        pull_layout.setOnRefreshListener(this)
        pull_layout.setOnLoadMoreListener(this)

    }

    override fun viewClick() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                finshActivity()
            }
        })

        adaper?.setOnClickLitener(object : HeadLinesAdapter.OnItemClickListener {
            override fun onItemClickListener(articleID: Int) {
                if (userInfo != null) {
                    mIntent = Intent(mContext, HeadLinesDetailActivity::class.java)
                    //intent 传值
                    mIntent?.putExtra("articleID", articleID)
                    startActivityIntent(mIntent!!)
                } else {
                    showToast(AppUtil.getString(R.string.pleaseLogInFirst))
                }
            }

        })

        edit_search.setOnKeyListener (object:View.OnKeyListener{
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Enter arrives as both a key-down and a key-up event. editSta lets only the first
                // start a search, and returning true consumes both.
                if (event != null && event!!.keyCode == KeyEvent.KEYCODE_ENTER){
                    if (editSta) {
                        mList.clear()
                        adaper?.setData(mList)
                        page = 1
                        AppUtil.hidesoftInput(v!!)
                        refresh()
                        editSta = false
                    }
                    return true
                }
                return false
            }

        })



    }
    private fun refresh() {
        // The query is read and trimmed again on every call, so load-more uses the text now in the
        // box, not the text of the first search.
        headLinePersonage.getHeadLinePageData(edit_search.text.toString().trim(),page,this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mList.clear()
        adaper?.setData(mList)
        page = 1
        refresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // From page 1, load-more asks for page 2. If page 2 comes back empty or fails, the page
        // drops back to 1, so the next load-more asks for page 2 again.
        page++
        refresh()
    }

    override fun onHeadLineSuccess(datas: String?) {
        val type:Type = object : TypeToken<List<HeadLinesBean>>() {

        }.type
        val gson = Gson()
        // datas is expected to be a JSON array of HeadLinesBean objects.
        val beans:List<HeadLinesBean> =gson.fromJson(datas,type)
        pull_layout.finishRefresh(PULL_TIME_CODE,true)
        pull_layout.finishLoadMore()
        pull_layout.resources
        editSta = true

        // Page 1 starts a fresh list, so an empty result is reported as no data. Later pages only
        // append, or report the end of the list.
        if (page == 1) {
            if (beans.isEmpty()) {
                showToast("暂无数据")
            } else {
                mList.addAll(beans)
                adaper?.setData(mList)
            }
        } else {
            if (beans.isEmpty()) {
                page -= 1
                if (page <= 0) {
                    page = 1
                }
                showToast("到底了")
            } else {
                mList.addAll(beans)
                adaper?.setData(mList)
            }
        }
    }

    override fun onHeadLineFailure(code: Int, msg: String?) {
        // On page 1 the rollback would give 0, so it is clamped to 1 and the next refresh still
        // asks for page 1.
        page -= 1
        if (page <= 0) {
            page = 1
        }
        editSta = true

        pull_layout.finishRefresh(PULL_TIME_CODE,true)
        pull_layout.finishLoadMore()
        showDialog(msg!!,null)

    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

}
