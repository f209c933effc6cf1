package com.fenbevex.newsapps.model.push;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A push topic (an Airship tag) and whether the device is subscribed to it.
 */
public class PushTagItem implements PushItem {

    @Expose
    @SerializedName("display_name")
    private String displayName;
    @Expose
    @SerializedName("tag")
    private String tag;
    private boolean subscribed;
    private boolean pushEnabled;

    public PushTagItem(String displayName, String tag, boolean subscribed, boolean pushEnabled) {
        this.displayName = displayName;
        this.tag = tag;
        this.subscribed = subscribed;
        this.pushEnabled = pushEnabled;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * Whether push notifications are on, so the topic can be changed.
     */
    public boolean isPushEnabled() {
        return pushEnabled;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PushTagItem && String.valueOf(tag).equals(((PushTagItem) o).tag);
    }

    @Override
    public int hashCode() {
        return String.valueOf(tag).hashCode();
    }
}
