/*
 * Configures a WebView once at construction so that pages run scripts, keep DOM storage, scale to
 * the screen width and zoom by pinch without on-screen buttons.
 */
package com.zenvatra.yntx.widget.html;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView set up for HTML5 pages (JavaScript, DOM storage, fit to width) that opens links
 * inside itself.
 */
public class Html5WebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public Html5WebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // A plain WebViewClient makes navigation load in this view instead of leaving the app, and
        // a default WebChromeClient handles page UI callbacks such as alerts.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
    }
}
