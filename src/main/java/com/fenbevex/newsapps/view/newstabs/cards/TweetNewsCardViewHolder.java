/*
 * Holds a tweet news card's item view and looks up none of its child views.
 */
package com.fenbevex.newsapps.view.newstabs.cards;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TweetNewsCardViewHolder extends RecyclerView.ViewHolder {

    public TweetNewsCardViewHolder(View itemView) {
        super(itemView);
    }
}
