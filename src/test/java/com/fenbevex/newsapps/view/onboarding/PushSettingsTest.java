/*
 * Tests the onboarding flow and the push settings list, checking that each switch changes the
 * shared Airship push manager. A tall screen qualifier lets the RecyclerView lay out all rows at
 * once, because the helpers at the bottom only search attached child views. switchOf and rowTexts
 * locate rows by the first title text view found in each row; spinner locates the quiet-time
 * pickers by id. The last tests feed the adapter directly, and check that UAReady clears or keeps
 * tags depending on the seen flag.
 */
package com.fenbevex.newsapps.view.onboarding;

import static com.fenbevex.newsapps.TestSupport.click;
import static com.fenbevex.newsapps.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.TestSupport;
import com.fenbevex.newsapps.model.UAReady;
import com.fenbevex.newsapps.model.closings.Organization;
import com.fenbevex.newsapps.model.push.OrganizationPushItem;
import com.fenbevex.newsapps.model.push.PushTagItem;
import com.fenbevex.newsapps.utils.Utils;
import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * The 1200dp height makes every row a laid-out child, so rows are not missed by the child-based
 * lookups.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PushSettingsTest {

    /**
     * Airship push manager whose tags, enabled state and quiet time the screens are expected to
     * change.
     */
    private final PushManager push = UAirship.shared().getPushManager();

    @Test
    public void onboardingWelcomesAndLeadsToThePushSettings() {
        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        assertEquals("Welcome to News 9", ((TextView) onboarding.findViewById(R.id.onboarding_title)).getText().toString());
        // The get-started button must both queue the push settings screen and record that
        // onboarding was seen.
        click(onboarding.findViewById(R.id.get_started_button));
        assertEquals(OnboardingPushSettingActivity.class.getName(),
                shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Utils.hasSeenOnboarding(onboarding));
    }

    @Test
    public void topicsFollowThePushSwitchAndChangeTheAirshipTags() {
        OnboardingPushSettingActivity screen = Robolectric.buildActivity(OnboardingPushSettingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.push_settings_recycler);
        // The list fills after the screen starts, so the test waits for a late row before checking
        // the full order.
        waitFor(() -> rowTexts(list).contains("Sports"));
        // The order is exact: headers and topic rows are interleaved, and adding or moving a row
        // breaks this list.
        assertEquals(java.util.Arrays.asList("Notifications", "Push Notifications", "Topics", "Breaking News",
                "Weather Alerts", "Sports", "Quiet Time"), rowTexts(list));
        // Topic switches stay disabled while push notifications are off.
        assertFalse("push is off", switchOf(list, "Breaking News").isEnabled());

        // Turning push on must enable the topic switches; each later step waits because the
        // switches update after the click.
        click(switchOf(list, "Push Notifications"));
        waitFor(() -> switchOf(list, "Breaking News").isEnabled());
        click(switchOf(list, "Breaking News"));
        waitFor(() -> switchOf(list, "Breaking News").isChecked());
        // Checking Breaking News adds exactly the tag "breaking", and unchecking it removes it
        // again, leaving no tags.
        assertEquals(Collections.singleton("breaking"), push.getTags());
        click(switchOf(list, "Breaking News"));
        waitFor(() -> !switchOf(list, "Breaking News").isChecked());
        assertTrue(push.getTags().isEmpty());

        // Turning push off again must disable the topics and the user notification setting.
        click(switchOf(list, "Push Notifications"));
        waitFor(() -> !switchOf(list, "Sports").isEnabled());
        assertFalse(push.getUserNotificationsEnabled());

        click(screen.findViewById(R.id.done_button));
        assertTrue(screen.isFinishing());
        // Done closes the screen and records that the push settings were seen.
        assertTrue(Utils.hasSeenPushSettings(screen));
    }

    @Test
    public void quietTimeShowsItsHoursAndTakesANewStart() {
        OnboardingPushSettingActivity screen = Robolectric.buildActivity(OnboardingPushSettingActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.push_settings_recycler);
        waitFor(() -> rowTexts(list).contains("Quiet Time"));
        // The time pickers exist only while quiet time is switched on.
        assertNull(spinner(list, R.id.start_time_spinner));

        click(switchOf(list, "Quiet Time"));
        waitFor(() -> spinner(list, R.id.start_time_spinner) != null);
        MaterialSpinner start = spinner(list, R.id.start_time_spinner);
        // When quiet time is turned on, the pickers start at 10 PM and 7 AM.
        assertEquals("10 PM", start.getText().toString());
        assertEquals("7 AM", spinner(list, R.id.end_time_spinner).getText().toString());

        // The spinner's popup list must be expanded before an option can be clicked through its
        // adapter.
        start.expand();
        ListView options = start.getListView();
        ListAdapter adapter = options.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("9 PM".equals(adapter.getItem(i))) {
                // Clicks the option whose item is "9 PM"; any other options are left alone.
                options.performItemClick(adapter.getView(i, null, options), i, adapter.getItemId(i));
            }
        }
        waitFor(() -> "9 PM".equals(spinner(list, R.id.start_time_spinner).getText().toString()));
        // "9 PM" must become hour 21 in the start time of the push manager's quiet interval.
        Calendar quietStart = Calendar.getInstance();
        quietStart.setTime(push.getQuietTimeInterval()[0]);
        assertEquals(21, quietStart.get(Calendar.HOUR_OF_DAY));
        assertTrue(push.isQuietTimeEnabled());
    }

    @Test
    public void airshipSetupClearsTagsOnlyUntilThePushSettingsAreSeen() {
        Context app = RuntimeEnvironment.getApplication();
        // Once the push settings have been seen, Airship setup keeps the existing "breaking" tag.
        push.setTags(new HashSet<>(Collections.singleton("breaking")));
        Utils.setSeenPushSettings(app);
        new UAReady(app).onAirshipReady(UAirship.shared());
        assertEquals(Collections.singleton("breaking"), push.getTags());

        // Clearing the "newsapps" preferences forgets the seen flag, so the next setup treats the
        // user as new and must clear both the plain tags and the closings tag group.
        app.getSharedPreferences("newsapps", Context.MODE_PRIVATE).edit().clear().commit();
        push.editTagGroups().setTags("closings", Collections.singleton("org-1")).apply();
        new UAReady(app).onAirshipReady(UAirship.shared());
        assertTrue(push.getTags().isEmpty());
        assertTrue(push.getTagGroup("closings").isEmpty());
    }

    @Test
    public void anOrganizationRowTakesTheRowOfADisabledTopic() {
        // The adapter is driven by hand here, so the topic row's state comes only from the
        // PushTagItem flags given.
        RecyclerView list = TestSupport.shownList();
        PushSettingsRecyclerAdapter adapter = new PushSettingsRecyclerAdapter();
        adapter.setAllTags(new ArrayList<>(Collections.singletonList(new PushTagItem("Sports", "sports", false, false))));
        list.setAdapter(adapter);
        // The Sports topic row is shown with its switch disabled.
        waitFor(() -> !switchOf(list, "Sports").isEnabled());

        // Gson accepts this lenient JSON with unquoted names and single-quoted strings.
        Organization school = new Gson().fromJson("{id: 'org-1', name: 'Lincoln Elementary'}", Organization.class);
        // Swapping the data for an organization row can reuse the view that showed the disabled
        // topic, so the organization's switch must come back enabled.
        adapter.setAllTags(new ArrayList<>(Collections.singletonList(new OrganizationPushItem(school, false))));
        adapter.notifyDataSetChanged();
        waitFor(() -> rowTexts(list).contains("Lincoln Elementary"));
        assertTrue(switchOf(list, "Lincoln Elementary").isEnabled());
    }

    /**
     * Collects titles only from attached rows, in screen order; rows that have neither title view
     * are skipped.
     */
    public static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = firstText(list.getChildAt(i));
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Finds the switch in the first attached row with that exact title; when no row matches, it
     * fails with an AssertionError naming the title.
     */
    static CompoundButton switchOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = firstText(row);
            if (text != null && title.equals(text.getText().toString())) {
                return row.findViewById(R.id.tag_switch);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Returns the first attached view with the given id, or null when no row contains it, as is
     * the case while quiet time is off.
     */
    private static MaterialSpinner spinner(RecyclerView list, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View spinner = list.getChildAt(i).findViewById(id);
            if (spinner != null) {
                return (MaterialSpinner) spinner;
            }
        }
        return null;
    }

    /**
     * Topic rows use tag_txt and organization rows use org_header_title; when a row has neither,
     * the method returns null.
     */
    private static TextView firstText(View row) {
        View text = row.findViewById(R.id.tag_txt);
        if (text == null) {
            text = row.findViewById(R.id.org_header_title);
        }
        return (TextView) text;
    }
}
