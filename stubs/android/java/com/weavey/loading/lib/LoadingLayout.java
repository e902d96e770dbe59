/* Stand-in for LoadingLayout (com.weavey.loading.lib): a FrameLayout with the app-wide Config of
 * texts, images, colours and sizes for its empty, error and no-network states. The app only sets
 * the Config; no layout or code shows a state, so the states are not built here. */
package com.weavey.loading.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LoadingLayout extends FrameLayout {

    private static final Config CONFIG = new Config();

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static Config getConfig() {
        return CONFIG;
    }

    /** Settings shared by every LoadingLayout; colours are colour resource ids, sizes in sp/dp. */
    public static class Config {
        String errorText;
        String emptyText;
        String noNetworkText;
        int errorImage;
        int emptyImage;
        int noNetworkImage;
        int tipTextColor;
        int tipTextSize;
        String reloadButtonText;
        int reloadButtonTextSize;
        int reloadButtonTextColor;
        int reloadButtonWidth;
        int reloadButtonHeight;

        public Config setErrorText(String text) {
            errorText = text;
            return this;
        }

        public Config setEmptyText(String text) {
            emptyText = text;
            return this;
        }

        public Config setNoNetworkText(String text) {
            noNetworkText = text;
            return this;
        }

        public Config setErrorImage(int drawableRes) {
            errorImage = drawableRes;
            return this;
        }

        public Config setEmptyImage(int drawableRes) {
            emptyImage = drawableRes;
            return this;
        }

        public Config setNoNetworkImage(int drawableRes) {
            noNetworkImage = drawableRes;
            return this;
        }

        public Config setAllTipTextColor(int colorRes) {
            tipTextColor = colorRes;
            return this;
        }

        public Config setAllTipTextSize(int sp) {
            tipTextSize = sp;
            return this;
        }

        public Config setReloadButtonText(String text) {
            reloadButtonText = text;
            return this;
        }

        public Config setReloadButtonTextSize(int sp) {
            reloadButtonTextSize = sp;
            return this;
        }

        public Config setReloadButtonTextColor(int colorRes) {
            reloadButtonTextColor = colorRes;
            return this;
        }

        public Config setReloadButtonWidthAndHeight(int widthDp, int heightDp) {
            reloadButtonWidth = widthDp;
            reloadButtonHeight = heightDp;
            return this;
        }
    }
}
