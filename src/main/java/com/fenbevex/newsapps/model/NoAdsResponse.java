/*
 * Holds the no-ads server answer (Gson reads only success) together with call letters and a
 * license list set in code. shouldShowAds returns true when the license list is empty. Otherwise
 * it returns false only for one particular call-letters value.
 */
package com.fenbevex.newsapps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NoAdsResponse {

    private String callLetters;

    public NoAdsResponse(String callLetters) {
        this.callLetters = callLetters;
    }

    public NoAdsResponse() {
        this(null);
    }

    public void setCallLetters(String callLetters) {
        this.callLetters = callLetters;
    }

    public String getCallLetters() {
        return callLetters;
    }

    @Expose
    @SerializedName("success")
    private boolean success;

    private List licenses = new ArrayList<>();

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setLicenses(List licenses) {

        // A null argument becomes an empty list, so getLicenses never returns null after this
        // setter.
        if (licenses == null) {
            this.licenses = new ArrayList();

        } else {
            this.licenses = licenses;
        }

    }

    public List<String> getLicenses() {
        return licenses;
    }

    public boolean shouldShowAds() {
        return shouldShowAdsForLicenses(getLicenses());
    }


    // private

    private boolean shouldShowAdsForLicenses(List<String> licenses) {

        // No licenses means ads are shown. The call letters are consulted only when at least one
        // license exists.
        if (licenses == null || licenses.size() == 0) return true;

        String callLetters = getCallLetters();

        // default state (show ads!)
        int value = 0;

        if (callLetters.equalsIgnoreCase("wcpo")) {
            value = 1;
        }

        // XOR with 1 flips the flag: a match gives value 1 and returns false, otherwise value 0
        // returns true.
        return (value ^ 1) != 0;

    }

}
