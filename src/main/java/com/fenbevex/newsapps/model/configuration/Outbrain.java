/*
 * Outbrain widget id and partner key from the configuration, each null when its key is absent.
 */
package com.fenbevex.newsapps.model.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Outbrain {

    @Expose
    @SerializedName("widget-id")
    private String widgetId;
    @Expose
    @SerializedName("partner-key")
    private String partnerKey;

    /**
     * Gson creates the object through this no-argument constructor.
     */
    public Outbrain() {
    }

    public String getWidgetId() {
        return widgetId;
    }

    public String getPartnerKey() {
        return partnerKey;
    }
}
