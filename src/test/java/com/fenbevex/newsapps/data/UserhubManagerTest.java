/*
 * Runs the userhub manager against the local server on port 8765. The tests cover registration, a
 * refused second registration of the same email, and a failed login. A third test shows that only
 * updateSession stores a session, in the shared preferences named "newsapps". A second manager
 * built over those preferences sees that session, and a logout through it clears the session for
 * both managers.
 */
package com.fenbevex.newsapps.data;

import static com.fenbevex.newsapps.TestSupport.await;
import static com.fenbevex.newsapps.TestSupport.component;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.fenbevex.newsapps.TestSupport;
import com.fenbevex.newsapps.data.service.UserhubServiceImpl;
import com.fenbevex.newsapps.model.userhub.UserhubSession;
import com.fenbevex.userhub.model.exceptions.AlreadyExistingUserException;
import com.fenbevex.userhub.model.exceptions.NoUserFoundException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class UserhubManagerTest {

    private IUserhubManager manager;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // The manager comes from the application's DI component, built when Robolectric created
        // the application.
        manager = component().userhubManager();
    }

    @Test
    public void registeringAnEmailTwiceIsRefused() throws Throwable {
        UserhubSession session = await(manager.register("twice@example.com", "secret"));
        assertNotNull(session.getToken());
        // Registration returns a session with a token but stores nothing, so getCurrentSession()
        // stays null.
        assertNull("registration alone stores no session", manager.getCurrentSession());
        try {
            // A second registration of the same email is refused even with a different password.
            await(manager.register("twice@example.com", "other"));
            fail();
        } catch (AlreadyExistingUserException expected) {
            assertEquals("An account with this email already exists", expected.getMessage());
        }
    }

    @Test
    public void aWrongPasswordFindsNoUser() throws Throwable {
        await(manager.register("wrong@example.com", "secret"));
        try {
            await(manager.login("wrong@example.com", "not-it"));
            fail();
        } catch (NoUserFoundException expected) {
            // A failed login leaves no current session behind.
            assertNull(manager.getCurrentSession());
        }
    }

    @Test
    public void anUpdatedSessionIsStoredUntilLogout() throws Throwable {
        await(manager.register("keep@example.com", "secret"));
        UserhubSession login = await(manager.login("keep@example.com", "secret"));
        // Updating keeps the user reference but issues a new token, which the assertNotEquals
        // checks.
        UserhubSession updated = await(manager.updateSession(login));
        assertEquals(login.getUref(), updated.getUref());
        assertNotEquals(login.getToken(), updated.getToken());

        Context app = RuntimeEnvironment.getApplication();
        // This second manager plays a relaunched app. Its Retrofit client is built separately, and
        // the only thing it shares with the first manager is the preferences file.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost:8765/").client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        IUserhubManager relaunched = new UserhubManager(
                new UserhubServiceImpl(retrofit, component().configuration().getUserhub()),
                app.getSharedPreferences("newsapps", Context.MODE_PRIVATE));
        // The token read back from preferences is the updated one, not the one returned by login.
        assertEquals(updated.getToken(), relaunched.getCurrentSession().getToken());
        // The stored session is accepted by the server, which returns the app preferences with the
        // account's email.
        assertEquals("keep@example.com", await(relaunched.fetchAppPreferencesForSession(
                relaunched.getCurrentSession())).getEmail());

        await(relaunched.logout());
        assertNull(relaunched.getCurrentSession());
        // The first manager must also report no session after a logout made through the second,
        // since both read the same preferences.
        assertNull(manager.getCurrentSession());
    }
}
