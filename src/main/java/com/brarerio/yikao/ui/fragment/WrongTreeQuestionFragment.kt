/*
 * Shows the user's wrong questions grouped under chapters as tree items, reloaded by
 * pull-to-refresh. net() sends the user ID and page to QuestionBankModel. It clears data when page
 * is 1, adds the parsed ChapterBean list, and tells the adapter to redraw. data is the list passed
 * to ErrChapterAdapter in initUiAndListener.
 */
package com.brarerio.yikao.ui.fragment

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.ChapterBean
import com.brarerio.yikao.model.QuestionBankModel
import com.brarerio.yikao.ui.adapter.tree.ErrChapterAdapter
import com.brarerio.yikao.util.GsonUtils
import com.brarerio.yikao.util.PullLayoutUtil
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.base.BaseUtil
import com.solrirel.basemodule.base.LazyFragment
import com.solrirel.basemodule.listener.RequestListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_wrong_tree_question.*

class WrongTreeQuestionFragment : LazyFragment() {


    lateinit var adapter: ErrChapterAdapter
    val data = ArrayList<MultiItemEntity>()
    private val questionBankModel = QuestionBankModel()
    // Starts at 1, is reset by refresh, and is raised after each successful reply, even an empty
    // one.
    var page = 1
    override fun getLayoutId(): Int = R.layout.fragment_wrong_tree_question
    override fun initUiAndListener() {

        PullLayoutUtil.initWithOutAutoRefresh(pullLayout, true)
        pullLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Reset before net() so the reply clears the old chapters instead of appending to
                // them.
                page = 1
                net()
            }
        })

        adapter = ErrChapterAdapter(data)
        recyclerView.adapter = adapter
    }

    override fun net() {

        // Without user info the request is skipped.
        val userInfo = BaseUtil().getUserInfo() ?: return

        val map = HashMap<String, Any>()
        map["checkObjectID"] = userInfo.ID
        map["pageIndex"] = page
        questionBankModel.getTbXtErrorQaPageData(map, object : RequestListener {
            override fun onSuccess(datas: String?) {

                PullLayoutUtil.loadCompleted(pullLayout)
                if (page == 1) {
                    // Cleared only once the reply arrives, so the old chapters stay visible while
                    // loading and after a failure.
                    data.clear()
                }

                if (!datas.isNullOrEmpty()) {

                    val type = object : TypeToken<ArrayList<ChapterBean>>() {

                    }.type
                    // Parsed as ChapterBean and added to the MultiItemEntity list the adapter
                    // shows.
                    val list = GsonUtils.toList<ChapterBean>(datas!!, type)
                    data.addAll(list!!)
                }
                page++
                adapter.notifyDataSetChanged()

            }

            override fun onFailure(code: Int, msg: String?) {
                // Only stops the pull indicator; data and page stay unchanged.
                PullLayoutUtil.loadCompleted(pullLayout)
            }
        })
    }
}
