/*
 * Resizes each tab item of a TabLayout to roughly the width of its text. The work waits for the
 * first global layout pass, when the TabLayout has a measured width. It then reaches the private
 * strip of tab views by reflection and estimates the text width from text size and character
 * count. Finally it gives every tab item equal left and right margins.
 */
package com.solrirel.basemodule.util;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.tools.ScreenUtils;

import java.lang.reflect.Field;

public class TabUitl {
    /**
     * Call this after the tabs are added. The listener removes itself on its first run, so margins
     * are computed once and later tab changes are not measured again.
     */
    public static void showTabTextAdapteIndicator(final TabLayout tab) {
        tab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Class tabClass = tab.getClass();
                //利用反射得到mTabStrip对象
                Field mTabStripField = null;
                try {
                    // Reads TabLayout's private tab strip (slidingTabIndicator in design 28) by
                    // reflection. If the field does not exist, the exception is printed and
                    // setAccessible then throws NullPointerException.
                    mTabStripField = tabClass.getDeclaredField("slidingTabIndicator");
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                mTabStripField.setAccessible(true);

                LinearLayout mTabStrip = null;
                try {
                    mTabStrip = (LinearLayout) mTabStripField.get(tab);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                // These maxima are not reset for each tab, so item i is sized from the longest
                // text and the largest text size among items 0 to i.
                int tabTextlength = 0;//tab的text名称最大长度
                int tabTextwidth = 0;//tab的text名称宽度
                int tabTextleftpadding = 2;//tab的text名称左边的padding设置为2dp
                int tabTextrightpadding = 2;//tab的text名称右边的padding设置为2dp
                int tabCount = mTabStrip.getChildCount();
                for (int i = 0; i < tabCount; i++) {
                    View tabItem = mTabStrip.getChildAt(i);
                    // 计算长度、字体两边的宽度
                    tabItem.setPadding(0, 0, 0, 0);

                    if (tabItem instanceof ViewGroup) {
                        ViewGroup childLayout = (ViewGroup) tabItem;
                        for (int p = 0; p < childLayout.getChildCount(); p++) {
                            if (childLayout.getChildAt(p) instanceof TextView) {
                                TextView mHintTextView = (TextView) childLayout.getChildAt(p);
                                int textlength = mHintTextView.getText().length();
                                // Text size in pixels stands in for the width of one character.
                                // The estimated text width is text size plus 2dp, times the
                                // character count.
                                float textwidth = mHintTextView.getTextSize();
                                if ((int) textwidth > tabTextwidth) {
                                    tabTextwidth = (int) textwidth;
                                }
                                if (textlength > tabTextlength) {
                                    tabTextlength = textlength;
                                }
                            }
                        }
                    }
                    // Takes the item's share of the tab width, subtracts the estimated text width,
                    // halves the rest and subtracts 2dp. Example: 1080 px across 3 tabs gives 360
                    // px. Text size 42 px, 2dp converted to 6 px, and 4 characters give (42+6)*4 =
                    // 192. Then (360-192)/2 - 6 = 78 px on each side. The margin turns negative
                    // when the estimate exceeds the share.
                    int leftRightMargn = (tab.getWidth() / tabCount - ((tabTextwidth + ScreenUtils.dip2px(tab.getContext(), tabTextleftpadding)) * tabTextlength)) / 2 - ScreenUtils.dip2px(tab.getContext(), tabTextrightpadding);

                    // Width 0 with weight 1 gives every item an equal share of the strip before
                    // the margins shrink it.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    params.leftMargin = leftRightMargn;
                    params.rightMargin = leftRightMargn;
                    tabItem.setLayoutParams(params);

                    tabItem.invalidate();
                }

            }
        });
    }
}
