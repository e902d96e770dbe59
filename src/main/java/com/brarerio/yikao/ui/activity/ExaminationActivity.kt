/*
 * Lists activity-test papers in a RecyclerView through the BaseExamActivity hooks. Tapping a paper
 * opens DoingQuestionsActivity in normal exam mode, with that paper's id and the ACTIVITY_TEST
 * type.
 */
package com.brarerio.yikao.ui.activity

import android.support.v7.widget.RecyclerView

import com.brarerio.yikao.bean.ZhenTiBean
import com.brarerio.yikao.ui.adapter.ExaminationAdapter

class ExaminationActivity : BaseExamActivity() {

    override
    /**
     * Ignored, because this screen's type is fixed.
     */
    fun setTypeOfExam(value: Int) {

    }

    override fun getTypeOfExam(): Int {
        return ZhenTiBean.ACTIVITY_TEST
    }

    var adapter: ExaminationAdapter? = null

    override fun adapterNotify() {
        // The adapter exists only after setAdapter has run.
        adapter!!.notifyDataSetChanged()
    }

    override fun setAdapter(recyclerView: RecyclerView?, mList: MutableList<ZhenTiBean>) {
        adapter = ExaminationAdapter(mContext!!, mList)
        recyclerView!!.adapter = adapter
        adapter!!.setOnClickLitener(object : ExaminationAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                DoingQuestionsActivity.start(this@ExaminationActivity, mList[position].paperID!!, getTypeOfExam(), false)
            }
        })
    }
}
