/*
 * Shows past-year exam papers on the shared exam screen that BaseExamActivity provides. This class
 * supplies the list adapter through setAdapter and the refresh through adapterNotify. Tapping a
 * paper opens DoingQuestionsActivity for it.
 */
package com.brarerio.yikao.ui.activity

import android.support.v7.widget.RecyclerView

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.ZhenTiBean
import com.brarerio.yikao.ui.adapter.YearsZhenTiAdapter
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.view.MyTitleView

/**
 * 历年真题Activity
 */
class YearsZhenTiActivity : BaseExamActivity() {
    /**
     * Fixed exam type; setTypeOfExam discards any value, so this screen always reports
     * OVER_THE_YEARS.
     */
    override fun getTypeOfExam(): Int = ZhenTiBean.OVER_THE_YEARS
    override fun setTypeOfExam(value: Int) {}

    override fun adapterNotify() {
        // Redraws the whole list, not just changed rows.
        adapter!!.notifyDataSetChanged()
    }

    var adapter: YearsZhenTiAdapter? = null

    override fun setAdapter(recyclerView: RecyclerView?, mList: MutableList<ZhenTiBean>) {
        // Kept in the field so adapterNotify and the click listener can reach the same adapter.
        adapter = YearsZhenTiAdapter(this, mList)
        recyclerView!!.adapter = adapter
        adapter!!.setOnClickLitener(object : YearsZhenTiAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                val item = adapter!!.getItem(position)
                // The item's paperID is passed along with this screen's exam type.
                DoingQuestionsActivity.start(mContext!!, item.paperID!!, getTypeOfExam(), false)
            }
        })
    }

    override fun viewClick() {
        val titleView = findViewById<MyTitleView>(R.id.title_view)
        // The title's back button closes the screen, with fast repeated taps filtered by
        // ClickUtil.
        ClickUtil.fastClick(titleView.leftBtn, ClickUtil.OnFastClickListener {
            finshActivity()
        })
    }

}
