/*
 * Loads the station configuration once into a static field that getConfiguration returns; that
 * field stays null until load has run.
 */
package com.fenbevex.newsapps;

import android.content.Context;

import com.fenbevex.newsapps.model.configuration.Configuration;
import com.fenbevex.newsapps.utils.BaseUrl;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Holds the station configuration read from the asset configuration.json. Its "{server}" marks
 * are replaced by the server_url setting.
 */
public final class NewsAppConfiguration {

    private static Configuration configuration;

    private NewsAppConfiguration() {
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    public static void load(Context context) {
        try (InputStream in = context.getAssets().open("configuration.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the asset in 8 KB chunks until read returns -1, so a file of any length is
            // taken whole before it is decoded.
            for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                bytes.write(buffer, 0, read);
            }
            String server = new BaseUrl(context.getString(R.string.server_url)).withoutTrailingSlash();
            // The whole byte array is decoded at once as UTF-8, so multi-byte characters split
            // across chunks stay intact, and every "{server}" is replaced before Gson parses the
            // text.
            String json = new String(bytes.toByteArray(), StandardCharsets.UTF_8).replace("{server}", server);
            configuration = new Gson().fromJson(json, Configuration.class);
        } catch (IOException e) {
            // Unchecked, so a missing or unreadable asset aborts the caller, which here is
            // application start-up.
            throw new IllegalStateException("configuration.json cannot be read", e);
        }
    }
}
