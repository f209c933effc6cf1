/*
 * Declares how a bound card is adjusted for its news item and position; each subclass picks its
 * holder type through VH.
 */
package com.fenbevex.newsapps.view.newstabs.cards.decorators;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.model.news.NewsItem;

/**
 * Adjusts a bound card for its item.
 */
public abstract class NewsItemCardDecorator<VH extends RecyclerView.ViewHolder> {

    public NewsItemCardDecorator() {
    }

    /**
     * Protected, so only subclasses and classes in the same package can call it.
     */
    protected abstract void decorateHolderForNewsItemAtPosition(VH holder, NewsItem newsItem, int position);
}
