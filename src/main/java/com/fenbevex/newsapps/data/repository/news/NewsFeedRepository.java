package com.fenbevex.newsapps.data.repository.news;

import com.fenbevex.newsapps.data.service.SearchService;
import com.fenbevex.newsapps.model.news.NewsFeed;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads feed pages by key, keeping each loaded page in memory. Results arrive on the main thread.
 */
public class NewsFeedRepository {

    private final SearchService service;
    private final Map<FeedStoreKey, NewsFeed> cache = new ConcurrentHashMap<>();

    public NewsFeedRepository(SearchService service) {
        this.service = service;
    }

    /**
     * Every page from the network.
     */
    public Single<List<NewsFeed>> fetch(List<FeedStoreKey> keys) {
        return load(keys, 0);
    }

    /**
     * Every page from memory, or from the network when not loaded yet.
     */
    public Single<List<NewsFeed>> get(List<FeedStoreKey> keys) {
        return load(keys, keys.size());
    }

    /**
     * The pages loaded so far from memory and the last key, the next page, from the network.
     */
    public Single<List<NewsFeed>> next(List<FeedStoreKey> keys) {
        return load(keys, keys.size() - 1);
    }

    public void clear(List<FeedStoreKey> keys) {
        for (FeedStoreKey key : keys) {
            cache.remove(key);
        }
    }

    /**
     * Keys before index cachedBefore are answered from memory when loaded; the rest are fetched.
     */
    private Single<List<NewsFeed>> load(final List<FeedStoreKey> keys, final int cachedBefore) {
        return Single.fromCallable(new Callable<List<NewsFeed>>() {
            @Override
            public List<NewsFeed> call() throws Exception {
                List<NewsFeed> feeds = new ArrayList<>();
                for (int i = 0; i < keys.size(); i++) {
                    FeedStoreKey key = keys.get(i);
                    NewsFeed feed = i < cachedBefore ? cache.get(key) : null;
                    if (feed == null) {
                        feed = service.searchForUrl(key.getUrl()).blockingGet();
                        cache.put(key, feed);
                    }
                    feeds.add(feed);
                }
                return feeds;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
