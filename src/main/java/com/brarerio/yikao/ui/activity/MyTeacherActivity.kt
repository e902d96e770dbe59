/*
 * Lists the user's teachers, fetched in one request through MyTeacherPersonage, and opens a chat
 * with the teacher tapped. Only pull-to-refresh loads data: it clears the list, then
 * onMyTeacherSuccess parses the returned JSON string into MyTeacherBean items and appends them,
 * while onMyTeacherFail shows a dialog. Load-more is turned off and no handler messages are used,
 * so this screen does no polling.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.MyTeacherBean
import com.brarerio.yikao.listener.MyTeacherListener
import com.brarerio.yikao.personage.MyTeacherPersonage
import com.brarerio.yikao.ui.adapter.MyTeacherAdapter
import com.brarerio.yikao.util.Api
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_my_teacher.*

class MyTeacherActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener, MyTeacherListener{
    var adapter : MyTeacherAdapter? = null
    var myTeacherPersonage : MyTeacherPersonage = MyTeacherPersonage()
    private val PULL_TIME_CODE = 100
    var mList : MutableList<MyTeacherBean> = arrayListOf()
    override fun initView() {
        setTitleToober(title_view, R.color.title_bg)
        title_view.setTitleText(AppUtil.getString(R.string.myTeacher_text))
        title_view.setLeftView(R.drawable.left_btn)

        pull_layout.setDragRate(0.8f)
        pull_layout.setReboundDuration(300)
        pull_layout.setOnRefreshListener(this)
        pull_layout.setOnLoadMoreListener(this)
        // The whole teacher list comes in one request, so paging is turned off and onLoadMore
        // stays empty.
        pull_layout.setEnableLoadMore(false)
        // Starts the first load through onRefresh, which reaches the adapter only through a safe
        // call.
        pull_layout.autoRefresh()
        adapter = MyTeacherAdapter(mContext!!, mList)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
    }

    override fun viewClick() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                finshActivity()
            }
        })
        // Needs initView to have created the adapter before viewClick runs, or this line throws.
        adapter!!.setmOnClickListener(object : MyTeacherAdapter.OnClickListener {
            override fun onClickListener(name: String, targetNiD: String) {
                mIntent = Intent(mContext, ChatActivity::class.java)
                mIntent!!.putExtra("name", name)
                // Always sends type 1 for a teacher chat, whereas MyInformActivity passes each
                // chat's own chatType.
                mIntent!!.putExtra("type", 1)
                mIntent!!.putExtra("targetNiD", targetNiD)
                startActivityIntent (mIntent!!)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_teacher
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Clearing first makes a refresh replace the list instead of adding to it.
        mList.clear()
        adapter?.notifyDataSetChanged()
        myTeacherPersonage.getMyTeacherList(this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun onMyTeacherSuccess(data: String) {
        // Reads the string as a JSON array of MyTeacherBean; Gson throws if the string is
        // malformed.
        var list : MutableList<MyTeacherBean> = Gson().fromJson(data, object : TypeToken<MutableList<MyTeacherBean>>(){}.type)
        pull_layout.finishRefresh(PULL_TIME_CODE, true)
        pull_layout.finishLoadMore()
        pull_layout.resources
        // Appends to the list that onRefresh cleared; the adapter was built on this same list, and
        // setData hands it over again.
        mList.addAll(list)
        adapter!!.setData(mList)
        pull_layout.finishRefresh(Api.PULL_TIME_CODE, true)
        pull_layout.finishLoadMore()
    }

    override fun onMyTeacherFail(code: Int, msg: String?) {
        // After a failed refresh the list stays empty, because onRefresh cleared it before the
        // request.
        pull_layout.finishRefresh(Api.PULL_TIME_CODE, true)
        pull_layout.finishLoadMore()
        showDialog(msg!!, null)
    }
}
