/*
 * Feeds a ViewPager from a caller-supplied fragment list: page n is the n-th fragment and the page
 * count is the list size.
 */
package com.brarerio.yikao.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

import java.util.ArrayList

class OrderFragmentPagerAdapter(
    private val mFragmentList: ArrayList<Fragment>,
    mManager: FragmentManager
) : FragmentPagerAdapter(mManager) {

    override fun getItem(position: Int): Fragment {
        // Returns the stored instance itself, so each position always maps to the same fragment
        // object.
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Pages are kept alive; the default destruction is skipped.
    }

}
