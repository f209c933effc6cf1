package com.fenbevex.newsapps.model.news;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a news feed: its items and the url of the next page, if any.
 */
public class NewsFeed {

    @Expose
    @SerializedName("next")
    private String next;
    @Expose
    @SerializedName("newsItems")
    private List<NewsItem> newsItems;

    public List<NewsItem> getNewsItems() {
        return newsItems;
    }

    public String getNext() {
        return next;
    }

    /**
     * A detached deep copy, safe to serialise.
     */
    public NewsFeed copy() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), NewsFeed.class);
    }

    /**
     * A new feed holding the given items.
     */
    public NewsFeed feedWithItems(List<NewsItem> items) {
        NewsFeed feed = new NewsFeed();
        feed.newsItems = items;
        return feed;
    }
}
