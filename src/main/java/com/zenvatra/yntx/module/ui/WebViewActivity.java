/*
 * Shows one web page, given by URL and title, in an Html5WebView that is created in code and added
 * to the web_layout container. startActivity puts both extras; initView reads them and closes the
 * screen when the URL is empty. onDestroy blanks the page, then detaches and destroys the view.
 */
package com.zenvatra.yntx.module.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.widget.html.Html5WebView;

public class WebViewActivity extends BaseActivity{

    /**
     * Keys shared by startActivity and initView.
     */
    private static String TitleKry = "mTitle";
    private static String UrlKey = "mUrl";

    private String mTitle;
    private String mUrl;

    private Html5WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        statusBar(this);

        if (getIntent() != null){
            mUrl = getIntent().getStringExtra(UrlKey);
            mTitle = getIntent().getStringExtra(TitleKry);
        }

        // Without a URL, a toast shows and the screen finishes before any web view exists, so
        // mWebView stays null and onDestroy skips teardown.
        if (TextUtils.isEmpty(mUrl)){
            toastException();
            finish();
        } else {
            headView();
            setTitle(mTitle);

            FrameLayout webLayout = findViewById(R.id.web_layout);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // Built with the application context instead of the activity and given match-parent
            // size inside the container.
            mWebView = new Html5WebView(getApplicationContext());
            mWebView.setLayoutParams(layoutParams);
            webLayout.addView(mWebView);
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * Extras are read with the same keys in initView. url must be non-empty or the screen closes.
     */
    public static void startActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(TitleKry, title);
        intent.putExtra(UrlKey, url);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Blanks the page and clears history, then removes the view from its parent before
            // destroy; the field is nulled so teardown runs only once.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
