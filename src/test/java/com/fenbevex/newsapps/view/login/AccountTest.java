/*
 * Tests creating an account and signing in through the settings list and LoginActivity. It checks
 * the toasts for an invalid or taken email and for a wrong password, the rows shown once signed
 * in, and that the manage-account page is served. It also checks that signing in merges the
 * account's organizations with the device's before the form finishes, and that signing out clears
 * the session and the saved bookmarks. The helpers tap a settings row, take the intent it started
 * and build LoginActivity from it, because Robolectric does not launch started activities itself.
 */
package com.fenbevex.newsapps.view.login;

import static com.fenbevex.newsapps.TestSupport.await;
import static com.fenbevex.newsapps.TestSupport.click;
import static com.fenbevex.newsapps.TestSupport.component;
import static com.fenbevex.newsapps.TestSupport.waitFor;
import static com.fenbevex.newsapps.view.settings.SettingsScreenTest.SIGNED_OUT;
import static com.fenbevex.newsapps.view.settings.SettingsScreenTest.row;
import static com.fenbevex.newsapps.view.settings.SettingsScreenTest.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.data.IUserhubManager;
import com.fenbevex.newsapps.model.closings.Organization;
import com.fenbevex.newsapps.model.userhub.UserhubSession;
import com.fenbevex.newsapps.view.settings.SettingsActivity;
import com.fenbevex.newsapps.view.webview.WebViewActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The tall screen lets the settings RecyclerView lay out every row, so rows can be found and read
 * by text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AccountTest {

    @Test
    public void creatingAnAccountSignsInAndRefusesBadOrTakenEmails() throws Exception {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        RecyclerView rows = settings.get().findViewById(R.id.recycler_view);
        // SIGNED_OUT is the full row list of a signed-out settings screen; waiting for it ensures
        // the rows are loaded before one is tapped.
        waitFor(() -> rowTexts(rows).equals(SIGNED_OUT));

        LoginActivity form = form(settings.get(), rows, "Create account");
        // An invalid email is refused at once with a toast, and the form stays open.
        submit(form, R.id.register_email_edt, "not-an-email", "secret");
        assertEquals("Must provide valid email and password to register.", ShadowToast.getTextOfLatestToast());

        submit(form, R.id.register_email_edt, "new@example.com", "secret");
        // Registration completes later, so the test polls until the form finishes and then expects
        // RESULT_OK.
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // The signed-in rows are expected only after a pause and resume, so the test drives that
        // round trip and then polls for Sign out.
        settings.pause().resume();
        waitFor(() -> rowTexts(rows).contains("Sign out"));
        assertTrue(rowTexts(rows).containsAll(Arrays.asList("new@example.com", "Manage account", "Sign out")));
        assertFalse(rowTexts(rows).contains("Sign in"));
        String manage = opened(settings.get(), rows, "Manage account").getStringExtra(WebViewActivity.URL);
        assertEquals("http://localhost:8765/userhub/", manage);
        // Reads the manage-account URL from the local test server to check that it really serves
        // the manage page.
        try (InputStream page = new URL(manage).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Manage account</h1>"));
        }

        // Logging out first lets the same email be registered again; the form is built directly
        // with the CREATE_ACCOUNT action instead of through the settings row.
        component().userhubManager().logout();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra(LoginActivity.ACTION, LoginActivity.CREATE_ACCOUNT)).setup().get();
        submit(again, R.id.register_email_edt, "new@example.com", "other");
        // The duplicate-email refusal arrives after the register call returns, so the test polls
        // for the toast, and the form must stay open.
        waitFor(() -> "An account with this email already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void signingInMergesTheOrganizationsBeforeReportingSuccess() throws Throwable {
        IUserhubManager userhub = component().userhubManager();
        // Setup gives the account Central High School remotely and the device Lincoln Middle
        // School locally, so a merge must yield both.
        UserhubSession account = await(userhub.register("member@example.com", "secret"));
        Organization central = organization("org-1", "Central High School");
        Organization lincoln = organization("org-3", "Lincoln Middle School");
        await(userhub.putOrganizations(account, Collections.singleton(central)));
        component().organizationsRepository().add(lincoln);

        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        RecyclerView rows = settings.get().findViewById(R.id.recycler_view);
        waitFor(() -> rowTexts(rows).equals(SIGNED_OUT));
        LoginActivity form = form(settings.get(), rows, "Sign in");
        submit(form, R.id.email_edit, "member@example.com", "wrong");
        // A wrong password shows its toast and leaves no current session.
        waitFor(() -> "No account matches this email and password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(userhub.getCurrentSession());

        submit(form, R.id.email_edit, "member@example.com", "secret");
        waitFor(form::isFinishing);
        // Once the form finishes, both the local repository and the account's newsapp preferences
        // must hold the same union of the two organizations.
        Set<Organization> both = new HashSet<>(Arrays.asList(central, lincoln));
        assertEquals(both, component().organizationsRepository().savedOrganizations());
        assertEquals(both, await(userhub.fetchAppPreferencesForSession(userhub.getCurrentSession()))
                .getPreferences("newsapp").getOrganizations());

        settings.pause().resume();
        waitFor(() -> rowTexts(rows).contains("Sign out"));
        click(row(rows, "Sign out"));
        // Signing out returns the settings rows to SIGNED_OUT, clears the session and empties the
        // saved bookmarks.
        waitFor(() -> rowTexts(rows).equals(SIGNED_OUT));
        assertNull(userhub.getCurrentSession());
        assertTrue(await(component().bookmarksRepository().getSavedBookmarks()).isEmpty());
    }

    /**
     * Taps the row with the given text and builds the LoginActivity that the tap started.
     */
    private static LoginActivity form(SettingsActivity settings, RecyclerView rows, String rowText) {
        return Robolectric.buildActivity(LoginActivity.class, opened(settings, rows, rowText)).setup().get();
    }

    private static Intent opened(SettingsActivity settings, RecyclerView rows, String rowText) {
        click(row(rows, rowText));
        // getNextStartedActivity consumes the intent, so each tap's intent is read exactly once.
        return shadowOf(settings).getNextStartedActivity();
    }

    /**
     * The sign-in form uses email_edit and the register form uses register_email_edt, so the
     * caller passes the email field id; the password field and submit button share ids.
     */
    private static void submit(LoginActivity form, int emailId, String email, String password) {
        ((EditText) form.findViewById(emailId)).setText(email);
        ((EditText) form.findViewById(R.id.password_edt)).setText(password);
        click(form.findViewById(R.id.submit_button));
    }

    private static Organization organization(String id, String name) {
        // Only id and name are set, and both are pasted into the JSON unescaped, so they must not
        // contain quotes or backslashes.
        return new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"" + name + "\"}", Organization.class);
    }
}
