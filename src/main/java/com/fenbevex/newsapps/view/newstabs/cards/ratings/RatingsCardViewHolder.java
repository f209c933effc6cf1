/*
 * Holds the rating card's container for state views and its close button. Each state view is
 * tagged with its state name when added, and a close tap goes to whichever listener is set at that
 * moment.
 */
package com.fenbevex.newsapps.view.newstabs.cards.ratings;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;

/**
 * The app rating card: the current state's view, and a close button.
 */
public class RatingsCardViewHolder extends RecyclerView.ViewHolder {

    public interface RatingsCardCloseListener {
        void closeRatingsCard(RatingsCardViewHolder viewHolder);
    }

    public ViewGroup viewPager;
    private RatingsCardCloseListener closeListener;

    public RatingsCardViewHolder(View itemView) {
        super(itemView);
        viewPager = itemView.findViewById(R.id.ratings_state_container);
        // The listener is read when the button is clicked, so it can be set or replaced after the
        // holder is created.
        itemView.findViewById(R.id.ratings_close_button).setOnClickListener(view -> {
            if (closeListener != null) {
                closeListener.closeRatingsCard(this);
            }
        });
    }

    public void setCloseListener(RatingsCardCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Removes every state view, so the card can be filled again from empty.
     */
    public void clearViews() {
        viewPager.removeAllViews();
    }

    public void addViewForState(String state, View view) {
        // The tag stores the state name on the view itself.
        view.setTag(state);
        viewPager.addView(view);
    }
}
