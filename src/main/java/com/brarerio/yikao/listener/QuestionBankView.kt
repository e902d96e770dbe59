/*
 * Builds the question-bank top buttons: getBtn pairs each localized label with the drawable at the
 * same index, giving three BankTopBean entries that each have an empty type.
 */
package com.brarerio.yikao.listener

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.BankTopBean
import com.solrirel.basemodule.util.AppUtil

interface QuestionBankView {

    companion object {
        fun getBtn(): MutableList<BankTopBean> {
            val mBtnList: MutableList<BankTopBean> = mutableListOf()
            val label = arrayOf(AppUtil.getString(R.string.synchronous_practice_text), AppUtil.getString(R.string.chapter_test_text), AppUtil.getString(
                R.string.mock_exam_text))
            val img = arrayOf(R.drawable.iv_synchronous_practice, R.drawable.iv_chapter_test, R.drawable.iv_mock_exam)
            // The loop runs over label's indices, so img must be at least as long. Entries keep
            // the array order: practice, chapter test, mock exam.
            for (i in label.indices) {
                val bean = BankTopBean()
                bean.img = img[i]
                bean.name = label[i]
                bean.type = ""
                mBtnList.add(bean)
            }
            return mBtnList
        }
    }
}
