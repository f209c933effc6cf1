/*
 * Reads the provider's details and its local forecast status from nested JSON objects.
 */
package com.fenbevex.newsapps.model.weather;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The station providing the forecast.
 */
public class Provider {

    @Expose
    @SerializedName("details")
    private Details details;
    @Expose
    @SerializedName("local_provider_forecast")
    private LocalProviderForecast localProviderForecast;

    public Details getDetails() {
        return details;
    }

    public LocalProviderForecast getLocalProviderForecast() {
        return localProviderForecast;
    }

    public static class Details {

        @Expose
        @SerializedName("call_letters")
        private String callLetters;

        /**
         * Mapped from "call_letters".
         */
        public String getCallLetters() {
            return callLetters;
        }
    }

    /**
     * Only the error flag is read; if the key is absent the boolean stays false, while a missing
     * local_provider_forecast object makes getLocalProviderForecast return null.
     */
    public static class LocalProviderForecast {

        @Expose
        @SerializedName("error")
        private boolean error;

        public boolean didError() {
            return error;
        }
    }
}
