/*
 * Shows a paged, searchable list of practice chapters fetched through
 * QuestionBankModel.getHlTbXtPageData and drawn from the shared data list by
 * SynchronousPracticeAdapter. Pull-to-refresh, load-more and submitting the search box all call
 * net(), which builds its request from the page and likeWords fields. Refresh and search reset
 * page to 1 first, and each successful response moves page forward. requestSeq stamps every
 * request so that only the newest success updates the list. The screen registers with EventBus in
 * initView and unregisters in onDestroy, and in between it turns each ShareEvent into a share
 * dialog.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brarerio.yikao.R
import com.brarerio.yikao.app.MainApplication
import com.brarerio.yikao.bean.ChapterBean
import com.brarerio.yikao.event.ShareEvent
import com.brarerio.yikao.model.QuestionBankModel
import com.brarerio.yikao.personage.QuestionPersonage
import com.brarerio.yikao.ui.adapter.tree.SynchronousPracticeAdapter
import com.brarerio.yikao.ui.dialog.ShareQuestionDialog
import com.brarerio.yikao.util.PullLayoutUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.listener.RequestListener
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_synchronous_practice.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SynchronousPracticeActivity : BaseActivity() {
    lateinit var adapter: SynchronousPracticeAdapter
    private val questionBankModel = QuestionBankModel()
    /**
     * Next page index to request: it starts at 1 and goes up by one after every successful
     * response.
     */
    var page = 1
    val data = ArrayList<MultiItemEntity>()
    var likeWords = ""
    /**
     * Raised once per call to net(); a success callback whose captured number no longer matches is
     * dropped.
     */
    private var requestSeq = 0

    override fun initView() {
        EventBus.getDefault().register(this)
        setTitleToober(titleView, R.color.title_bg)
        titleView.setLeftView(R.mipmap.ic_back)
        titleView.setTitleText(AppUtil.getString(R.string.synchronous_practice_exercise_text))
        PullLayoutUtil.init(pullLayout)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        adapter = SynchronousPracticeAdapter(data)
        recyclerView.adapter = adapter

        pullLayout.setOnRefreshListener (object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                page = 1
                // Clears both the visible search text and likeWords, so a refresh always reloads
                // the unfiltered list from page 1.
                searchEdit.setText("")
                likeWords = ""
                net()
            }

        })
        pullLayout.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // Leaves page untouched, so the request asks for the page after the last one that
                // loaded.
                net()
            }

        })
        searchEdit.setOnEditorActionListener(object :  TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // && binds tighter than ||, so this fires either on the IME send action or on an
                // Enter key-down event.
                return if (actionId == EditorInfo.IME_ACTION_SEND
                    || event != null
                    && event.action == KeyEvent.ACTION_DOWN
                    && event.keyCode == KeyEvent.KEYCODE_ENTER
                ) {
                    likeWords = searchEdit.text.toString()
                    page = 1
                    // Both callbacks in net() dismiss this dialog.
                    showRevolveDialog("正在搜索")
                    net()
                    true
                } else {
                    false
                }

            }

        })


    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        return super.onTouchEvent(event)
    }

    @Subscribe
    fun shareEvent(event: ShareEvent){
        val dialog = ShareQuestionDialog(this,event)
        dialog.setOnShareListener(object :ShareQuestionDialog.OnShareListener{
            override fun onShareListsner(types: Int, shareEvent: ShareEvent) {
                QuestionPersonage.DoShareExamePaper(event,types)
            }

        })
        dialog.show()
    }

    private fun net(){
        // Copying the property into a local val lets the null check smart-cast it for the
        // userInfo.ID read below.
        val userInfo = userInfo
        if (userInfo != null) {
            val map = HashMap<String,Any>()
            map["subjectID"] = MainApplication.homeTypeId
            map["checkObjectID"] = userInfo.ID
            map["pageIndex"] = page
            map["likeWords"] = likeWords
            // Example: a refresh sends seq 1, then a search sends seq 2 before the first reply;
            // when reply 1 arrives, 1 != 2, so it is ignored and only reply 2 fills the list.
            val seq = ++requestSeq
            questionBankModel.getHlTbXtPageData(map,object :RequestListener{
                override fun onSuccess(datas: String?) {
                    if (seq != requestSeq) return
                    PullLayoutUtil.loadCompleted(pullLayout)
                    dismissRevolveDialog()
                    // A page-1 reply replaces the list and later pages append to it, so a refresh
                    // or a new search never mixes with earlier results.
                    if (page == 1) {
                        data.clear()
                    }
                    // A null or empty reply adds nothing, but page still goes up below.
                    if (!datas.isNullOrEmpty()){
                        val type = object :TypeToken<ArrayList<ChapterBean>>(){}.type
                        val list : ArrayList<ChapterBean> = Gson().fromJson(datas,type)
                        data.addAll(list)
                    }

                    adapter.notifyDataSetChanged()
                    // Example: after page 1 loads, page becomes 2, so the next load-more asks for
                    // pageIndex 2.
                    page++
                }

                override fun onFailure(code: Int, msg: String?) {
                    PullLayoutUtil.loadCompleted(pullLayout)
                    dismissRevolveDialog()
                }

            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so the destroyed activity stops getting
        // ShareEvent callbacks.
        EventBus.getDefault().unregister(this)
    }




    override fun viewClick() {
        ClickUtil.fastClick(titleView.leftBtn,object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                finshActivity()
            }

        })
    }

    override fun getLayoutId(): Int = R.layout.activity_synchronous_practice

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }


}
