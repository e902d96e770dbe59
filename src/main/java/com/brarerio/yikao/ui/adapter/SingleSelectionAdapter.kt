/*
 * Renders one answer option of a single-choice question as a row whose icon and text colour show
 * its state. convert first marks the row as chosen or not by comparing it with num. If qaBean
 * carries a result or an answer, it may then overwrite that with a right or wrong state. Callers
 * set num and qaBean on the adapter, and rows pick them up only when convert runs again.
 */
package com.brarerio.yikao.ui.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.BxAnswerBean
import com.brarerio.yikao.bean.QaBean

class SingleSelectionAdapter(data: List<BxAnswerBean>?) : BaseQuickAdapter<BxAnswerBean, BaseViewHolder>(R.layout.item_single_selection, data) {
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: BxAnswerBean) {
        // State 0 is plain and state 1 is the option matching num, so an empty num leaves every
        // row plain.
        if (num.isEmpty()) {
            initNum(helper, 0)
        } else {
            if (num == item.num) {
                initNum(helper, 1)
            } else {
                initNum(helper, 0)
            }
        }
        val view = helper.itemView.findViewById(R.id.singleSelectionTv) as TextView
        view.text = item.num + "、" + item.content
        // 是否答题结果显示
        qaBean?.answerResultBean?.let {
            val myAnswer = it.myAnswer
            val rightAnswer = it.rightAnswer
            if (myAnswer == rightAnswer && myAnswer == item.num) {
                initNum(helper, 2)
            }
            if (myAnswer != rightAnswer && myAnswer == item.num) {
                initNum(helper, 3)
            }
        }
        // Runs after the block above, so when both sources mark the same row, this one wins.
        qaBean?.answer?.let {
            val rightAnswer = qaBean?.rightAnswer
            if (it == item.num && it == rightAnswer) {
                initNum(helper, 2)
            }
            if (it != rightAnswer && it == item.num) {
                initNum(helper, 3)
            }
        }
    }

    /**
     * type indexes resDrawable and colors in parallel, so it must be 0 to 3.
     */
    fun initNum(helper: BaseViewHolder, type: Int) {
        helper.itemView.apply {
            (findViewById(R.id.singleSelectionIv) as ImageView).setImageResource(resDrawable[type])
            (findViewById(R.id.singleSelectionTv) as TextView).setTextColor(colors[type])
        }
    }

    var qaBean: QaBean? = null
    private val resDrawable = arrayListOf(
            R.drawable.drawable_single_selection_0,
            R.drawable.drawable_single_selection_1,
            R.drawable.drawable_single_selection_2,
            R.drawable.drawable_single_selection_3
    )
    private val colors = arrayListOf(
            Color.parseColor("#303030"),
            Color.parseColor("#00CAD1"),
            Color.parseColor("#00D089"),
            Color.parseColor("#FF7373")
    )

    // 外面点击后选择respondsbean，然后传值进来
    var num = ""
}
