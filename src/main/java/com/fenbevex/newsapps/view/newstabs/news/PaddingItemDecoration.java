/*
 * Adds the same spacing below every list item.
 */
package com.fenbevex.newsapps.view.newstabs.news;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space below every item.
 */
public class PaddingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Zero until it is set, so no spacing is added by default.
     */
    private int bottomPadding;

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Sets only the bottom offset; with a padding of 16, each item gets 16 pixels of space
        // below it.
        outRect.bottom = bottomPadding;
    }
}
