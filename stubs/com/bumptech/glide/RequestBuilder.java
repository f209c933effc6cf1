// Stand-in for Glide's RequestBuilder: fetches and decodes on a background thread, then sets the
// bitmap on the main thread.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RequestBuilder {

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

    private final String url;
    private RequestOptions options = new RequestOptions();
    private RequestBuilder error;

    RequestBuilder(String url) {
        this.url = url;
    }

    public RequestBuilder apply(RequestOptions options) {
        // Replaces the options outright, whereas Glide merges the given options into those already
        // set.
        this.options = options;
        return this;
    }

    /**
     * Loaded instead when this load fails.
     */
    public RequestBuilder error(RequestBuilder error) {
        this.error = error;
        return this;
    }

    /**
     * This stub never checks the calling thread, unlike Glide, which throws when into is called
     * off the main thread.
     */
    public void into(final ImageView view) {
        Glide.loading(view, url);
        if (options.getPlaceholder() != null) {
            view.setImageDrawable(options.getPlaceholder());
        }
        final Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && url.equals(Glide.lastUrl(view))) {
                            view.setImageBitmap(bitmap);
                        } else if (bitmap == null && error != null) {
                            error.into(view);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(String url) {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                bytes.write(buffer, 0, read);
            }
            return BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
        } catch (Exception e) {
            return null;
        }
    }
}
