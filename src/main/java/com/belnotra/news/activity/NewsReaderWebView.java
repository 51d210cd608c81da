/*
 * Shows the WEB_URL extra, if present, in a full-screen WebView with JavaScript and DOM storage
 * enabled. The page title becomes the activity title. Back walks the page history first, while Up
 * closes at once. onDestroy clears two static click flags before destroying the WebView.
 */
package com.belnotra.news.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnotra.news.common.NewsReaderConstants;
import com.belnotra.news.outbrain.OutBrainUtils;
import com.belnotra.news.util.Utils;

/**
 * In-app browser for an external link (extra WEB_URL). Links inside the page open here too; Back
 * goes back through the page history before it closes the screen. Closing frees the double-tap
 * guards (Utils.isWebPageClicked, OutBrainUtils.isClicked), so the next link can open.
 */
public class NewsReaderWebView extends Activity {

    private WebView mWebView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A WebViewClient that overrides nothing keeps link navigation inside this view instead of
        // handing it to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        setContentView(mWebView);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // With no extra, the screen stays on an empty page.
        String url = getIntent().getStringExtra(NewsReaderConstants.KWEB_URL);
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen at once, without walking the page history.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The flags are static and outlive this screen, so they are cleared however it closes.
        Utils.isWebPageClicked = false;
        OutBrainUtils.isClicked = false;
        // The WebView is destroyed before super.onDestroy(), which comes last.
        mWebView.destroy();
        super.onDestroy();
    }
}
