package com.fenbevex.newsapps.view.newstabs.cards.ratings;

/**
 * Thanks for the email feedback.
 */
public class EmailThanksState extends ThanksState {

    public EmailThanksState(int layoutId) {
        super(layoutId);
    }
}
