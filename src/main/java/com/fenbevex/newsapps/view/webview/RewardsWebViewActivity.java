package com.fenbevex.newsapps.view.webview;

/**
 * The rewards page: the URL extra, else the configured redeemer page.
 */
public class RewardsWebViewActivity extends WebViewActivity {

    @Override
    protected String startUrl() {
        String url = getIntent().getStringExtra(URL);
        return url != null ? url : getConfiguration().getUrls().getRedeemer();
    }
}
