/*
 * Lists goods of one type (mType, 2 by default) in a RecyclerView that supports pull-to-refresh
 * and load-more. Pages are fetched through StorePersonage, with the fragment itself passed as the
 * StoreListener callback. initView requests page 1, onRefresh resets to page 1, and onLoadMore
 * advances pageIndex. Each of these sets a flag that tells the success and failure callbacks which
 * spinner to stop and whether to clear the list or append to it. Tapping an item opens
 * GoodsDetailActivity with that Goods, or LoginActivity when userInfo is null.
 */
package com.brarerio.yikao.ui.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.Goods
import com.brarerio.yikao.listener.StoreListener
import com.brarerio.yikao.personage.StorePersonage
import com.brarerio.yikao.ui.activity.GoodsDetailActivity
import com.brarerio.yikao.ui.activity.LoginActivity
import com.brarerio.yikao.ui.adapter.StoreAdapter
import com.solrirel.basemodule.base.BaseFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class BooksStoreFragment : BaseFragment(), StoreListener,OnRefreshListener,OnLoadMoreListener {
    /**
     * Built in initView around the same mStoreList instance, so notifyDataSetChanged reflects
     * changes made to that list.
     */
    var mAdapter: StoreAdapter? = null
    var mType = 2
    /**
     * The 1-based page last requested. A failed load-more steps it back so it stays in line with
     * the pages actually shown.
     */
    private var pageIndex = 1
    /**
     * isLoadMore and isRefresh mark which gesture a pending request belongs to. The callback that
     * answers the request clears the flag.
     */
    private var isLoadMore=false
    private var isRefresh=false
    var mStoreList=ArrayList<Goods>()
    private var storePersonage = StorePersonage()

    override fun viewClick() {

    }
    override fun onHandlerMessages(message: Message, mContext: Context) {}
    override fun initView() {
        mAdapter = StoreAdapter(this.mContext!!, mStoreList)
        mAdapter?.setOnClickLitener(object : StoreAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                // Without user info, the tap opens login and the detail screen is not started.
                if (userInfo==null){
                    val intent = Intent(mContext, LoginActivity::class.java)
                    startActivityIntent(intent)
                    return
                }
                val intent = Intent(activity, GoodsDetailActivity::class.java)
                val bundle = Bundle()
                // The Goods is put in a Bundle under "goods", and that Bundle is itself stored
                // under the extra "goods". The receiver must therefore read the bundle first.
                bundle.putSerializable("goods",mStoreList[position])
                intent.putExtra("goods",bundle)
                startActivity(intent)
            }
        })
        view!!.findViewById<RecyclerView>(R.id.fragmentRecyclerView).layoutManager =
            LinearLayoutManager(this.mContext)
        view!!.findViewById<RecyclerView>(R.id.fragmentRecyclerView).adapter = mAdapter
        view!!.findViewById<SmartRefreshLayout>(R.id.fragmentRefreshLayout).setDragRate(0.8f) //显示下拉高度/手指真实下拉高度=阻尼效果
        view!!.findViewById<SmartRefreshLayout>(R.id.fragmentRefreshLayout).setReboundDuration(300)
        //下拉回弹动画时长（毫秒）
        view!!.findViewById<SmartRefreshLayout>(R.id.fragmentRefreshLayout).setOnRefreshListener(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.fragmentRefreshLayout).setOnLoadMoreListener(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.fragmentRefreshLayout).isEnableRefresh = true
        view!!.findViewById<SmartRefreshLayout>(R.id.fragmentRefreshLayout).isEnableLoadMore = true
        // First page load. Neither flag is set, so the result is simply appended to the empty
        // list.
        storePersonage.obtainStoreInfo("",mType,pageIndex,this)
    }


    /**
     * On refresh, the old items are cleared only once new data arrives, so a failed refresh keeps
     * the current list. An empty load-more page switches load-more off until the next refresh
     * turns it back on. For example, with pages 1 and 2 shown, an empty page 3 stops the footer
     * from offering more.
     */
    override fun obtainStoreSuccess(storeList: ArrayList<Goods>) {
        if (isRefresh){
            view!!.findViewById<SmartRefreshLayout>(R.id.fragmentRefreshLayout).finishRefresh()
            mStoreList.clear()
            isRefresh=false
        }
        if (isLoadMore){
            view!!.findViewById<SmartRefreshLayout>(R.id.fragmentRefreshLayout).finishLoadMore()
            if (storeList.size==0 ){
                view!!.findViewById<SmartRefreshLayout>(R.id.fragmentRefreshLayout).isEnableLoadMore = false
            }
            isLoadMore=false

        }
        mStoreList.addAll(storeList)
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Failures leave the list unchanged. A failed load-more rolls pageIndex back, for example from
     * 3 to 2, so the next pull asks for page 3 again. The code and errorMsg are not used here.
     */
    override fun obtainStoreFailure(code: Int, errorMsg: String?) {
        if (isRefresh){
            view!!.findViewById<SmartRefreshLayout>(R.id.fragmentRefreshLayout).finishRefresh()
            isRefresh=false
        }
        if (isLoadMore){
            view!!.findViewById<SmartRefreshLayout>(R.id.fragmentRefreshLayout).finishLoadMore()
            pageIndex--
            isLoadMore=false
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isLoadMore=true
        // pageIndex is advanced before the request, and obtainStoreFailure undoes this step if the
        // request fails.
        pageIndex++
        storePersonage.obtainStoreInfo("",mType, pageIndex,this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh=true
        // Resets to page 1 and re-enables load-more, since an earlier empty page may have switched
        // it off.
        pageIndex=1
        storePersonage.obtainStoreInfo("",mType, pageIndex,this)
        view!!.findViewById<SmartRefreshLayout>(R.id.fragmentRefreshLayout).isEnableLoadMore = true
    }


    override fun getLayoutId()=R.layout.fragment_recycler_view

}
