/*
 * Shows the options of a multiple-choice question and styles each one by a state index from 0 to
 * 3, taken from resDrawable and Colors. State 0 is plain, 1 is an option listed in nums, 2 is a
 * correct option the user picked, and 3 is a picked option that is wrong. convert sets 0 or 1
 * first, then lets answerResultBean and then qaBean.answer override it, so the last matching rule
 * decides the style.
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

class MultipleSelectionAdapter(data: List<BxAnswerBean>?) : BaseQuickAdapter<BxAnswerBean, BaseViewHolder>(R.layout.item_multiple_selection, data) {
    /**
     * The list index is the state, so both lists need four entries in the same order.
     */
    private val resDrawable: ArrayList<Int> = arrayListOf(R.drawable.drawable_multiple_selection_0, R.drawable.drawable_multiple_selection_1, R.drawable.drawable_multiple_selection_2, R.drawable.drawable_multiple_selection_3)
    private val Colors: ArrayList<Int> = arrayListOf(Color.parseColor("#303030"), Color.parseColor("#00CAD1"), Color.parseColor("#00D089"), Color.parseColor("#FF7373"))
    /**
     * Option nums currently selected, filled in by the owner before it refreshes the list.
     */
    val nums = ArrayList<String>()
    var qaBean: QaBean? = null

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: BxAnswerBean) {
        helper.itemView.findViewById<TextView>(R.id.multipleSelectionTv).text = item.num + "、" + item.content
        if (nums.contains(item.num)) {
            initMultip(helper, 1)
        } else {
            initMultip(helper, 0)
        }
        qaBean?.apply {
            answerResultBean?.apply {
                // Answers are comma-separated option nums. With myAnswer "A,C" and rightAnswer
                // "A,B", retainAll leaves {A}, so A gets state 2, C state 3, and B stays at 0 or
                // 1.
                val myAnswerList = myAnswer.split(",")
                val myAnswerSet = hashSetOf<String>()
                for (i in myAnswerList) {
                    myAnswerSet.add(i)
                }
                val rightAnswerList = rightAnswer.split(",")
                val rightAnswerSet = hashSetOf<String>()
                for (i in rightAnswerList) {
                    rightAnswerSet.add(i)
                }
                rightAnswerSet.retainAll(myAnswerSet)
                if (rightAnswerSet.contains(item.num)) {
                    initMultip(helper, 2)
                }
                if (myAnswerSet.contains(item.num) && !rightAnswerSet.contains(item.num)) {
                    initMultip(helper, 3)
                }
            }
        }
        qaBean?.apply {
            // Because apply is inline, this return leaves convert itself. It comes last, so no
            // other step is skipped.
            if (this.answer == null) return
            val myAnswerList = answer.split(",")
            val rightAnswerList = rightAnswer.split(",")
            val myAnswerSet = hashSetOf<String>()
            for (i in myAnswerList) {
                myAnswerSet.add(i)
            }
            val rightAnswerSet = hashSetOf<String>()
            for (i in rightAnswerList) {
                rightAnswerSet.add(i)
            }
            rightAnswerSet.retainAll(myAnswerSet)
            // State 3 is set first and state 2 then overrides it. With answer "B,D" and
            // rightAnswer "B", B ends at 2 and D at 3.
            if (myAnswerSet.contains(item.num)) {
                initMultip(helper, 3)
            }
            if (rightAnswerSet.contains(item.num)) {
                initMultip(helper, 2)
            }
        }


    }

    /**
     * Sets the icon and the text color together. A type outside 0–3 throws
     * IndexOutOfBoundsException.
     */
    fun initMultip(helper: BaseViewHolder, type: Int) {
        helper.itemView.findViewById<ImageView>(R.id.multipleSelectionIv).setImageResource(resDrawable[type])
        helper.itemView.findViewById<TextView>(R.id.multipleSelectionTv).setTextColor(Colors[type])
    }

}
