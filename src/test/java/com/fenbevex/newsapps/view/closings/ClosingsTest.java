/*
 * Tests the closings flow: the list shows one header and four closings, its header search button
 * starts the organization search, and a typed query narrows the results. Tapping a result saves
 * that organization, which then appears on the onboarding push-settings screen, while the search
 * built without add saves nothing. Activities that a screen starts are not launched by
 * Robolectric, so each test takes the started intent from the shadow and builds the next screen
 * from it.
 */
package com.fenbevex.newsapps.view.closings;

import static com.fenbevex.newsapps.TestSupport.click;
import static com.fenbevex.newsapps.TestSupport.component;
import static com.fenbevex.newsapps.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.model.closings.Organization;
import com.fenbevex.newsapps.view.onboarding.OnboardingPushSettingActivity;
import com.fenbevex.newsapps.view.onboarding.PushSettingsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tall screen qualifier lets each RecyclerView lay out all its rows, because getChildCount
 * counts only rows that have been laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ClosingsTest {

    @Test
    public void theClosingsListLeadsToASearchThatSavesTheTappedOrganization() {
        ClosingsActivity closings = Robolectric.buildActivity(ClosingsActivity.class).setup().get();
        RecyclerView list = closings.findViewById(R.id.closings_recycler);
        // Five children are one header row and four closings; waitFor polls until the load has
        // finished.
        waitFor(() -> list.getChildCount() == 5);
        assertEquals(Arrays.asList("Active closings", "Central High School: Closed",
                "Centennial Elementary: 2 hour delay", "Lincoln Middle School: Closed",
                "First Baptist Daycare: Opening at 10 AM"), rows(list));

        click(list.getChildAt(0).findViewById(R.id.org_header_search_button));
        Intent search = shadowOf(closings).getNextStartedActivity();
        OrganizationSearchActivity searchScreen = Robolectric.buildActivity(OrganizationSearchActivity.class, search)
                .setup().get();
        RecyclerView results = searchScreen.findViewById(R.id.org_recycler);
        // Four results before filtering; the lower-case query cent must then match both
        // capitalised names, so matching ignores case.
        waitFor(() -> results.getChildCount() == 4);
        ((EditText) searchScreen.findViewById(R.id.org_search_query)).setText("cent");
        waitFor(() -> results.getChildCount() == 2);
        assertEquals(Arrays.asList("Central High School: Closed", "Centennial Elementary: 2 hour delay"), rows(results));

        // The second result is Centennial Elementary, and tapping it saves that organization and
        // finishes the search screen.
        click(results.getChildAt(1));
        assertTrue(searchScreen.isFinishing());
        assertEquals("Centennial Elementary", only(component().organizationsRepository().savedOrganizations()).getName());

        OnboardingPushSettingActivity push = Robolectric.buildActivity(OnboardingPushSettingActivity.class).setup().get();
        RecyclerView pushRows = push.findViewById(R.id.push_settings_recycler);
        // The push-settings list loads on its own, so the test polls until the saved organization
        // appears and then checks that the Closings row is there too.
        waitFor(() -> PushSettingsTest.rowTexts(pushRows).contains("Centennial Elementary"));
        assertTrue(PushSettingsTest.rowTexts(pushRows).contains("Closings"));
    }

    @Test
    public void theSearchWithoutAddSavesNothing() {
        // activeClosingsSearchWithoutAdd builds the intent for the variant whose taps must neither
        // save nor finish.
        OrganizationSearchActivity searchScreen = Robolectric.buildActivity(OrganizationSearchActivity.class,
                OrganizationSearchActivity.activeClosingsSearchWithoutAdd(
                        org.robolectric.RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView results = searchScreen.findViewById(R.id.org_recycler);
        waitFor(() -> results.getChildCount() == 4);
        click(results.getChildAt(0));
        assertFalse(searchScreen.isFinishing());
        assertTrue(component().organizationsRepository().savedOrganizations().isEmpty());
    }

    /**
     * A header row is recognised by having org_header_title; any other row is read as its name and
     * status joined by a colon, for example Central High School: Closed.
     */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.org_header_title);
            if (title != null) {
                rows.add(title.getText().toString());
            } else {
                rows.add(((TextView) list.getChildAt(i).findViewById(R.id.closing_name_txt)).getText() + ": "
                        + ((TextView) list.getChildAt(i).findViewById(R.id.closing_status_txt)).getText());
            }
        }
        return rows;
    }

    /**
     * Fails unless the set holds exactly one organization, and returns that one.
     */
    private static Organization only(java.util.Set<Organization> organizations) {
        assertEquals(1, organizations.size());
        return organizations.iterator().next();
    }
}
