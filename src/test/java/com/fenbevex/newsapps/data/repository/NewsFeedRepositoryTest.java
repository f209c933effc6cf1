/*
 * Tests NewsFeedRepository with a loader that records each requested URL before calling the local
 * server, so the list shows exactly which pages were fetched. fetch() loads pages and keeps them
 * in memory. get() serves kept pages without a request, and next() loads only the last key.
 * clear() drops kept pages, so a later get() requests them again.
 */
package com.fenbevex.newsapps.data.repository;

import static com.fenbevex.newsapps.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fenbevex.newsapps.TestSupport;
import com.fenbevex.newsapps.data.repository.news.FeedStoreKey;
import com.fenbevex.newsapps.data.repository.news.NewsFeedRepository;
import com.fenbevex.newsapps.data.service.SearchService;
import com.fenbevex.newsapps.model.news.NewsFeed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Single;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class NewsFeedRepositoryTest {

    private static final String NEWS = "http://localhost:8765/feeds/news.json";
    private static final String NEWS_2 = "http://localhost:8765/feeds/news-2.json";

    /**
     * Every URL the repository asks for is recorded in order, and each entry is one server
     * request.
     */
    private final List<String> requested = new ArrayList<>();
    private NewsFeedRepository repository;

    @Before
    public void setUp() {
        TestSupport.startServer();
        final SearchService server = new Retrofit.Builder().baseUrl("http://localhost:8765/")
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(SearchService.class);
        // The lambda is the repository's loader: it takes a feed URL and returns the Single that
        // loads that page.
        repository = new NewsFeedRepository(url -> {
            requested.add(url);
            return server.searchForUrl(url);
        });
    }

    @Test
    public void fetchedPagesAreServedFromMemory() throws Throwable {
        // A key holds a feed name, the page URL and the page number, here page one of "news".
        List<FeedStoreKey> keys = Arrays.asList(new FeedStoreKey("news", NEWS, 1));
        List<NewsFeed> fetched = await(repository.fetch(keys));
        assertEquals("City council approves riverfront park", fetched.get(0).getNewsItems().get(0).getTitle());
        // Page one's next link is the URL of page two.
        assertEquals(NEWS_2, fetched.get(0).getNext());

        List<NewsFeed> again = await(repository.get(Arrays.asList(new FeedStoreKey("news", NEWS, 1))));
        // The same object comes back, and only one request was made, so get() served page one from
        // memory.
        assertSame(fetched.get(0), again.get(0));
        assertEquals(Arrays.asList(NEWS), requested);
    }

    @Test
    public void nextLoadsOnlyTheLastPageAndFetchReloadsAll() throws Throwable {
        FeedStoreKey first = new FeedStoreKey("news", NEWS, 1);
        await(repository.fetch(Arrays.asList(first)));
        // Both pages are returned, but only page two is requested, because page one is already
        // kept.
        List<NewsFeed> pages = await(repository.next(Arrays.asList(first, new FeedStoreKey("news", NEWS_2, 2))));
        assertEquals(2, pages.size());
        assertEquals("High school band heads to state finals", pages.get(1).getNewsItems().get(0).getTitle());
        assertEquals(Arrays.asList(NEWS, NEWS_2), requested);

        await(repository.fetch(Arrays.asList(first)));
        repository.clear(Arrays.asList(first));
        await(repository.get(Arrays.asList(first)));
        // The trace is: fetch loads NEWS, next loads NEWS_2, the second fetch reloads NEWS
        // although it is kept, and clear followed by get loads NEWS once more.
        assertEquals(Arrays.asList(NEWS, NEWS_2, NEWS, NEWS), requested);
    }
}
