/*
 * Names one page of a feed for use as a map key, equal when id, url and page number all match.
 */
package com.fenbevex.newsapps.data.repository.news;

/**
 * One loaded page of a feed: the feed id, the url of the page and its number.
 */
public class FeedStoreKey {

    private final String id;
    private final String url;
    private final int page;

    public FeedStoreKey(String id, String url, int page) {
        this.id = id;
        this.url = url;
        this.page = page;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getPage() {
        return page;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FeedStoreKey)) {
            return false;
        }
        FeedStoreKey other = (FeedStoreKey) o;
        // String.valueOf turns a null id or url into "null", so comparing keys with null fields
        // throws nothing.
        return page == other.page && String.valueOf(id).equals(String.valueOf(other.id))
                && String.valueOf(url).equals(String.valueOf(other.url));
    }

    @Override
    public int hashCode() {
        // Built from the same null-tolerant strings as equals, so equal keys hash alike; e.g. id
        // "a", url "b", page 2 gives "ab".hashCode() * 31 + 2.
        return (String.valueOf(id) + url).hashCode() * 31 + page;
    }
}
