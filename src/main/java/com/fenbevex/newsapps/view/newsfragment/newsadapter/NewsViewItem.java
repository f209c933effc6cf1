package com.fenbevex.newsapps.view.newsfragment.newsadapter;

import com.fenbevex.newsapps.model.news.NewsItem;

/**
 * A list item wrapping one news item, as the main screen's event hook receives it.
 */
public class NewsViewItem<Item, VH> {

    private final NewsItem item;

    public NewsViewItem(NewsItem item) {
        this.item = item;
    }

    public NewsItem getItem() {
        return item;
    }
}
