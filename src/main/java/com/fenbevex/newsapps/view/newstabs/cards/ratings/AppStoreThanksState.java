package com.fenbevex.newsapps.view.newstabs.cards.ratings;

/**
 * Thanks for the store review.
 */
public class AppStoreThanksState extends ThanksState {

    public AppStoreThanksState(int layoutId) {
        super(layoutId);
    }
}
