/*
 * Configures a WebView for three uses: a general setup that loads nothing, a remote URL loaded
 * after percent-decoding, and a page from the app's assets. Each static method changes only the
 * WebView passed in. The two loading methods first install a WebViewClient whose
 * shouldOverrideUrlLoading returns false, so followed links load in that same WebView. Cache mode,
 * wide viewport and plugin settings differ between the methods.
 */
package com.solrirel.basemodule.util;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebInit extends WebViewClient {
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void initView(WebView webView) {
        // Applies settings only, and the caller loads content afterwards. LOAD_NO_CACHE bypasses
        // the cache, and pages from file URLs may not read other files or other origins.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(true);//显示扩大缩小工具条，API在11以上才支持

        webSettings.setDefaultFontSize(12);
        webView.setHorizontalScrollBarEnabled(false);// 不显示水平滚动条
        webView.setVerticalScrollBarEnabled(false);// 不显示垂直滚动条

        // setMediaPlaybackRequiresUserGesture exists from API 17 on; with false, media may start
        // playing without a tap.
        if (Build.VERSION.SDK_INT >= 17) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
    }

    public static void initView(final WebView webView, String urlString) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(false);
        // A cached copy is used whenever one exists, even if it has expired, and the network is
        // used only otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAppCachePath("");
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(true);//显示扩大缩小工具条，API在11以上才支持
        webSettings.setDefaultFontSize(12);
        try {
            webView.loadUrl(URLDecoder.decode(urlString, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static void initViewFile(final WebView webView, String urlString, final boolean clickInterceptor) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setSupportZoom(false);
        // Unlike the other two methods, this one turns the wide viewport on, so a viewport meta
        // tag in the page can set its layout width.
        webSettings.setUseWideViewPort(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(true);//显示扩大缩小工具条，API在11以上才支持
        webSettings.setDefaultFontSize(12);//设置默认字体大小

        // Returning true consumes the long press, so a clickInterceptor of true blocks the
        // WebView's own long-press handling such as text selection, while false lets it through.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return clickInterceptor;

            }
        });
        webSettings.setJavaScriptEnabled(true);

        webView.loadUrl("file:///android_asset/" + urlString);
    }
}
