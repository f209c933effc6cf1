package com.fenbevex.newsapps;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

import standin.playstore.PlayStoreHost;

/**
 * The host's part under Robolectric (tests and the start command): the stand-in server runs and the
 * Play Store billing stand-in, with the products of stubs/data/store.json, answers the billing
 * intent before the app starts.
 */
public class TestApplication extends NewsApplication {

    private static PlayStoreHost playStore;

    @Override
    public void onCreate() {
        TestSupport.startServer();
        playStore = new PlayStoreHost(this);
        try (Reader store = new FileReader("stubs/data/store.json")) {
            for (JsonElement element : new JsonParser().parse(store).getAsJsonArray()) {
                JsonObject product = element.getAsJsonObject();
                playStore.addProduct(product.get("sku").getAsString(), product.get("type").getAsString(),
                        product.get("price").getAsString(), product.get("title").getAsString());
            }
        } catch (IOException | org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(PlayStoreHost.BIND_ACTION).setPackage(PlayStoreHost.PACKAGE),
                new ComponentName(PlayStoreHost.PACKAGE, "InAppBillingService"), playStore);
        super.onCreate();
    }

    public static PlayStoreHost playStore() {
        return playStore;
    }
}
