/*
 * Shows a student's transaction orders in two tabs, course orders and store orders, with a total
 * amount. initView reads the student id from the intent and asks TransactionPersonage for the
 * total, with this activity as the listener. It builds two TransactionOrderFragment instances with
 * types 1 and 2. It then links the TabLayout to a ViewPager whose adapter serves those fragments
 * and the titles list. The total callback writes the amount into a text view.
 */
package com.brarerio.yikao.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Message
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat

import com.brarerio.yikao.R
import com.brarerio.yikao.listener.TransactionListener
import com.brarerio.yikao.personage.TransactionPersonage
import com.brarerio.yikao.ui.fragment.TransactionOrderFragment
import com.brarerio.yikao.util.ViewUtils
import com.solrirel.basemodule.base.BaseActivity
import kotlinx.android.synthetic.main.activity_transaction_order.*

class TransactionOrderActivity : BaseActivity(), TransactionListener.TotalAmountListener {

    override fun onHandlerMessage(message: Message, mContext: Context) {
    }

    override fun viewClick() {
    }

    // Stays 0 when the intent has no STUDENT_ID extra, and that 0 is then sent with the total
    // request.
    var studentId: Int = 0

    // initFragment fills this in the same order as titles, so index 0 is courses and 1 is store.
    // The adapter relies on that pairing.
    private val fragments = ArrayList<Fragment>()
    private val titles = arrayListOf("课程订单", "商城订单")
    private val transactionPersonage = TransactionPersonage()
    private var pageAdapter: TabPageAdapter? = null


    override fun initView() {
        if (intent != null && intent.hasExtra(STUDENT_ID)) {
            studentId = intent.getIntExtra(STUDENT_ID, 0)
        }
        // The request goes out before the views are set up. Its callback only writes to
        // transactionOrderAmount.
        transactionPersonage.obtainTransactionTotalAmount(studentId, this)
        // This must run before the adapter is attached, because getItem reads fragments by index.
        initFragment()
        // Posted to the view's queue, so the indicator call runs after the tab layout has been
        // laid out.
        transactionOrderTabLayout.post {
            ViewUtils.setIndicator(transactionOrderTabLayout, 50, 50)
        }
        transactionOrderToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, R.color.white))
        transactionOrderToolbarLayout.setCollapsedTitleTextColor(Color.WHITE)
        transactionOrderTabLayout.tabMode = TabLayout.MODE_FIXED
        transactionOrderTabLayout.addTab(transactionOrderTabLayout.newTab().setText(titles[0]))
        transactionOrderTabLayout.addTab(transactionOrderTabLayout.newTab().setText(titles[1]))
        pageAdapter = TabPageAdapter(supportFragmentManager)
        transactionOrderViewPager.setScroll(false)
        transactionOrderViewPager.adapter = pageAdapter
        transactionOrderTabLayout.setupWithViewPager(transactionOrderViewPager)
    }

    override fun obtainTotalAmountSuccess(ordersSumMoney: Int) {
        // The amount is shown as the plain integer, with no formatting.
        transactionOrderAmount.text = ordersSumMoney.toString()
    }

    private fun initFragment() {
        courseFragment = TransactionOrderFragment.getInstance(1)
        storeFragment = TransactionOrderFragment.getInstance(2)
        fragments.add(courseFragment!!)
        fragments.add(storeFragment!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_transaction_order
    }

    // getCount uses titles while getItem indexes fragments, so both lists must hold the same
    // number of entries, two here.
    private inner class TabPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return titles.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            // The modulo keeps the index inside titles. With two pages, positions 0 and 1 map to
            // themselves.
            return titles[position % titles.size]
        }

    }

    // Assigned only in initFragment. They refer to the same objects stored in fragments.
    private var courseFragment: TransactionOrderFragment? = null
    private var storeFragment: TransactionOrderFragment? = null

    companion object {
        /**
         * Intent extra key, read as an Int in initView.
         */
        const val STUDENT_ID = "studentId"
    }
}
