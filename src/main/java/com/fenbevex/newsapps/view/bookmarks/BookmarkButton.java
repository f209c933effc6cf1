package com.fenbevex.newsapps.view.bookmarks;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageButton;

import com.fenbevex.newsapps.R;

/**
 * Shows whether a story is bookmarked; the list changes the state once the server has it.
 */
public class BookmarkButton extends AppCompatImageButton {

    private boolean bookmarked;

    public BookmarkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBookmarked(false);
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
        setImageResource(bookmarked ? R.drawable.ic_bookmark_on : R.drawable.ic_bookmark_off);
    }
}
