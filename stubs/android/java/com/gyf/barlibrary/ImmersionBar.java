/* Stand-in for ImmersionBar 2.x (com.gyf.barlibrary): collects bar settings for an activity's window
 * and applies them in init() with the plain Window API: status and navigation bar colours (from
 * colour resource ids), dark status bar icons, the layout flags of fullScreen, fitsSystemWindows on
 * the content's root view and adjustResize for keyboardEnable. The content stays below the status
 * bar, so a title bar needs no extra padding. */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private Activity mActivity;
    private Integer mStatusBarColor;
    private Integer mNavigationBarColor;
    private Boolean mDarkFont;
    private Boolean mFullScreen;
    private Boolean mFits;
    private boolean mKeyboardEnable;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    /** Dark status bar icons (API 23+); the alpha would darken the bar where dark icons don't exist. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mDarkFont = isDarkFont;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        mStatusBarColor = color(colorRes);
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        mNavigationBarColor = color(colorRes);
        return this;
    }

    public ImmersionBar barColor(int colorRes) {
        mStatusBarColor = color(colorRes);
        mNavigationBarColor = mStatusBarColor;
        return this;
    }

    /** The colour the navigation bar blends to by its alpha; with no alpha set it changes nothing. */
    public ImmersionBar navigationBarColorTransform(int colorRes) {
        return this;
    }

    /** The title bar sits below the status bar as laid out; nothing to move. */
    public ImmersionBar titleBar(View view) {
        return this;
    }

    /** true lets the content extend under the navigation bar. */
    public ImmersionBar fullScreen(boolean isFullScreen) {
        mFullScreen = isFullScreen;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        mStatusBarColor = Color.TRANSPARENT;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFits = fits;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    public void init() {
        if (mActivity == null) {
            return;
        }
        Window window = mActivity.getWindow();
        if (Build.VERSION.SDK_INT >= 21 && (mStatusBarColor != null || mNavigationBarColor != null)) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (mStatusBarColor != null) window.setStatusBarColor(mStatusBarColor);
            if (mNavigationBarColor != null) window.setNavigationBarColor(mNavigationBarColor);
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (mFullScreen != null) {
            int layout = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            flags = mFullScreen ? flags | layout : flags & ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        if (mDarkFont != null && Build.VERSION.SDK_INT >= 23) {
            flags = mDarkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        if (mFits != null) {
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(mFits);
                ViewCompat.requestApplyInsets(content.getChildAt(0));
            }
        }
        if (mKeyboardEnable) {
            int mode = window.getAttributes().softInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
            window.setSoftInputMode(mode | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void destroy() {
        mActivity = null;
    }

    private int color(int colorRes) {
        return mActivity == null ? Color.TRANSPARENT : ContextCompat.getColor(mActivity, colorRes);
    }
}
