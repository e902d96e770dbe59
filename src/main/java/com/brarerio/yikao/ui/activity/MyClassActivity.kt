/*
 * Lists the user's classes in a paged pull-to-refresh list and opens a chat when a class is
 * tapped. A refresh clears mList and asks MyClassPersonage for page 1, while a load-more
 * increments page and asks for the next one. onMyClassSuccess parses the JSON string into
 * MyClassBean items, appends them to mList and hands the whole list to the adapter. Empty later
 * pages and failures step page back, never below 1.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v7.widget.LinearLayoutManager

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.MyClassBean
import com.brarerio.yikao.listener.MyClassListener
import com.brarerio.yikao.personage.MyClassPersonage
import com.brarerio.yikao.ui.adapter.MyClassAdapter
import com.brarerio.yikao.util.Api
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import android.view.View

import kotlinx.android.synthetic.main.activity_myclass.*

class MyClassActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener, MyClassListener{

    override fun onHandlerMessage(message: Message, mContext: Context) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_myclass
    }

    var adapter: MyClassAdapter? = null
    var myClassPersonage = MyClassPersonage()
    var page :Int = 1
    // One backing list given to the adapter by its constructor and by setData; new pages are
    // appended, and only onRefresh clears it.
    var mList = listOf<MyClassBean>().toMutableList()

    override fun initView() {
        setTitleToober(title_view, R.color.title_bg)
        title_view.setTitleText(AppUtil.getString(R.string.myClass_text))
        title_view.setLeftView(R.drawable.left_btn)
        pull_layout.setDragRate(0.8f)
        pull_layout.setReboundDuration(300)
        pull_layout.setOnRefreshListener(this)
        pull_layout.setOnLoadMoreListener(this)
        pull_layout.autoRefresh()
        adapter = MyClassAdapter(mContext!!, mList)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
    }

    override fun viewClick() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                finshActivity()
            }
        })
        // A tap on a class opens ChatActivity with type 2, passing the name and targetNiD the
        // adapter reports.
        adapter!!.setmOnClickListener(object :MyClassAdapter.OnClickListener{
            override fun onClickListener(name: String, targetNiD: String) {
                mIntent = Intent(mContext, ChatActivity::class.java)
                mIntent!!.putExtra("name", name)
                mIntent!!.putExtra("type", 2)
                mIntent!!.putExtra("targetNiD", targetNiD)
                startActivityIntent(mIntent!!)
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        // Cleared before the request so page 1's results are not appended after old rows.
        mList.clear()
        adapter?.notifyDataSetChanged()
        myClassPersonage.getMyClassList(page,this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        myClassPersonage.getMyClassList(page,this)
    }

    override fun onMyClassSuccess(data:String) {
        // The data is a JSON array string, and the TypeToken keeps the generic element type so
        // Gson builds MyClassBean objects.
        val list:List<MyClassBean> = Gson().fromJson<List<MyClassBean>>(data, object : TypeToken<List<MyClassBean>>(){}.type)
        // Both finish calls run on every result because the callback does not say whether it
        // answers a refresh or a load-more.
        pull_layout.finishRefresh(Api.PULL_TIME_CODE,true)
        pull_layout.finishLoadMore()
        pull_layout.resources
        if (page == 1) {
            if (list.size == 0){
                showToast("暂无数据")
            }else{
                mList.addAll(list)
                adapter!!.setData(mList)
            }
        }else{
            if (list.size == 0){
                // Example: page 3 came back empty, so page returns to 2 and the next load-more
                // asks for page 3 again.
                page--
                if (page <= 0){
                    page = 1
                }
                showToast("到底了")
            }else{
                mList.addAll(list)
                adapter!!.setData(mList)
            }
        }
    }

    override fun onMyClassFail(code: Int, msg: String?) {
        // A failed load-more of page 4 goes back to 3; a failed page-1 refresh would leave 0,
        // which the clamp turns back into 1.
        page--
        if (page <= 0){
            page = 1
        }
        pull_layout.finishRefresh(Api.PULL_TIME_CODE,true)
        pull_layout.finishLoadMore()
        showDialog(msg!!, null)
    }
}
