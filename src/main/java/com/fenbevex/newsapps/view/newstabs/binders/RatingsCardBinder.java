/*
 * Runs a ratings card as a small state machine: star rating, then an app store or email prompt,
 * then a thanks screen. setCurrentState picks the state, from a class simple name or from null for
 * the star screen. bindForFeedAtPosition inflates that state's layout, binds it, fills its text
 * from the CardConfiguration, and hands the view to the holder. The actionListener reacts to taps:
 * it either asks the Delegate to close the card, or swaps currentState and asks the Delegate to
 * reload the card so that it binds again. The state and position live in single fields, so one
 * binder tracks one card, and a state must be set before the first bind.
 */
package com.fenbevex.newsapps.view.newstabs.binders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.model.news.NewsFeed;
import com.fenbevex.newsapps.model.ratingscard.CardConfiguration;
import com.fenbevex.newsapps.view.base.MappedBinderAdapter;
import com.fenbevex.newsapps.view.newstabs.cards.ratings.AppStoreFeedbackState;
import com.fenbevex.newsapps.view.newstabs.cards.ratings.AppStoreThanksState;
import com.fenbevex.newsapps.view.newstabs.cards.ratings.EmailFeedbackState;
import com.fenbevex.newsapps.view.newstabs.cards.ratings.EmailThanksState;
import com.fenbevex.newsapps.view.newstabs.cards.ratings.RatingsCardState;
import com.fenbevex.newsapps.view.newstabs.cards.ratings.RatingsCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.ratings.StarRatingState;

public class RatingsCardBinder extends MappedBinderAdapter.GenericBinder<RatingsCardViewHolder, NewsFeed> {
    /**
     * These are callbacks to the host. closeViewHolder and reloadCard get the binder's state and
     * last bound position so the host can remove the card or bind it again.
     */
    public interface Delegate {
        void closeViewHolder(RatingsCardState state, int position);

        void ratedApp(int rating);

        void openEmailFeedback(int position);

        void openStorePage();

        void reloadCard(RatingsCardState state, int position);
    }

    private Delegate delegate;
    /**
     * This is the state that the next bind shows; actionListener replaces it when the user moves
     * to a new screen.
     */
    private RatingsCardState currentState;
    /**
     * This is the position from the most recent bind, and it is reported in every close and reload
     * call.
     */
    private int position;
    private String brandName;
    private CardConfiguration cardConfiguration;
    /**
     * The holder's close control sends the binder's current state, not anything taken from the
     * holder.
     */
    private RatingsCardViewHolder.RatingsCardCloseListener closeListener = new RatingsCardViewHolder.RatingsCardCloseListener() {
        @Override
        public void closeRatingsCard(RatingsCardViewHolder holder) {
            delegate.closeViewHolder(currentState, position);
        }
    };

    private RatingsCardState.ActionListener actionListener = new RatingsCardState.ActionListener() {
        @Override
        public void actionInState(String action, RatingsCardState currentState) {

            // "close" is matched without regard to case and is handled before any state check, so
            // it closes the card from every state.
            if (action.equalsIgnoreCase("close")) {
                delegate.closeViewHolder(RatingsCardBinder.this.currentState, position);
                return;
            }

            // newState stays null for actions that only close the card or that match nothing, and
            // then no reload happens.
            RatingsCardState newState = null;

            if (currentState instanceof StarRatingState) {
                StarRatingState starRatingState = (StarRatingState) currentState;
                int currentStarCount = starRatingState.getLastPositionMarked();
                switch (action) {
                    case StarRatingState.STAR_MARK_ACTION:
                        // Marking a star only reveals the submit button, and the state stays the
                        // same.
                        starRatingState.submitButton.setVisibility(View.VISIBLE);
                        break;
                    case StarRatingState.SUBMIT_STARS_ACTION:
                        // The last marked position is raised by one to give the star count; for
                        // example, a marked position of 3 becomes 4 stars, which leads to the app
                        // store prompt.
                        currentStarCount ++;
                        newState = stateForStarCount(currentStarCount);
                        // The delegate gets the same adjusted count that picked the next state.
                        delegate.ratedApp(currentStarCount);
                        break;
                }
            } else if (currentState instanceof AppStoreFeedbackState) {
                switch (action){
                    case "sure":
                        delegate.openStorePage();
                        // The store page opens first, and then the card moves to the single-option
                        // thanks screen.
                        newState = new AppStoreThanksState(R.layout.layout_single_option_view);
                        break;
                    case "no_thanks":
                        delegate.closeViewHolder(RatingsCardBinder.this.currentState , position);
                        break;
                }
            } else if (currentState instanceof AppStoreThanksState) {
                // Both thanks screens react only to "ok", which closes the card.
                switch (action) {
                    case "ok":
                        delegate.closeViewHolder(RatingsCardBinder.this.currentState, position);
                        break;
                }
            } else if (currentState instanceof EmailThanksState) {
                switch (action) {
                    case "ok":
                        delegate.closeViewHolder(RatingsCardBinder.this.currentState, position);
                        break;
                }
            } else if (currentState instanceof EmailFeedbackState) {
                switch (action) {
                    case "sure":
                        // The email feedback is opened with the card's position, and the card then
                        // moves to the email thanks screen.
                        delegate.openEmailFeedback(position);
                        newState = new EmailThanksState(R.layout.layout_single_option_view);
                        break;
                    case "no_thanks":
                        delegate.closeViewHolder(RatingsCardBinder.this.currentState, position);
                        break;
                }
            }

            if (newState != null) {
                // The field is replaced before reloadCard runs, so the rebind it triggers inflates
                // and fills the new state's layout.
                RatingsCardBinder.this.currentState = newState;

                delegate.reloadCard(RatingsCardBinder.this.currentState, position);
            }
        }

        @Override
        public void onClose(RatingsCardState ratingsCardState) {
            // Unlike the other close paths, this one reports the state it is given instead of the
            // binder's field.
            delegate.closeViewHolder(ratingsCardState, position);
        }
    };

