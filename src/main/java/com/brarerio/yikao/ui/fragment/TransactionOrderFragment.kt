/*
 * Lists one student's transaction orders of a single kind, course or store, chosen by mType when
 * the fragment is created through getInstance. initView attaches the adapter to transactionList,
 * takes studentId from the host TransactionOrderActivity and asks TransactionPersonage for the
 * matching orders, passing this fragment as the listener. The success callbacks replace the list
 * contents and refresh the adapter, while failure callbacks do nothing.
 */
package com.brarerio.yikao.ui.fragment

import android.content.Context
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.Transaction
import com.brarerio.yikao.listener.TransactionListener
import com.brarerio.yikao.personage.TransactionPersonage
import com.brarerio.yikao.ui.activity.TransactionOrderActivity
import com.brarerio.yikao.ui.adapter.TransactionAdapter
import com.solrirel.basemodule.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_transaction_order.*

class TransactionOrderFragment : BaseFragment(), TransactionListener.CourseOrderListener, TransactionListener.StoreOrderListener {

    private val transactionPersonage: TransactionPersonage = TransactionPersonage()
    private var studentId = 0
    private var transactionList: ArrayList<Transaction> = ArrayList()
    private var mAdapter: TransactionAdapter? = null
    // 1 means course orders and 2 means store orders; any other value makes initView request
    // nothing.
    private var mType: Int = 0

    companion object {
        fun getInstance(type: Int): TransactionOrderFragment {
            // The type is set on the new instance before it is attached, so initView sees the
            // chosen kind.
            return TransactionOrderFragment().also { it.mType = type }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_transaction_order
    }

    override fun onHandlerMessages(message: Message, mContext: Context) {

    }

    override fun initView() {
        mAdapter = TransactionAdapter(activity!!, fragmentRecyclerView, transactionList)
        fragmentRecyclerView.layoutManager = LinearLayoutManager(activity)
        fragmentRecyclerView.adapter = mAdapter
        // The cast requires the host to be a TransactionOrderActivity; any other host throws
        // ClassCastException.
        studentId = (activity as TransactionOrderActivity).studentId
        when (mType) {
            1 -> {
                transactionPersonage.obtainTransactionCourseOrder(studentId, 1, this)
            }
            2 -> {
                transactionPersonage.obtainTransactionStoreOrder(studentId, 1, this)
            }
        }
    }

    override fun viewClick() {

    }

    override fun obtainCourseOrderSuccess(list: ArrayList<Transaction>) {
        // The type check drops course results that reach a fragment created for store orders, so
        // one fragment never shows the other kind.
        if (mType == 1) {
            transactionList.clear()
            transactionList.addAll(list)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun obtainCourseOrderFailed(code: Int, errMsg: String) {

    }

    override fun obtainStoreOrderSuccess(list: ArrayList<Transaction>) {
        if (mType == 2) {
            // Clearing before adding makes each success a full replacement; an empty list leaves
            // the screen empty.
            transactionList.clear()
            transactionList.addAll(list)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    override fun obtainStoreOrderFailed(code: Int, errMsg: String) {

    }

}
