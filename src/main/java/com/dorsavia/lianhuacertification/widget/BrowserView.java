/*
 * WebView preset for H5 pages, with JavaScript, DOM storage, wide viewport with overview mode, and
 * mixed content enabled in the constructor. The typed setters accept only the nested client
 * subclasses, and onDestroy tears the view down when its page ends.
 */
package com.dorsavia.lianhuacertification.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * desc   : 浏览器 WebView，生命周期由页面转发（onResume / onPause / onDestroy）
 */
public class BrowserView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        // 允许 JS 和本地存储，H5 页面需要
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 自适应屏幕
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // http 和 https 混合的页面也能加载
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    /**
     * 设置浏览器视图客户端
     */
    public void setBrowserViewClient(BrowserViewClient client) {
        super.setWebViewClient(client);
    }

    /**
     * 设置浏览器内核客户端
     */
    public void setBrowserChromeClient(BrowserChromeClient client) {
        super.setWebChromeClient(client);
    }

    /**
     * 页面销毁时调用，释放 WebView
     */
    public void onDestroy() {
        // Loading stops and the view leaves its parent before destroy, since a WebView should be
        // detached from the view tree before it is destroyed.
        stopLoading();
        clearHistory();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }

    /**
     * 浏览器视图客户端（页面开始、结束、出错）
     */
    public static class BrowserViewClient extends WebViewClient {
    }

    /**
     * 浏览器内核客户端（标题、进度）
     */
    public static class BrowserChromeClient extends WebChromeClient {

        public BrowserChromeClient(BrowserView view) {
            if (view == null) {
                throw new IllegalArgumentException("WebView 不能为空");
            }
        }
    }
}
