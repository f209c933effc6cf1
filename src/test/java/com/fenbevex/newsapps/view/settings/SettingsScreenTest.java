/*
 * Drives SettingsActivity through loading, the autoplay switch and the screen each row opens,
 * reading rows through text-based helpers. A tall screen qualifier lets every row be laid out, and
 * rowTexts turns attached rows into titles that are compared with SIGNED_OUT. opened() clicks a
 * row and returns the next intent the activity queued. row() and text() find rows by the first
 * known text view in each one.
 */
package com.fenbevex.newsapps.view.settings;

import static com.fenbevex.newsapps.TestSupport.click;
import static com.fenbevex.newsapps.TestSupport.component;
import static com.fenbevex.newsapps.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.view.noads.SplitPurchaseActivity;
import com.fenbevex.newsapps.view.onboarding.OnboardingPushSettingActivity;
import com.fenbevex.newsapps.view.webview.NewsAppWebActivity;
import com.fenbevex.newsapps.view.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The 2000dp height keeps the whole list laid out, so rowTexts can compare it against the full
 * expected list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SettingsScreenTest {

    /**
     * Exact titles for a signed-out user, in display order; equals() checks both order and count,
     * so adding, removing or renaming a row needs this list updated.
     */
    public static final List<String> SIGNED_OUT = Arrays.asList("Autoplay enabled", "Enabled off Wifi", "Remove Ads",
            "Push Notifications", "YOUR ACCOUNT", "Sign in", "Create account",
            "Stay in the know with local news, weather, and traffic. A single account keeps you connected with News 9.",
            "Version", "FAQ", "Contact Support", "Terms of Use");

    @Test
    public void signedOutTheScreenShowsEveryGroupAfterLoading() {
        // With create() alone the fragment is still loading, so its refresh indicator must be
        // spinning.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).create();
        SettingsActivity screen = controller.get();
        SwipeRefreshLayout loading = ((SettingsFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.settings_fragment)).getSwipeRefreshLayout();
        assertTrue(loading.isRefreshing());
        controller.start().resume().visible();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        // Waits until the rows exactly match the signed-out list, after which loading must have
        // stopped.
        waitFor(() -> rowTexts(rows).equals(SIGNED_OUT));
        assertFalse(loading.isRefreshing());

        // The home menu item closes the screen.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void autoplayOffHidesTheWifiRowAndIsKept() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        waitFor(() -> rowTexts(rows).contains("Enabled off Wifi"));
        // Turning autoplay off must remove the Wifi row from the list.
        click(row(rows, "Autoplay enabled").findViewById(R.id.tag_switch));
        waitFor(() -> !rowTexts(rows).contains("Enabled off Wifi"));

        // A fresh activity must start with autoplay unchecked and no Wifi row, so the choice is
        // saved outside the first screen.
        SettingsActivity restarted = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView restartedRows = restarted.findViewById(R.id.recycler_view);
        // The wait is on a later row, so the absence check below is not passed by a list that is
        // still empty.
        waitFor(() -> rowTexts(restartedRows).contains("Remove Ads"));
        assertFalse(rowTexts(restartedRows).contains("Enabled off Wifi"));
        assertFalse(((CompoundButton) row(restartedRows, "Autoplay enabled").findViewById(R.id.tag_switch)).isChecked());
    }

    @Test
    public void eachRowOpensItsScreen() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        waitFor(() -> rowTexts(rows).equals(SIGNED_OUT));

        // opened() consumes one queued intent per click, so each check reads only the screen that
        // its own row started.
        assertEquals(SplitPurchaseActivity.class.getName(), opened(screen, rows, "Remove Ads").getComponent().getClassName());
        assertEquals(OnboardingPushSettingActivity.class.getName(),
                opened(screen, rows, "Push Notifications").getComponent().getClassName());
        // The FAQ row passes its page through the WebViewActivity.URL extra; the terms row also
        // names the activity it opens.
        assertEquals("http://localhost:8765/pages/faq.html", opened(screen, rows, "FAQ").getStringExtra(WebViewActivity.URL));
        Intent terms = opened(screen, rows, "Terms of Use");
        assertEquals(NewsAppWebActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("http://localhost:8765/pages/terms.html", terms.getStringExtra(WebViewActivity.URL));
        Intent mail = opened(screen, rows, "Contact Support");
        // Contact Support starts a SENDTO intent with a mail address as its data, not an activity
        // from the app.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());

        // The Version row opens a dialog rather than starting an activity; its content shows the
        // version name and code.
        click(row(rows, "Version"));
        assertEquals("7.4.3.0 (2025051209)",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }

    static Intent opened(SettingsActivity screen, RecyclerView rows, String text) {
        click(row(rows, text));
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Unlike the push settings helper, this one adds an empty string for rows with no known text
     * view, so such rows still count in comparisons with SIGNED_OUT.
     */
    public static List<String> rowTexts(RecyclerView rows) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(text(rows.getChildAt(i)));
        }
        return texts;
    }

    /**
     * Returns the first attached row whose text matches; when none does, the failure lists every
     * text on screen.
     */
    public static View row(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (text.equals(text(rows.getChildAt(i)))) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + rowTexts(rows));
    }

    private static String text(View row) {
        // The ids are tried in this order and the first one present wins; a row with none of them
        // yields an empty string.
        for (int id : new int[]{R.id.setting_txt, R.id.tag_txt, R.id.header_txt, R.id.footer_txt}) {
            TextView text = row.findViewById(id);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return "";
    }
}
