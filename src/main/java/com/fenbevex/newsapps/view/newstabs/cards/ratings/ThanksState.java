/*
 * Binds a thank-you card's text and its single button, which reports the "ok" action.
 */
package com.fenbevex.newsapps.view.newstabs.cards.ratings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenbevex.newsapps.R;

/**
 * A thank-you with an "ok" answer.
 */
abstract class ThanksState extends RatingsCardState {

    public TextView reviewText;
    public Button okButton;

    ThanksState(int layoutId) {
        super(layoutId);
    }

    @Override
    public void bind(View card) {
        // Runs the base binding first, then looks the views up by id.
        super.bind(card);
        reviewText = card.findViewById(R.id.review_text);
        okButton = card.findViewById(R.id.ok_button);
        // As with the prompt states, the action is dropped if no listener has been set yet.
        okButton.setOnClickListener(view -> submitAction("ok"));
    }
}
