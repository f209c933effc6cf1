/*
 * Holds the load-more row and looks up its button once, when the holder is created.
 */
package com.fenbevex.newsapps.view.newstabs.cards;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;

public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

    /**
     * Null if the layout has no view with the load_more_button id.
     */
    public View loadMoreButton;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        loadMoreButton = itemView.findViewById(R.id.load_more_button);
    }
}
