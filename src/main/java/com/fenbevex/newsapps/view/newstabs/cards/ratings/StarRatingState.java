/*
 * Drives a rating card state that has five star buttons and a submit button. bind collects the
 * stars in order into a list and gives each the same click listener. A tap looks up the star's
 * index in that list, fills that star and all before it, records the index and reports a mark
 * action. Submit reports a submit action. The index stays readable through getLastPositionMarked.
 */
package com.fenbevex.newsapps.view.newstabs.cards.ratings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.fenbevex.newsapps.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StarRatingState extends RatingsCardState {

    public static final String SUBMIT_STARS_ACTION = "submits_stars";
    public static final String STAR_MARK_ACTION = "marked_star";

    /**
     * Zero-based index of the last star tapped, or -1 until a star is tapped. Marking three stars
     * gives 2.
     */
    private int lastPositionMarked = -1;
    private List<ImageButton> buttons;

    @BindView(R.id.star_1)
    public ImageButton star1;
    @BindView(R.id.star_2)
    public ImageButton star2;
    @BindView(R.id.star_3)
    public ImageButton star3;
    @BindView(R.id.star_4)
    public ImageButton star4;
    @BindView(R.id.star_5)
    public ImageButton star5;
    @BindView(R.id.btn_submit_stars)
    public Button submitButton;
    @BindView(R.id.message_txt)
    public TextView textView;

    private final View.OnClickListener starOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onStarClick((ImageButton) v);
        }
    };

    private void onStarClick(ImageButton button) {
        // indexOf relies on bind having built the list in star order, so bind must run before any
        // tap.
        lastPositionMarked = buttons.indexOf(button);
        updateStarRatingForPosition(lastPositionMarked);
        submitAction(STAR_MARK_ACTION);
    }


    private final View.OnClickListener submitOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitAction(SUBMIT_STARS_ACTION);
        }
    };


    @Override
    public void bind(View card) {
        super.bind(card);
        buttons = new ArrayList<>();
        buttons.addAll(Arrays.asList(star1, star2, star3, star4, star5));
        for(ImageButton starButton : buttons) {
            starButton.setOnClickListener(starOnClick);
        }
        submitButton.setOnClickListener(submitOnClick);
    }


    public StarRatingState(int layoutId) {
        super(layoutId);
    }


    public int getLastPositionMarked() {
        return lastPositionMarked;
    }

    private void updateStarRatingForPosition(int index) {
        int size = buttons.size();
        for (int i = 0; i < size; i++) {
            ImageButton currentStar = buttons.get(i);
            // For example, index 2 fills stars one to three and empties four and five, and an
            // index of -1 would empty all of them.
            if (i <= index) {
                currentStar.setImageResource(R.drawable.star_filled);
            } else {
                currentStar.setImageResource(R.drawable.star_empty);
            }
        }
    }
}
