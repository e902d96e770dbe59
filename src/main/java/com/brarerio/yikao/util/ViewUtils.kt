/*
 * Gives each tab view of a support TabLayout equal width with fixed left and right margins given
 * in dip, by reaching into the layout's private tab strip through reflection. Only the tabs
 * present at call time are changed, so it has to run after the tabs are added. A missing field or
 * a failed read ends in a NullPointerException at the force-unwraps.
 */
package com.brarerio.yikao.util

import android.content.res.Resources
import android.support.design.widget.TabLayout
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout

import java.lang.reflect.Field

/**
 * 自定义TabLayout的TabIndicator宽度
 */
class ViewUtils {
    companion object {
        fun setIndicator(tabs: TabLayout, leftDip: Int, rightDip: Int) {
            val c = tabs.javaClass
            var tabStrip: Field? = null
            try {
                // Reads the private tab strip field (slidingTabIndicator in design 28) of the
                // support TabLayout by reflection; if it is absent, the exception is printed and
                // tabStrip!! then throws.
                tabStrip = c.getDeclaredField("slidingTabIndicator")
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            }

            tabStrip!!.isAccessible = true
            var ll_tab: LinearLayout? = null
            try {
                // The strip is cast to LinearLayout; if reading the field fails, the exception is
                // printed and ll_tab!! below throws.
                ll_tab = tabStrip.get(tabs) as LinearLayout
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }

            // Dip values are converted with the system display metrics and truncated, so 10 dip at
            // density 3.0 gives 30 px.
            val left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip.toFloat(), Resources.getSystem().displayMetrics).toInt()
            val right = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip.toFloat(), Resources.getSystem().displayMetrics).toInt()

            for (i in 0..ll_tab!!.childCount - 1) {
                val child = ll_tab.getChildAt(i)
                // The child's padding is cleared so that only the margins set below space the tabs
                // apart.
                child.setPadding(0, 0, 0, 0)
                // Width 0 with weight 1 splits the strip evenly among the tabs, and each share is
                // then reduced by the two margins.
                val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                params.leftMargin = left
                params.rightMargin = right
                child.layoutParams = params
                child.invalidate()
            }
        }
    }
}
