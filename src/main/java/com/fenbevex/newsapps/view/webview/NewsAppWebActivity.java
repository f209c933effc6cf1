package com.fenbevex.newsapps.view.webview;

/**
 * Shows the page given as the URL extra.
 */
public class NewsAppWebActivity extends WebViewActivity {

    @Override
    protected String startUrl() {
        return getIntent().getStringExtra(URL);
    }
}
