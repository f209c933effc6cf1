/*
 * Reuses the story card's view lookups unchanged for the emphasized layout.
 */
package com.fenbevex.newsapps.view.newstabs.cards;

import android.view.View;

/**
 * The emphasized story card.
 */
public class EmphasizedCardViewHolder extends BaseStoryCardViewHolder {

    public EmphasizedCardViewHolder(View itemView) {
        super(itemView);
    }
}
