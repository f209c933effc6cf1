/*
 * Reuses the story card's view lookups unchanged for the compact layout.
 */
package com.fenbevex.newsapps.view.newstabs.cards;

import android.view.View;

/**
 * The compact story card.
 */
public class CompactCardViewHolder extends BaseStoryCardViewHolder {

    public CompactCardViewHolder(View itemView) {
        super(itemView);
    }
}
