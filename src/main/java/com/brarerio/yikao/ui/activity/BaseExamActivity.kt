/*
 * Shows a paged, searchable list of exam papers, with subclasses supplying the list adapter and
 * the paper type. On start, initView registers for EventBus, hands the shared mList to the
 * subclass adapter and triggers a refresh that loads page 1 through net. net builds the request
 * from the logged-in user, the subject, the paper type and the search words, then parses the JSON
 * reply into ZhenTiBean items. Page and search state lives in fields shared by refresh, load-more
 * and search. ShareEvent posts open a share dialog until onDestroy unregisters.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.brarerio.yikao.R
import com.brarerio.yikao.app.MainApplication
import com.brarerio.yikao.bean.ZhenTiBean
import com.brarerio.yikao.event.ShareEvent
import com.brarerio.yikao.model.QuestionBankModel
import com.brarerio.yikao.personage.QuestionPersonage
import com.brarerio.yikao.ui.dialog.ShareQuestionDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.view.MyTitleView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.lang.reflect.Type

abstract class BaseExamActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {
    private val questionBankModel = QuestionBankModel()
    /**
     * The one list handed to the subclass adapter in setAdapter; it is cleared and refilled in
     * place and never reassigned, so the adapter always shows current data.
     */
    private var mList = emptyList<ZhenTiBean>().toMutableList()
    /**
     * Next page index to request: reset to 1 by refresh and search, and incremented after each
     * accepted success.
     */
    var page = 1
    /**
     * Search words sent with every request: set from the search box on send or Enter, and cleared
     * on pull-to-refresh.
     */
    private var likeWords = ""
    /**
     * Number of the latest request; success replies carrying an older number are dropped.
     */
    private var requestSeq = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_years_zhenti
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so no ShareEvent reaches a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs for each ShareEvent posted while registered; the share type the user picks is passed
     * with the event to QuestionPersonage.
     */
    @Subscribe
    fun shareEvent(event: ShareEvent) {
        val dialog = ShareQuestionDialog(this, event)
        dialog.setOnShareListener(object : ShareQuestionDialog.OnShareListener {
            override fun onShareListsner(types: Int, shareEvent: ShareEvent) {
                QuestionPersonage.DoShareExamePaper(event, types)
            }
        })
        dialog.show()
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        setTitleToober(findViewById<MyTitleView>(R.id.title_view), R.color.title_bg)
        //左侧按钮
        findViewById<MyTitleView>(R.id.title_view).setLeftView(R.mipmap.ic_back)
        // The title comes from the subclass paper type, so each subclass gets its own heading.
        findViewById<MyTitleView>(R.id.title_view).setTitleText(ZhenTiBean.getCnTextByType(getTypeOfExam()))
        //列表
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mContext)
        // The subclass builds its adapter around mList, which net later fills.
        setAdapter(findViewById(R.id.recyclerView), mList)
        //刷新
        findViewById<SmartRefreshLayout>(R.id.pull_layout).setDragRate(0.8f)
        findViewById<SmartRefreshLayout>(R.id.pull_layout).setReboundDuration(300)
        findViewById<SmartRefreshLayout>(R.id.pull_layout).setOnRefreshListener(this@BaseExamActivity)
        findViewById<SmartRefreshLayout>(R.id.pull_layout).setOnLoadMoreListener(this@BaseExamActivity)
        findViewById<SmartRefreshLayout>(R.id.pull_layout).setEnableLoadMore(true)//启用上拉加载功能
        // Starts the first load, because the refresh callback resets state and calls net for page
        // 1.
        findViewById<SmartRefreshLayout>(R.id.pull_layout).autoRefresh()
        //搜索
        findViewById<EditText>(R.id.searchEdit).setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action)) {
                // An IME send action or an Enter key-down starts a new search from page 1, so the
                // old results are cleared on success; returning true consumes the key.
                likeWords = findViewById<EditText>(R.id.searchEdit).text.toString()
                page = 1
                net()
                true
            } else {
                false
            }
        }

    }

    private fun net() {
        val map = HashMap<String, Any>()
        // With no logged-in user no request is sent.
        userInfo?.let {
            map["loginIdentity"] = it.loginIdentity
            map["loginUserToken"] = it.loginUserToken
            map["checkObjectID"] = it.ID
            map["pageIndex"] = page
            map["subjectID"] = MainApplication.homeTypeId
            map["paperType"] = getTypeOfExam()
            map["likeWords"] = likeWords
            // Each call takes a new number. If a search (seq 3) is sent while a load-more (seq 2)
            // is pending, the seq 2 reply is ignored when it arrives.
            val seq = ++requestSeq
            questionBankModel.getExamPagerPageData(map, object : RequestListener {
                override fun onSuccess(datas: String?) {
                    // A stale reply changes neither the UI, the list nor the page.
                    if (seq != requestSeq) return
                    findViewById<SmartRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.pull_layout).finishLoadMore()
                    // Page 1 replaces the list; later pages append to it.
                    if (page == 1) mList.clear()
                    // A null or empty body adds nothing, but page still advances.
                    if (datas != null && datas.isNotEmpty()) {
                        val type: Type = object : TypeToken<ArrayList<ZhenTiBean>>() {}.type
                        val list = Gson().fromJson<ArrayList<ZhenTiBean>>(datas, type)
                        mList.addAll(list)
                    }
                    adapterNotify()
                    page++
                }

                // Failure only ends the indicators; page and list stay unchanged, so the next
                // load-more asks for the same page again.
                override fun onFailure(code: Int, msg: String?) {
                    findViewById<SmartRefreshLayout>(R.id.pull_layout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.pull_layout).finishLoadMore()
                }
            })
        }
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun viewClick() {
        ClickUtil.fastClick(findViewById<MyTitleView>(R.id.title_view).leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finshActivity()
            }

        })

    }

    abstract fun setAdapter(recyclerView: RecyclerView?, mList: MutableList<ZhenTiBean>)

    abstract fun adapterNotify()

    abstract fun setTypeOfExam(value: Int)

    /**
     * Supplies the paperType request field and the title text.
     */
    abstract fun getTypeOfExam(): Int

    /**
     * Pull-to-refresh drops the current search: the words and the search box are cleared and page
     * 1 is loaded.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        likeWords = ""
        findViewById<EditText>(R.id.searchEdit).setText(likeWords)
        net()
    }

    /**
     * Requests whatever page holds, which the last success advanced.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        net()
    }
}
