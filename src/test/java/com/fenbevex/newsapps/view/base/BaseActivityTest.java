/*
 * Robolectric tests of behaviour shared by the web-view screens: loading the URL given in the
 * intent, the version dialog, the rewards page the rewards screen opens by default, and the
 * analytics hit for an app open. Each test builds an activity through Robolectric, drives its
 * lifecycle and then checks the WebView shadow's last loaded URL or the hits recorded by Tracker.
 */
package com.fenbevex.newsapps.view.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.view.webview.NewsAppWebActivity;
import com.fenbevex.newsapps.view.webview.RewardsWebViewActivity;
import com.fenbevex.newsapps.view.webview.WebViewActivity;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * A page on the local test server, passed in as the URL extra and expected back as the
     * WebView's last loaded URL.
     */
    private static final String FAQ = "http://localhost:8765/pages/faq.html";

    @Test
    public void theVersionDialogShowsNameAndCode() {
        NewsAppWebActivity activity = Robolectric.buildActivity(NewsAppWebActivity.class,
                new Intent().putExtra(WebViewActivity.URL, FAQ)).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals(FAQ, shadowOf(webView).getLastLoadedUrl());

        activity.showVersionDialog();
        // getLatestDialog returns the most recently shown dialog, so the version dialog has to be
        // the last one shown before this cast.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("7.4.3.0 (2025051209)", dialog.getContentView().getText().toString());
        activity.dismissCurrentDialog();
        assertEquals(false, dialog.isShowing());
    }

    @Test
    public void theRewardsPageDefaultsToTheRedeemer() {
        RewardsWebViewActivity activity = Robolectric.buildActivity(RewardsWebViewActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("http://localhost:8765/pages/rewards.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void comingBackFromTheBackgroundCountsAnAppOpen() {
        ActivityController<RewardsWebViewActivity> controller = Robolectric.buildActivity(RewardsWebViewActivity.class).setup();
        // The count is taken after setup, so the assertion checks the difference made by the
        // background round trip and not any hits that setup itself logged.
        int opens = appOpenedHits();
        controller.pause().stop();
        controller.restart().start().resume();
        assertEquals(opens + 1, appOpenedHits());

        // recreate destroys and rebuilds the activity, as a rotation does, and the count must not
        // move.
        controller.recreate();
        assertEquals("a rotation is no app open", opens + 1, appOpenedHits());
    }

    /**
     * Counts every recorded hit whose event category (&ec) is App and whose event action (&ea) is
     * Opened; all other hits are ignored.
     */
    private static int appOpenedHits() {
        int count = 0;
        for (Map<String, String> hit : Tracker.hits()) {
            if ("App".equals(hit.get("&ec")) && "Opened".equals(hit.get("&ea"))) {
                count++;
            }
        }
        return count;
    }
}