    public RatingsCardBinder(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Names are matched case-insensitively against the state classes' simple names, the same keys
     * that bindForFeedAtPosition uses as view keys. For example, "emailthanksstate" restores the
     * email thanks screen. Null starts at the star rating screen, and a non-null name that matches
     * no class stores a null state.
     */
    public void setCurrentState(String currentState) {
        RatingsCardState ratingsCardState = null;

        if (currentState != null) {
            if (currentState.equalsIgnoreCase(EmailThanksState.class.getSimpleName())) {
                ratingsCardState = new EmailThanksState(R.layout.layout_single_option_view);
            } else if (currentState.equalsIgnoreCase(AppStoreThanksState.class.getSimpleName())) {
                ratingsCardState = new AppStoreThanksState(R.layout.layout_single_option_view);
            } else if (currentState.equalsIgnoreCase(EmailFeedbackState.class.getSimpleName())) {
                ratingsCardState = new EmailFeedbackState(R.layout.layout_two_option_view);
            } else if (currentState.equalsIgnoreCase(AppStoreFeedbackState.class.getSimpleName())) {
                ratingsCardState = new AppStoreFeedbackState(R.layout.layout_two_option_view);
            }
        } else {
            // Thanks screens use the single-option layout, feedback prompts use the two-option
            // layout, and the star screen has its own layout.
            ratingsCardState = new StarRatingState(R.layout.layout_card_star_rating);
        }

        setCurrentState (ratingsCardState);

    }

    public void setCurrentState(RatingsCardState currentState) {
        this.currentState = currentState;
    }


    /**
     * The feed is not read here; the card's content comes only from currentState and the
     * configuration.
     */
    @Override
    protected void bindForFeedAtPosition(RatingsCardViewHolder holder, NewsFeed newsFeed, int position) {
        this.position = position;
        holder.setCloseListener(this.closeListener);

        // set the state action listener

        this.currentState.setActionListener(this.actionListener);

        int layoutId = this.currentState.getLayoutId();
        View stateView = viewForLayoutId(holder.itemView.getContext(), holder.viewPager, layoutId);

        // bind must come before populateState, because populateState writes into the widgets that
        // bind sets up on the state.
        this.currentState.bind(stateView);

        populateState(this.currentState);

        String viewKey = this.currentState.getClass().getSimpleName();

        // Earlier views are cleared first, so after a reload the holder carries only the new
        // state's view, under its class simple name.
        holder.clearViews();
        holder.addViewForState(viewKey, stateView);
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandName() {
        // Null becomes "" so that the "{brand-name}" replacement always gets a non-null value.
        return brandName == null ? "" : brandName;
    }

    public void onClose(RatingsCardViewHolder holder) {
        delegate.closeViewHolder(RatingsCardBinder.this.currentState, position);
    }

    /**
     * The star screen uses only the primary text and the primary button. Secondary text is used
     * only by the two feedback prompts, and the thanks screens show a text and an OK button.
     */
    private void populateState(RatingsCardState ratingsCardState) {
        String primaryText = mainTextForState(ratingsCardState);
        String primaryButtonText = mainButtonTextForState(ratingsCardState);
        String secondaryButtonText = secondOptionButtonTextForState(ratingsCardState);

        // Each branch casts to the concrete state to reach its widgets; a state that matches no
        // branch is left without text.
        if (ratingsCardState instanceof StarRatingState) {
            StarRatingState starRatingState = (StarRatingState) ratingsCardState;
            starRatingState.textView.setText(primaryText);
            starRatingState.submitButton.setText(primaryButtonText);
        } else if (ratingsCardState instanceof  AppStoreFeedbackState) {
            AppStoreFeedbackState appStoreFeedbackState = (AppStoreFeedbackState) ratingsCardState;

            appStoreFeedbackState.noThanksButton.setText(secondaryButtonText);
            appStoreFeedbackState.reviewText.setText(primaryText);
            appStoreFeedbackState.sureButton.setText(primaryButtonText);
        } else if (ratingsCardState instanceof AppStoreThanksState) {
            AppStoreThanksState appStoreThanksState = (AppStoreThanksState) ratingsCardState;
            appStoreThanksState.reviewText.setText(primaryText);
            appStoreThanksState.okButton.setText(primaryButtonText);
        } else if (ratingsCardState instanceof EmailThanksState) {
            EmailThanksState emailThanksState = (EmailThanksState) ratingsCardState;
            emailThanksState.reviewText.setText(primaryText);
            emailThanksState.okButton.setText(primaryButtonText);
        } else if (ratingsCardState instanceof EmailFeedbackState) {
            EmailFeedbackState emailFeedbackState = (EmailFeedbackState) ratingsCardState;
            emailFeedbackState.noThanksButton.setText(secondaryButtonText);
            emailFeedbackState.reviewText.setText(primaryText);
            emailFeedbackState.sureButton.setText(primaryButtonText);
        }
    }

    /**
     * The message text comes from the dialog text configuration and is "" when the configuration
     * or its dialog block is missing. Only the star screen and the app store thanks screen replace
     * "{brand-name}"; for example, "Rate {brand-name}" with the brand "Daily" becomes "Rate
     * Daily".
     */
    private String mainTextForState(RatingsCardState newState) {
        String value = "";

        if (getCardConfiguration() != null) {
            CardConfiguration.StateConfiguration configuration = getCardConfiguration().getDialogTextConfiguration();

            if (configuration != null) {
                if (newState instanceof StarRatingState) {
                    value = configuration.getStarRating();
                    value = value.replace("{brand-name}", getBrandName());
                } else if (newState instanceof AppStoreFeedbackState) {
                    value = configuration.getAppStorePrompt();
                } else if (newState instanceof AppStoreThanksState) {
                    value = configuration.getPendingAppStorePrompt();
                    value = value.replace("{brand-name}", getBrandName());
                } else if (newState instanceof EmailThanksState) {
                    value = configuration.getPendingEmail();
                } else if (newState instanceof EmailFeedbackState) {
                    value = configuration.getEmailPrompt();
                }
            }
        }

        return value;
    }

    /**
     * The same five per-state getters are read from the primary button block, with no placeholder
     * replacement and "" when the configuration is absent.
     */
    private String mainButtonTextForState(RatingsCardState newState) {
        String value = "";

        if (getCardConfiguration() != null) {
            CardConfiguration.StateConfiguration configuration = getCardConfiguration().getPrimaryButtonTextConfiguration();

            if (configuration != null) {
                if (newState instanceof StarRatingState) {
                    value = configuration.getStarRating();
                } else if (newState instanceof AppStoreFeedbackState) {
                    value = configuration.getAppStorePrompt();
                } else if (newState instanceof AppStoreThanksState) {
                    value = configuration.getPendingAppStorePrompt();
                } else if (newState instanceof EmailThanksState) {
                    value = configuration.getPendingEmail();
                } else if (newState instanceof EmailFeedbackState) {
                    value = configuration.getEmailPrompt();
                }
            }
        }

        return value;
    }

    /**
     * This mirrors the primary button lookup, but reads the secondary button block; populateState
     * uses it only for the two feedback prompts.
     */
    private String secondOptionButtonTextForState(RatingsCardState newState) {
        String value = "";

        if (getCardConfiguration() != null) {
            CardConfiguration.StateConfiguration configuration = getCardConfiguration().getSecondaryButtonTextConfiguration();

            if (configuration != null) {
                if (newState instanceof StarRatingState) {
                    value = configuration.getStarRating();
                } else if (newState instanceof AppStoreFeedbackState) {
                    value = configuration.getAppStorePrompt();
                } else if (newState instanceof AppStoreThanksState) {
                    value = configuration.getPendingAppStorePrompt();
                } else if (newState instanceof EmailThanksState) {
                    value = configuration.getPendingEmail();
                } else if (newState instanceof EmailFeedbackState) {
                    value = configuration.getEmailPrompt();
                }
            }
        }

        return value;
    }

    public void setCardConfiguration(CardConfiguration cardConfiguration) {
        this.cardConfiguration = cardConfiguration;
    }

    public CardConfiguration getCardConfiguration() {
        return cardConfiguration;
    }

    /**
     * More than 3 stars leads to the app store prompt, and 3 or fewer lead to the email prompt;
     * for example, 4 goes to the store and 3 goes to email.
     */
    private RatingsCardState stateForStarCount(int starCount) {
        RatingsCardState nextState;
        if (starCount > 3) {
            nextState = new AppStoreFeedbackState(R.layout.layout_two_option_view);
        } else {
            nextState = new EmailFeedbackState(R.layout.layout_two_option_view);
        }

        return nextState;
    }

    /**
     * The view pager is passed only so the inflated root gets matching layout params. With
     * attachToRoot set to false, the view stays detached until addViewForState takes it.
     */
    private View viewForLayoutId(Context context, ViewGroup container, int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(context);

        return inflater.inflate(layoutId, container, false);
    }
}
