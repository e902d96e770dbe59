/*
 * Chapter-test version of the exam list: it fixes the paper type to CHAPTER_TEST, shows papers
 * through ChapterTestAdapter, and opens DoingQuestionsActivity with the tapped paper's id.
 */
package com.brarerio.yikao.ui.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import com.brarerio.yikao.bean.ZhenTiBean
import com.brarerio.yikao.ui.adapter.ChapterTestAdapter
import com.sanjie.zy.adpter.ZYRecyclerViewAdapter

/**
 *
 *  功能说明:章节测试
 *
 */
class ChapterTestActivity : BaseExamActivity() {
    var adapter: ChapterTestAdapter? = null

    override fun setAdapter(recyclerView: RecyclerView?, mList: MutableList<ZhenTiBean>) {
        // Expects a non-null RecyclerView, because the non-null assertion throws otherwise.
        adapter = ChapterTestAdapter(recyclerView!!, mList)
        recyclerView.adapter = adapter
    }

    override fun adapterNotify() {
        adapter!!.notifyDataSetChanged()
        // The click listener is set again after each data change; a tapped item must have a
        // non-null paperID.
        adapter!!.setOnItemClickListener(object : ZYRecyclerViewAdapter.OnItemClickListener {
            override fun onItemClick(view: View, i: Int) {
                val item = adapter!!.getItem(i)
                DoingQuestionsActivity.start(view.context, item.paperID!!, getTypeOfExam(), false)
            }
        })
    }

    override fun setTypeOfExam(value: Int) {
    }

    override fun getTypeOfExam(): Int {
        return ZhenTiBean.CHAPTER_TEST
    }
}
