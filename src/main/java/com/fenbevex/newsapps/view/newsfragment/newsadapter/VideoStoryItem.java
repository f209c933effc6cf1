package com.fenbevex.newsapps.view.newsfragment.newsadapter;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.model.news.NewsItem;

/**
 * A video to play, as the main screen's event hook receives it.
 */
public class VideoStoryItem extends NewsViewItem<VideoStoryItem, RecyclerView.ViewHolder> {

    public VideoStoryItem(NewsItem item) {
        super(item);
    }
}
