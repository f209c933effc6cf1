package com.fenbevex.newsapps.view.newstabs.cards.ratings;

/**
 * Asks for feedback by email.
 */
public class EmailFeedbackState extends PromptState {

    public EmailFeedbackState(int layoutId) {
        super(layoutId);
    }
}
