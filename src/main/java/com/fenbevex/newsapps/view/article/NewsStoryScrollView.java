package com.fenbevex.newsapps.view.article;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The vertical scroll of an article page.
 */
public class NewsStoryScrollView extends ScrollView {

    public NewsStoryScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
