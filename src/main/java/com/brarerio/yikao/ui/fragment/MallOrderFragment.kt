/*
 * Shows a shop's orders split into five lists held in a view pager, switched by five check buttons
 * rather than by swiping. The constructor's type picks the tab shown first. initUiAndListener
 * builds the five MallOrderListFragment pages and attaches them through OrderFragmentPagerAdapter
 * on the child fragment manager. It then wires each button to setShopState and to the pager page
 * with the same index, so the checked button and the visible page stay in step.
 */
package com.brarerio.yikao.ui.fragment

import android.annotation.SuppressLint
import android.support.v4.app.Fragment
import android.view.View
import com.brarerio.yikao.R
import com.brarerio.yikao.ui.adapter.OrderFragmentPagerAdapter
import com.solrirel.basemodule.base.LazyFragment
import com.solrirel.basemodule.util.ClickUtil
import kotlinx.android.synthetic.main.mall_order_layout.*

@SuppressLint("ValidFragment")
/**
 * 商城订单界面
 */
class MallOrderFragment(private val type: Int) : LazyFragment() {

    // Filled only in initUiAndListener; the !! calls there rely on the assignment just before
    // them.
    private var mFragmentList: ArrayList<Fragment>? = null
    override fun initUiAndListener() {
        mFragmentList = ArrayList()
        // Page index and list argument differ from index 2 on. Pages 0 to 4 are created with 0, 1,
        // 3, 4 and 5, so the delivery button at index 2 shows the list created with 3.
        mFragmentList!!.add(MallOrderListFragment.newInstance(0))
        mFragmentList!!.add(MallOrderListFragment.newInstance(1))
        mFragmentList!!.add(MallOrderListFragment.newInstance(3))
        mFragmentList!!.add(MallOrderListFragment.newInstance(4))
        mFragmentList!!.add(MallOrderListFragment.newInstance(5))
        mall_order_viewpager.adapter =
            OrderFragmentPagerAdapter(mFragmentList!!, childFragmentManager)
        // With five pages, a limit of 4 on each side keeps every page alive once built, so
        // switching between buttons does not rebuild the lists.
        mall_order_viewpager.offscreenPageLimit = 4
        mall_order_viewpager.setScroll(false)
        // type is used directly as both page index and button state, so it is expected in 0 to 4;
        // setShopState ignores any other value.
        mall_order_viewpager.currentItem=type
        setShopState(type)
        ClickUtil.fastClick(check_shop_all, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                setShopState(0)
                // Passing false switches pages without the scroll animation.
                mall_order_viewpager.setCurrentItem(0, false)
            }
        })
        ClickUtil.fastClick(check_shop_pendingPayment, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                setShopState(1)
                mall_order_viewpager.setCurrentItem(1, false)
            }
        })
        ClickUtil.fastClick(check_shop_delivery, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                setShopState(2)
                mall_order_viewpager.setCurrentItem(2, false)
            }
        })
        ClickUtil.fastClick(check_shop_pendingReceipt, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                setShopState(3)
                mall_order_viewpager.setCurrentItem(3, false)
            }
        })
        ClickUtil.fastClick(check_shop_beEvaluated, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                setShopState(4)
                mall_order_viewpager.setCurrentItem(4, false)
            }
        })
    }


    override fun getLayoutId(): Int {
        return R.layout.mall_order_layout
    }

    override fun net() {

    }

    /**
     * 设置当前按钮选中状态
     */
    private fun setShopState(position: Int) {
        // Each case sets all five buttons, so exactly one stays checked; a position outside 0 to 4
        // leaves the buttons as they were.
        when (position) {
            0 -> {
                check_shop_all.isChecked = true
                check_shop_pendingPayment.isChecked = false
                check_shop_delivery.isChecked = false
                check_shop_pendingReceipt.isChecked = false
                check_shop_beEvaluated.isChecked = false
            }
            1 -> {
                check_shop_all.isChecked = false
                check_shop_pendingPayment.isChecked = true
                check_shop_delivery.isChecked = false
                check_shop_pendingReceipt.isChecked = false
                check_shop_beEvaluated.isChecked = false
            }
            2 -> {
                check_shop_all.isChecked = false
                check_shop_pendingPayment.isChecked = false
                check_shop_delivery.isChecked = true
                check_shop_pendingReceipt.isChecked = false
                check_shop_beEvaluated.isChecked = false
            }
            3 -> {
                check_shop_all.isChecked = false
                check_shop_pendingPayment.isChecked = false
                check_shop_delivery.isChecked = false
                check_shop_pendingReceipt.isChecked = true
                check_shop_beEvaluated.isChecked = false
            }
            4 -> {
                check_shop_all.isChecked = false
                check_shop_pendingPayment.isChecked = false
                check_shop_delivery.isChecked = false
                check_shop_pendingReceipt.isChecked = false
                check_shop_beEvaluated.isChecked = true
            }
        }

    }
}
