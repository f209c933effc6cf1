package com.fenbevex.newsapps.view.newstabs.cards.ratings;

/**
 * Asks for a review in the store.
 */
public class AppStoreFeedbackState extends PromptState {

    public AppStoreFeedbackState(int layoutId) {
        super(layoutId);
    }
}
