/*
 * Checks that bookmarks go both to the server and to local storage for a signed-in reader, and
 * that nothing is listed when signed out. setBookmarkHidden(link, false) adds a link, true removes
 * it, and each call returns the resulting set. getSavedBookmarks() reads the stored set and
 * getLatestBookmarks() the server's set.
 */
package com.fenbevex.newsapps.data.repository;

import static com.fenbevex.newsapps.TestSupport.await;
import static com.fenbevex.newsapps.TestSupport.component;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenbevex.newsapps.TestSupport;
import com.fenbevex.newsapps.data.IUserhubManager;
import com.fenbevex.newsapps.data.repository.bookmarks.BookmarksRepository;
import com.fenbevex.newsapps.model.userhub.UserhubSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BookmarksRepositoryTest {

    private static final String LINK = "http://localhost:8765/stories/108.html";

    private BookmarksRepository bookmarks;

    @Before
    public void setUp() {
        TestSupport.startServer();
        bookmarks = component().bookmarksRepository();
    }

    @Test
    public void aBookmarkReachesTheServerAndTheStore() throws Throwable {
        IUserhubManager userhub = component().userhubManager();
        UserhubSession session = await(userhub.register("reader@example.com", "secret"));
        // Registering alone stores no session, so updateSession is needed before any bookmark call
        // can reach the server.
        await(userhub.updateSession(session));

        assertEquals(Collections.singleton(LINK), await(bookmarks.setBookmarkHidden(LINK, false)));
        assertEquals(Collections.singleton(LINK), await(bookmarks.getSavedBookmarks()));
        // The server's copy matches the local one once the add has completed.
        assertEquals("the server keeps it", Collections.singleton(LINK), await(bookmarks.getLatestBookmarks()));

        assertTrue(await(bookmarks.setBookmarkHidden(LINK, true)).isEmpty());
        // The link is added again so that clearBookmarks() has something to remove, and the saved
        // set is then checked empty too.
        await(bookmarks.setBookmarkHidden(LINK, false));
        assertTrue(await(bookmarks.clearBookmarks()).isEmpty());
        assertTrue(await(bookmarks.getSavedBookmarks()).isEmpty());
    }

    @Test
    public void signedOutTheLatestBookmarksAreEmpty() throws Throwable {
        // No session is stored in this test, so the latest set comes back empty rather than
        // failing.
        Set<String> latest = await(bookmarks.getLatestBookmarks());
        assertTrue(latest.isEmpty());
    }
}
