/*
 * Hosts three VideoOrderListFragment pages in a ViewPager: all, waiting-payment and completed
 * video orders, switched by three check buttons. Each button handler checks its own button through
 * setVideoState, stores the index in the shared viewpagerPosition, and jumps to the page without
 * animation. viewpagerPosition lives in the companion object, so it outlives any instance.
 * VideoOrderListFragment reads it when a cancellation succeeds, to decide whether to drop the row.
 */
package com.brarerio.yikao.ui.fragment

import android.support.v4.app.Fragment
import android.view.View
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.VideoOrderType
import com.brarerio.yikao.ui.adapter.OrderFragmentPagerAdapter
import com.solrirel.basemodule.base.LazyFragment
import com.solrirel.basemodule.util.ClickUtil
import kotlinx.android.synthetic.main.video_order_layout.*

class VideoOrderFragment : LazyFragment() {
    companion object {
        /**
         * Index of the selected tab, 0 to 2. It is shared by every instance and reset in
         * initUiAndListener, so a new screen starts on the first tab.
         */
        var viewpagerPosition = 0
    }

    private var mFragmentList: ArrayList<Fragment>? = null
    override fun getLayoutId(): Int {
        return R.layout.video_order_layout
    }

    override fun initUiAndListener() {
        mFragmentList = ArrayList()
        viewpagerPosition = 0
        // The insertion order fixes the page indexes the buttons use: 0 all, 1 waiting payment, 2
        // complete.
        mFragmentList!!.add(VideoOrderListFragment.newInstance(VideoOrderType.ALL))
        mFragmentList!!.add(VideoOrderListFragment.newInstance(VideoOrderType.WAIT_PAY))
        mFragmentList!!.add(VideoOrderListFragment.newInstance(VideoOrderType.COMPLETE))
        video_order_viewpager.adapter = OrderFragmentPagerAdapter(mFragmentList!!, childFragmentManager)
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not recreate the lists.
        video_order_viewpager.offscreenPageLimit = 2
        video_order_viewpager.setScroll(false)
        ClickUtil.fastClick(check_video_all, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                setVideoState(0)
                viewpagerPosition = 0
                video_order_viewpager.setCurrentItem(0, false)
            }
        })
        ClickUtil.fastClick(check_video_pendingPayment, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                setVideoState(1)
                viewpagerPosition = 1
                video_order_viewpager.setCurrentItem(1, false)
            }
        })
        ClickUtil.fastClick(check_video_over, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                setVideoState(2)
                viewpagerPosition = 2
                video_order_viewpager.setCurrentItem(2, false)
            }
        })
    }

    override fun net() {

    }

    // Checks the button for index 0, 1 or 2 and unchecks the other two; any other index leaves all
    // three unchanged.
    private fun setVideoState(position: Int) {
        when (position) {
            0 -> {
                check_video_all.isChecked = true
                check_video_pendingPayment.isChecked = false
                check_video_over.isChecked = false
            }
            1 -> {
                check_video_all.isChecked = false
                check_video_pendingPayment.isChecked = true
                check_video_over.isChecked = false
            }
            2 -> {
                check_video_all.isChecked = false
                check_video_pendingPayment.isChecked = false
                check_video_over.isChecked = true
            }
        }
    }
}
