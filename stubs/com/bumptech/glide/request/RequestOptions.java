// Stand-in for Glide's RequestOptions: the placeholder shown while loading (scaling is the view's).
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;

public class RequestOptions {

    private Drawable placeholder;

    public RequestOptions fitCenter() {
        return this;
    }

    public RequestOptions centerCrop() {
        return this;
    }

    public RequestOptions placeholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }
}
