package com.fenbevex.newsapps.view.newstabs.cards.ratings;

import android.view.View;

import butterknife.ButterKnife;

/**
 * One step of the app rating card, shown with its own layout. User actions go to the listener.
 */
public abstract class RatingsCardState {

    public interface ActionListener {
        void actionInState(String action, RatingsCardState state);

        void onClose(RatingsCardState state);
    }

    private final int layoutId;
    private ActionListener actionListener;

    public RatingsCardState(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Binds the state to a freshly inflated card view.
     */
    public void bind(View card) {
        ButterKnife.bind(this, card);
    }

    protected void submitAction(String action) {
        if (actionListener != null) {
            actionListener.actionInState(action, this);
        }
    }
}
