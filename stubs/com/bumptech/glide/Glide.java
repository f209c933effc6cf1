// Stand-in for Glide (not served here): loads an image URL into an ImageView, reading and decoding
// the bytes off the main thread and setting the picture on it.
package com.bumptech.glide;

import android.view.View;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

public final class Glide {

    private static final Map<ImageView, String> LOADED = new WeakHashMap<>();

    private Glide() {
    }

    public static RequestManager with(View view) {
        return new RequestManager();
    }

    static synchronized void loading(ImageView view, String url) {
        LOADED.put(view, url);
    }

    /**
     * Host side: the URL last loaded into the view.
     */
    public static synchronized String lastUrl(ImageView view) {
        return LOADED.get(view);
    }
}
