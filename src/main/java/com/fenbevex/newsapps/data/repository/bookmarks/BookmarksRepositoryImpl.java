/*
 * Keeps the user's bookmarked article links in step with a remote bookmarks service and mirrors
 * the latest set in SharedPreferences. The current userhub session supplies the user ref and token
 * for the per-user URL and the auth header. Each successful fetch or post maps the server result
 * to a link set, stores it under one preference key, then emits it. getSavedBookmarks and
 * clearBookmarks touch only that local copy. Separately, bookMarksAsItemFeed resets the stored
 * feed keys for the "bookmarks" id and loads a single feed through the bookmark feed repository.
 * Results are subscribed on the io scheduler and observed on the Android main thread.
 */
package com.fenbevex.newsapps.data.repository.bookmarks;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.fenbevex.newsapps.data.repository.StoreKeyRepository;
import com.fenbevex.newsapps.data.repository.news.FeedStoreKey;
import com.fenbevex.newsapps.data.repository.news.NewsFeedRepository;
import com.fenbevex.newsapps.data.IUserhubManager;
import com.fenbevex.newsapps.data.service.BookmarksService;
import com.fenbevex.newsapps.model.BookmarkResult;
import com.fenbevex.newsapps.model.configuration.Bookmarks;
import com.fenbevex.newsapps.model.configuration.Userhub;
import com.fenbevex.newsapps.model.news.NewsFeed;
import com.fenbevex.newsapps.model.userhub.UserhubSession;
import com.fenbevex.newsapps.utils.BaseUrl;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BookmarksRepositoryImpl implements BookmarksRepository {

    private final String BOOKMARK_LINK_SET = "bookmark_set";
    private final String TYPE = "application/json";
    private final MediaType JSON_MEDIA_TYPE = MediaType.parse(TYPE);
    /**
     * Shared by the fetch and post paths to pull the link set out of the server's BookmarkResult.
     */
    private final Function<BookmarkResult, Set<String>> resultToSetFunc = new Function<BookmarkResult, Set<String>>() {
        @Override
        public Set<String> apply(BookmarkResult bookmarkResult) throws Exception {
            return bookmarkResult.getBookmarkLinkSet();
        }
    };
    private StoreKeyRepository<FeedStoreKey> feedStoreKeyRepository;
    private BaseUrl userhubBaseUrl;
    private String appId;

    private Context context;
    private BookmarksService service;
    private Bookmarks bookmarks;
    private NewsFeedRepository bookmarkFeedRepository;
    private IUserhubManager sessionRepository;
    private SharedPreferences sharedPreferences;

    public BookmarksRepositoryImpl(Context context, Userhub userhub, Bookmarks bookmarks, BookmarksService service,NewsFeedRepository bookmarkFeedRepository,
                                   final StoreKeyRepository<FeedStoreKey> feedStoreKeyRepository, final IUserhubManager sessionRepository, SharedPreferences preferences) {

        this.appId = userhub.getAppId();

        this.context = context;
        this.service = service;
        this.bookmarks = bookmarks;
        this.sharedPreferences = preferences;
        this.bookmarkFeedRepository = bookmarkFeedRepository;
        this.feedStoreKeyRepository = feedStoreKeyRepository;
        this.userhubBaseUrl = new BaseUrl(userhub.getHostV2());
        this.sessionRepository = sessionRepository;
    }

    @Override
    public Single<NewsFeed> bookMarksAsItemFeed(String layout) {
        String id = "bookmarks";
        List<FeedStoreKey> feedStoreKeys = feedStoreKeyRepository.get(id);
        // Feeds stored under the previous keys are cleared first. The same list object is then
        // reset to one key, page 1 of "bookmarks" in the requested layout, saved, and fetched.
        bookmarkFeedRepository.clear(feedStoreKeys);
        feedStoreKeys.clear();
        feedStoreKeys.add(new FeedStoreKey(id, layout, 1));
        feedStoreKeyRepository.save(id, feedStoreKeys);
        return bookmarkFeedRepository.fetch(feedStoreKeys).map(new Function<List<NewsFeed>, NewsFeed>() {
            @Override
            public NewsFeed apply(List<NewsFeed> newsFeeds) throws Exception {
                // Only the first feed is used. For a null or empty list the mapper returns null,
                // which RxJava 2 delivers to the subscriber as an error rather than a value.
                NewsFeed feed = null;
                if (newsFeeds != null && newsFeeds.size() > 0) {
                    feed = newsFeeds.get(0);
                }
                return feed;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private UserhubSession getCurrentSession() {
        return sessionRepository.getCurrentSession();
    }


    private final String getToken(){
        UserhubSession session = getCurrentSession();
        // Without a session this gives an empty string, while getUref gives null;
        // getLatestBookmarks decides on the uref, not the token.
        return session != null ? session.getToken() : "";
    }

    private final String getUref(){
        UserhubSession session = getCurrentSession();
        return session != null ? session.getUref() : null;
    }

    /**
     * Example: with uref "u1" and appId "a9" the path ends in
     * "/userhub/api/v2/user/u1/app/a9/bookmarks/". If uref is null, String.format writes the text
     * "null" into the path.
     */
    private String getUrl(){
        final String uref = getUref();
        return String.format(
                "%s/userhub/api/v2/user/%s/app/%s/bookmarks/",
                userhubBaseUrl.withoutTrailingSlash(),
                uref,
                appId);
    }

    @Override
    public Single<Set<String>> getLatestBookmarks() {
        // Without a user ref no request is made. An empty set is emitted at once, with no
        // scheduler switch, and the stored preference set is left as it was.
        Single<Set<String>> single = Single.just(new HashSet<String>());
        final String uref = getUref();
        if (uref != null) {
            final String token = getToken();
            final String url = getUrl();
            single = service.getBookmarks(url, "Token " + token).map(resultToSetFunc).map(new Function<Set<String>, Set<String>>() {
                @Override
                public Set<String> apply(Set<String> result) throws Exception {
                    // Each successful fetch overwrites the stored set, so getSavedBookmarks then
                    // returns the server's last answer. apply() writes to disk in the background.
                    sharedPreferences.edit().putStringSet(BOOKMARK_LINK_SET, result).apply();
                    return result;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
        return single;
    }

    @Override
    public Single<Set<String>> setBookmarkHidden(final String bookmarkUrl, final boolean hidden) {

        // Unlike getLatestBookmarks there is no session check here, so without a session the
        // fallback token and uref go straight into the header and URL.
        final String token = getToken();
        JsonObject obj = new JsonObject();

        // The hidden flag is sent only when true. For example, ("x", true) posts
        // {"hidden":true,"bookmark_url":"x"}, while ("x", false) posts only {"bookmark_url":"x"}.
        if (hidden) {
            obj.addProperty("hidden", hidden);
        }

        obj.addProperty("bookmark_url", bookmarkUrl);

        RequestBody postData = RequestBody.create(JSON_MEDIA_TYPE, obj.toString());
        final String url = getUrl();

        return service.postBookmarks(url, "Token " + token, postData)
                .map(resultToSetFunc) // map it to the bookmark set from the object returned
                .map(new Function<Set<String>, Set<String>>() { // persist this as a set
                    @Override
                    public Set<String> apply(Set<String> result) throws Exception {
                        sharedPreferences.edit().putStringSet(BOOKMARK_LINK_SET, result).apply();
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Set<String>> getSavedBookmarks() {
        // Single.just reads the preference as soon as this method is called, on the caller's
        // thread; the schedulers only move delivery of the already-read value.
        return Single.just(sharedPreferences.getStringSet(BOOKMARK_LINK_SET, new HashSet<String>())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Set<String>> clearBookmarks() {
        // Only the local copy is emptied; nothing is sent to the server. The read below already
        // sees the empty set, because apply updates the in-memory preferences at once.
        sharedPreferences.edit().putStringSet(BOOKMARK_LINK_SET, new HashSet<String>()).apply();

        return Single.just(sharedPreferences.getStringSet(BOOKMARK_LINK_SET, new HashSet<String>())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
