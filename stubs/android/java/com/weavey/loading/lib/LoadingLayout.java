/* Stand-in for LoadingLayout (com.weavey.loading.lib): the app-wide Config of texts, images, colours
 * and sizes for the empty, error and no-network states. The app only sets the Config; no layout or
 * code makes a LoadingLayout or shows a state, so the setters keep nothing. */
package com.weavey.loading.lib;

public class LoadingLayout {

    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    /** Settings shared by every LoadingLayout; colours are colour resource ids, sizes in sp/dp. */
    public static class Config {

        public Config setErrorText(String text) {
            return this;
        }

        public Config setEmptyText(String text) {
            return this;
        }

        public Config setNoNetworkText(String text) {
            return this;
        }

        public Config setErrorImage(int drawableRes) {
            return this;
        }

        public Config setEmptyImage(int drawableRes) {
            return this;
        }

        public Config setNoNetworkImage(int drawableRes) {
            return this;
        }

        public Config setAllTipTextColor(int colorRes) {
            return this;
        }

        public Config setAllTipTextSize(int sp) {
            return this;
        }

        public Config setReloadButtonText(String text) {
            return this;
        }

        public Config setReloadButtonTextSize(int sp) {
            return this;
        }

        public Config setReloadButtonTextColor(int colorRes) {
            return this;
        }

        public Config setReloadButtonWidthAndHeight(int widthDp, int heightDp) {
            return this;
        }
    }
}
