/*
 * Shows a paged list of browse records for the student whose id arrives in the "studentId" intent
 * extra, with 0 used when the extra is missing. Pull-to-refresh resets page to 1 before calling
 * net, while load-more calls net with the current page. A successful reply is parsed into
 * BrowseRecordBean items, replaces or extends the data list shared with the adapter, and advances
 * the page.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Message
import android.support.v7.widget.RecyclerView
import android.view.View
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.BrowseRecordBean
import com.brarerio.yikao.model.BrowseRecordModel
import com.brarerio.yikao.ui.adapter.BrowseRecordAdapter
import com.brarerio.yikao.util.PullLayoutUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.view.MyTitleView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.lang.reflect.Type

class BrowseRecordActivity : BaseActivity() {
    /**
     * Assigned in initView before any listener can call net.
     */
    lateinit var adapter: BrowseRecordAdapter
    var page = 1
    val model = BrowseRecordModel()
    /**
     * Shared with the adapter and changed only in place, so notifyDataSetChanged shows the new
     * contents.
     */
    val data = ArrayList<BrowseRecordBean>()
    override fun getLayoutId(): Int {
        return R.layout.activity_browse_record
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun initView() {
        PullLayoutUtil.init(findViewById(R.id.refreshLayout))
        setTitleToober(findViewById<MyTitleView>(R.id.titleView), R.color.title_bg)
        findViewById<MyTitleView>(R.id.titleView).setLeftView(R.mipmap.ic_back)
        findViewById<MyTitleView>(R.id.titleView).setTitleText(AppUtil.getString(R.string.browse_situation_text))

        adapter = BrowseRecordAdapter(data)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            net()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            net()
        }
    }

    private fun net() {
        model.getStudentLookDataList(page, intent.getIntExtra("studentId", 0), object : RequestListener {
            override fun onSuccess(datas: String?) {
                // Ends both the refresh and the load-more indicators, whichever was active.
                PullLayoutUtil.loadCompleted(findViewById(R.id.refreshLayout))
                val type: Type = object : TypeToken<ArrayList<BrowseRecordBean>>() {}.type
                // Gson returns null for a null body, and that becomes an empty list, so a page
                // with no data still clears on page 1.
                val list = Gson().fromJson<ArrayList<BrowseRecordBean>>(datas, type) ?: ArrayList()
                if(page == 1) data.clear()
                data.addAll(list)
                adapter.notifyDataSetChanged()
                // Advances even for an empty page.
                page++
            }

            override fun onFailure(code: Int, msg: String?) {
                // On failure page is kept, so the next pull asks for the same page.
                PullLayoutUtil.loadCompleted(findViewById(R.id.refreshLayout))
            }
        })
    }

    override fun viewClick() {
        ClickUtil.fastClick(findViewById<MyTitleView>(R.id.titleView).leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finshActivity()
            }

        })
    }
}
