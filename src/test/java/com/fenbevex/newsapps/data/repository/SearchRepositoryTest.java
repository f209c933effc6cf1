/*
 * Tests the search repository for "stories" against the local server. Results for a query are
 * saved and read back while the cache time lasts, and a repeat query differing only in letter case
 * gets the saved result. Clearing the cache makes the next query go to the server again. Each
 * Response reports through isNew() whether it was just searched and gives all its pages.
 */
package com.fenbevex.newsapps.data.repository;

import static com.fenbevex.newsapps.TestSupport.await;
import static com.fenbevex.newsapps.TestSupport.component;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenbevex.newsapps.TestSupport;
import com.fenbevex.newsapps.data.repository.search.SearchRepository;
import com.fenbevex.newsapps.data.repository.search.SearchRepositoryImpl;
import com.fenbevex.newsapps.model.news.NewsFeed;
import com.fenbevex.newsapps.model.news.NewsItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchRepositoryTest {

    private SearchRepositoryImpl search;

    @Before
    public void setUp() {
        TestSupport.startServer();
        search = component().searchRepository("stories");
    }

    @Test
    public void aSearchFindsTheMatchingItemsAndIsReadBackWithinTheCacheTime() throws Throwable {
        // The cache time is 60000 ms, one minute, which is long enough for the second request to
        // fall inside it.
        search.setCacheTime(60000);
        // "fire" matches two items, returned in the order the assertion lists them.
        SearchRepository.Response found = await(search.request("fire"));
        assertTrue(found.isNew());
        assertEquals(Arrays.asList("Fire crews contain warehouse blaze", "Fire department hires twelve recruits"),
                titles(found.allPages()));

        // Upper case still finds the saved result, so queries are matched regardless of case.
        SearchRepository.Response again = await(search.request("FIRE"));
        assertFalse("read back from the saved file", again.isNew());
        assertEquals(titles(found.allPages()), titles(again.allPages()));
    }

    @Test
    public void anotherQuerySearchesAgain() throws Throwable {
        search.setCacheTime(60000);
        await(search.request("fire"));
        // After the cache is cleared, the next query is sent to the server, and isNew() is true.
        search.clearCache();
        SearchRepository.Response park = await(search.request("park"));
        assertTrue(park.isNew());
        assertEquals(Arrays.asList("City council approves riverfront park"), titles(park.allPages()));
    }

    private static List<String> titles(List<NewsFeed> pages) {
        // Titles are flattened page by page in order, so results spanning several pages still
        // compare as one list.
        List<String> titles = new ArrayList<>();
        for (NewsFeed page : pages) {
            for (NewsItem item : page.getNewsItems()) {
                titles.add(item.getTitle());
            }
        }
        return titles;
    }
}
