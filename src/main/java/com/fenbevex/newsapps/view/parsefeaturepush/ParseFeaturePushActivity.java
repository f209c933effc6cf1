/*
 * Opens the screen named by the path of the launching intent's data URI, then finishes at once, so
 * this activity shows nothing itself. The path is mapped to a tab number, and a second switch
 * turns that number into either a FOCUSED_TAB extra for NewsTabsActivity or a different target
 * activity. When a feature activity is chosen, its declared parent stack is added to a
 * TaskStackBuilder. The builder then starts the target with those parents behind it.
 */
package com.fenbevex.newsapps.view.parsefeaturepush;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.TaskStackBuilder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenbevex.newsapps.view.base.BaseActivity;
import com.fenbevex.newsapps.view.closings.ClosingsActivity;
import com.fenbevex.newsapps.view.newstabs.NewsTabsActivity;
import com.fenbevex.newsapps.view.radar.WSIRadarActivity;
import com.fenbevex.newsapps.view.webview.RewardsWebViewActivity;

/**
 * This is a receiver activity for Parse push notifications.
 */
public class ParseFeaturePushActivity extends BaseActivity {

    /**
     * Path names accepted in the deep link; several are also reused as FOCUSED_TAB values for
     * NewsTabsActivity.
     */
    public static final String WEATHER = "weather";
    public static final String SECTIONS = "sections";
    public static final String REWARDS = "rewards";
    public static final String SETTINGS = "settings";
    public static final String LISTEN_LIVE = "listen_live";
    public static final String MEDIA = "media";
    public static final String RADAR = "radar";
    public static final String CLOSINGS = "closings";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent startingIntent = getIntent();

        if (startingIntent == null || startingIntent.getData() == null) {
            // Not a valid push notification. Don't do anything.
            finish();
            return;
        }

        // Checks whether the app is already active; the result is not used.
        String lastResumed = getLastResumed();
        String lastStopped = getLastStopped();
        if (lastResumed != null) {
            lastResumed.equalsIgnoreCase(lastStopped);
        }

        // Open the deep link directly. No need to wait.
        openDeepLink(startingIntent.getData());

        // Runs after startActivities, so this activity does not stay under the screens it opened.
        finish();
    }

    private void showDialogWithContent(String content) {
        new MaterialDialog.Builder(this)
                .content(content)
                .build()
                .show();
    }

    private void openDeepLink(Uri uri) {
        // The path without its leading slash, so "/radar" gives "radar"; no path gives "".
        String path = uri.getPath();
        String screenName = path != null && !path.isEmpty() ? path.substring(1) : "";
        // NewsTabsActivity is the default target; an unknown or empty path leaves starterTab at
        // -1, so it opens with no extras and no parent stack.
        Class targetClass = NewsTabsActivity.class;
        int starterTab = -1;

        Bundle bundle = new Bundle();

        TaskStackBuilder taskStack = TaskStackBuilder.create(this);

        // Matching is case-sensitive, so "/Radar" falls through with no case taken.
        switch (screenName) {
            case WEATHER:
                starterTab = 0;
                break;
            case MEDIA:
                starterTab = 1;
                break;
            case SECTIONS:
                starterTab = 2;
                break;
            case REWARDS:
                starterTab = 3;
                break;
            case SETTINGS:
                starterTab = 4;
                break;
            case LISTEN_LIVE:
                starterTab = 5;
                break;
            case RADAR:
                // Radar is not a tab, it's a feature.
                starterTab = 0;
                // Because starterTab is 0, the second switch also puts FOCUSED_TAB "weather" into
                // the radar intent.
                targetClass = WSIRadarActivity.class;
                taskStack.addParentStack(WSIRadarActivity.class);
                break;
            case CLOSINGS:
                // Tab number 7 has no case in the second switch, so the closings intent carries no
                // extras.
                starterTab = 7;
                // Closings is not a tab, it's a feature.
                targetClass = ClosingsActivity.class;
                taskStack.addParentStack(ClosingsActivity.class);
                break;

        }

        // Media maps to the tab value "video", and rewards swaps the target to
        // RewardsWebViewActivity with its parent stack instead of adding an extra.
        switch (starterTab) {
            case 0:
                bundle.putString(NewsTabsActivity.FOCUSED_TAB, WEATHER);
                break;
            case 1:
                bundle.putString(NewsTabsActivity.FOCUSED_TAB, "video");
                break;
            case 2:
                bundle.putString(NewsTabsActivity.FOCUSED_TAB, SECTIONS);
                break;
            case 3:
                targetClass = RewardsWebViewActivity.class;
                taskStack.addParentStack(RewardsWebViewActivity.class);
                break;
            case 4:
                bundle.putString(NewsTabsActivity.FOCUSED_TAB, SETTINGS);
                break;
            case 5:
                bundle.putString(NewsTabsActivity.FOCUSED_TAB, LISTEN_LIVE);
                break;
        }

        Intent intent = new Intent(this, targetClass);

        // Extras are attached only when a tab value was set; rewards, closings and unknown paths
        // start their activity without any.
        if (!bundle.isEmpty()) {
            intent.putExtras(bundle);
        }

        taskStack.addNextIntent(intent);

        taskStack.startActivities();
    }
}
