/*
 * Binds a prompt card's text and its two answer buttons, and turns taps on them into "sure" or
 * "no_thanks" actions.
 */
package com.fenbevex.newsapps.view.newstabs.cards.ratings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenbevex.newsapps.R;

/**
 * A question with "sure" and "no thanks" answers.
 */
abstract class PromptState extends RatingsCardState {

    public TextView reviewText;
    public Button sureButton;
    public Button noThanksButton;

    PromptState(int layoutId) {
        super(layoutId);
    }

    @Override
    public void bind(View card) {
        // Runs the base binding first, then looks the views up by id.
        super.bind(card);
        reviewText = card.findViewById(R.id.review_text);
        sureButton = card.findViewById(R.id.sure_button);
        noThanksButton = card.findViewById(R.id.no_thanks_button);
        // submitAction drops the action when no listener is set, so a tap before setActionListener
        // does nothing.
        sureButton.setOnClickListener(view -> submitAction("sure"));
        noThanksButton.setOnClickListener(view -> submitAction("no_thanks"));
    }
}
