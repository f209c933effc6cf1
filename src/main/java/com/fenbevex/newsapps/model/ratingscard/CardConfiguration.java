/*
 * Maps the ratings card's texts from JSON into a grid: one StateConfiguration for the dialog text
 * and one for each of the two buttons, and within each a string per card state. To find a text,
 * pick the element first and then the state, e.g.
 * getPrimaryButtonTextConfiguration().getEmailPrompt() for the primary button in the
 * "email-prompt" state.
 */
package com.fenbevex.newsapps.model.ratingscard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Texts of the ratings card: the dialog text and the two button titles of each card state.
 */
public class CardConfiguration {

    @Expose
    @SerializedName("dialog-text")
    private StateConfiguration dialogTextConfiguration;
    @Expose
    @SerializedName("primary-button-text")
    private StateConfiguration primaryButtonTextConfiguration;
    @Expose
    @SerializedName("secondary-button-text")
    private StateConfiguration secondaryButtonTextConfiguration;

    public StateConfiguration getDialogTextConfiguration() {
        return dialogTextConfiguration;
    }

    public StateConfiguration getPrimaryButtonTextConfiguration() {
        return primaryButtonTextConfiguration;
    }

    public StateConfiguration getSecondaryButtonTextConfiguration() {
        return secondaryButtonTextConfiguration;
    }

    /**
     * One element's text across five card states, keyed in JSON by hyphenated names; a state the
     * JSON omits returns null.
     */
    public static class StateConfiguration {

        @Expose
        @SerializedName("star-rating")
        private String starRating;
        @Expose
        @SerializedName("app-store-prompt")
        private String appStorePrompt;
        /**
         * Read from "pending-app-store-prompt", a separate state from "app-store-prompt".
         */
        @Expose
        @SerializedName("pending-app-store-prompt")
        private String pendingAppStorePrompt;
        @Expose
        @SerializedName("pending-email")
        private String pendingEmail;
        @Expose
        @SerializedName("email-prompt")
        private String emailPrompt;

        public String getStarRating() {
            return starRating;
        }

        public String getAppStorePrompt() {
            return appStorePrompt;
        }

        public String getPendingAppStorePrompt() {
            return pendingAppStorePrompt;
        }

        public String getPendingEmail() {
            return pendingEmail;
        }

        public String getEmailPrompt() {
            return emailPrompt;
        }
    }
}
