/*
 * Runs search queries against a configured URL and caches the resulting pages in memory and as a
 * Gson JSON file in the app's files directory, named after the scope. request chooses between a
 * fresh network search and a replay of that file. It decides by the time since the last successful
 * save and by whether the query matches the last query kept in SharedPreferences. search stores
 * the query, fetches one page, appends it to the in-memory list, rewrites the file, and wraps the
 * result as a Response. cachedData reads the file back and falls back to search if the read fails,
 * and clearCache empties both the list and the file.
 */
package com.fenbevex.newsapps.data.repository.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbevex.newsapps.data.service.SearchService;
import com.fenbevex.newsapps.model.configuration.Search;
import com.fenbevex.newsapps.model.news.NewsFeed;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchRepositoryImpl implements SearchRepository {

    private String baseSearchUrl;
    /**
     * Stays zero until a save succeeds, so the elapsed time measured in request is then the whole
     * epoch time.
     */
    private long lastUpdateTime;
    private List<NewsFeed> feeds = new ArrayList<>();
    private File saveFile;
    private final String queryKey;
    /**
     * At the default of -1 any non-negative elapsed time counts as expired, so request searches
     * every time until setCacheTime gives a positive window.
     */
    private long cacheTime = -1;
    private SearchService searchService;
    private final Gson gson = new Gson();
    private SharedPreferences sharedPreferences;
    private String scope;

    public SearchRepositoryImpl(Context context, String scope, SharedPreferences sharedPreferences, Search searchConfig, SearchService searchService) {
        this.baseSearchUrl = searchConfig.getUrl();
        this.searchService = searchService;
        this.sharedPreferences = sharedPreferences;
        // The preference key and file name are fixed from the constructor's scope. setScope later
        // changes only the scope sent in URLs and reported by Responses, not which key or file is
        // used.
        this.queryKey = "last-"+scope+"-search-query";
        this.saveFile = new File(context.getFilesDir(), "search-"+scope);

        this.scope = scope;
    }

    private void setLatestQuery(String query) {
        sharedPreferences.edit().putString(queryKey, query).apply();
    }

    @Override
    public void setScope(String scope) {
        this.scope = scope;
    }

    @Override
    public void setCacheTime(long millis) {
        cacheTime = millis;
    }

    @Override
    public String lastQuery() {
        return sharedPreferences.getString(queryKey, null);
    }

    @Override
    public Single<Response> search(final String query) {
        // The query is stored before the request runs, so it is remembered even when the search
        // fails.
        setLatestQuery(query);

        String url = urlForQuery(query);
        return searchService.searchForUrl(url)
                .doOnSuccess(new Consumer<NewsFeed>() {
                    @Override
                    public void accept(NewsFeed newsFeed) throws Exception {
                        // This runs before the downstream receives the Response. Pages
                        // accumulate across queries until clearCache, and allPages returns this
                        // same live list. lastUpdateTime advances only if the write succeeds.
                        feeds.add(newsFeed);
                        try {
                            saveFeeds(feeds);
                            lastUpdateTime = System.currentTimeMillis();
                        } catch (IOException e) {
                            // The error is only printed and the Single still succeeds; the page
                            // stays in the in-memory list.
                            e.printStackTrace();
                        }
                    }
                }).map(new Function<NewsFeed, Response>() {
                    @Override
                    public Response apply(final NewsFeed newsFeed) throws Exception {
                        return new Response() {
                            @Override
                            public String query() {
                                return query;
                            }

                            @Override
                            public String scope() {
                                // The field is read each time this is called, so a later setScope
                                // changes what an earlier Response reports.
                                return scope;
                            }

                            @Override
                            public List<NewsFeed> allPages() {
                                return feeds;
                            }


                            @Override
                            public boolean isNew() {
                                return true;
                            }
                        };
                    }
                });
    }

    @Override
    public Single<Response> request(final String query) {
        // Example: with cacheTime 60000 and the last save 30000 ms ago, updateCache is false. A
        // query equal to the stored one, ignoring case, is then replayed from the file; any other
        // query is searched.
        boolean updateCache = (System.currentTimeMillis() - lastUpdateTime) >= cacheTime; // false if not enough time has passed
        // A matching query only matters while the cache is fresh, hence the !updateCache guard.
        // The branch below replays only when both hold.
        boolean sameQuery = !updateCache && query.equalsIgnoreCase(lastQuery());

        Single<Response> resp;
        if (updateCache || !sameQuery) {
            resp = search(query);
        } else {
            resp = cachedData(query);
        }

        return resp.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private void clearFiles() {
        saveFile.delete();
    }

    @Override
    public void clearCache() {
        feeds.clear();
        clearFiles();
    }

    /**
     * The pages come from the file, so they form a new list separate from the in-memory one, and
     * isNew reports false.
     */
    public Single<Response> cachedData(final String query) {
        return Single.create(new SingleOnSubscribe<Response>() {
            @Override
            public void subscribe(SingleEmitter<Response> emitter) throws Exception {
                try {
                    final List<NewsFeed> pages = feedsFromFile();
                    emitter.onSuccess(new Response() {
                        @Override
                        public String query() {
                            return query;
                        }

                        @Override
                        public String scope() {
                            return scope;
                        }

                        @Override
                        public List<NewsFeed> allPages() {
                            return pages;
                        }

                        @Override
                        public boolean isNew() {
                            return false;
                        }
                    });

                } catch (IOException e) {
                    emitter.onError(e);
                }
            }
        }).onErrorResumeNext(search(query));
    }

    private void saveFeeds(List<NewsFeed> feeds) throws IOException {
        // The file holds copies made by feed.copy(), in list order. FileWriter replaces the
        // previous contents rather than appending.
        List<NewsFeed> copies = new ArrayList<>();
        for (NewsFeed feed : feeds) {
            copies.add(feed.copy());
        }

        FileWriter writer = new FileWriter(saveFile);
        gson.toJson(copies, writer);
        writer.close();
    }

    private List<NewsFeed> feedsFromFile() throws IOException {
        FileReader reader = new FileReader(saveFile);
        Type type = new TypeToken<ArrayList<NewsFeed>>(){}.getType();
        List<NewsFeed> pages;
        try {
            pages = gson.fromJson(reader, type);
        } finally {
            reader.close();
        }
        // Gson returns null for an empty file, which becomes an empty list here. A missing file
        // instead makes the FileReader constructor throw FileNotFoundException, an IOException
        // that cachedData turns into the network fallback.
        if (pages == null) {
            pages = new ArrayList<>();
        }

        return pages;
    }

    private String urlForQuery(String query) {
        String url = baseSearchUrl + "?term=" + Uri.encode(query);
        if (scope != null) {
            url += "&scope=" + scope;
        }

        return url;
    }
}
