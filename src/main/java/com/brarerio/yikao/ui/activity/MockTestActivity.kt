/*
 * Exam-list screen fixed to the mock-test type: it shows ZhenTiBean papers through a
 * MockTestAdapter and opens DoingQuestionsActivity for the tapped paper.
 */
package com.brarerio.yikao.ui.activity

import android.support.v7.widget.RecyclerView
import com.brarerio.yikao.bean.ZhenTiBean
import com.brarerio.yikao.ui.adapter.MockTestAdapter

class MockTestActivity : BaseExamActivity() {
 /**
  * Always MOCK_TEST; assignments are ignored, so this screen always opens papers as that exam type.
  */
 override fun setTypeOfExam(value: Int){}
 override fun getTypeOfExam(): Int = ZhenTiBean.MOCK_TEST
    var adapter: MockTestAdapter? = null

    override fun setAdapter(recyclerView: RecyclerView?, mList: MutableList<ZhenTiBean>) {
        adapter = MockTestAdapter(recyclerView!!, mList)
        recyclerView.adapter = adapter
        // Tapping a row passes its paperID, MOCK_TEST and false to DoingQuestionsActivity.start;
        // paperID!! throws if the item has none.
        adapter!!.setOnItemClickListener { view, position ->
            DoingQuestionsActivity.start(view.context, adapter!!.getItem(position).paperID!!,getTypeOfExam(), false)
        }
    }

    /**
     * Redraws the whole list after the base class changes the shared data; it requires setAdapter
     * to have run first.
     */
    override fun adapterNotify() {
        adapter!!.notifyDataSetChanged()
    }

}
