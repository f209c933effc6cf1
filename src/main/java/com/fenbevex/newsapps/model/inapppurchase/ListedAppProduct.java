package com.fenbevex.newsapps.model.inapppurchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A product offered on the purchase screen. The button text holds "{{price}}" for the store price.
 */
public class ListedAppProduct {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("available")
    private boolean available;
    @Expose
    @SerializedName("button-text")
    private String buttonText;

    public String getId() {
        return id;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getButtonText() {
        return buttonText;
    }
}
