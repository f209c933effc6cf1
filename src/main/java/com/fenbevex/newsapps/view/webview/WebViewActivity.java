/*
 * Sets up a screen for one web page, with an up-arrow toolbar and a JavaScript-enabled WebView,
 * and loads the URL that each subclass's startUrl returns. The plain WebViewClient keeps link
 * navigation inside the view, and each page title the chrome client receives becomes the screen
 * title.
 */
package com.fenbevex.newsapps.view.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.view.base.BaseActivity;

/**
 * A screen showing one web page; links open inside it.
 */
public abstract class WebViewActivity extends BaseActivity {

    /**
     * Intent extra key under which callers pass the page to open.
     */
    public static final String URL = "url";

    protected abstract String startUrl();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar returns the toolbar set as the action bar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        webView.loadUrl(startUrl());
    }
}
