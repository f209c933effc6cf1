package com.fenbevex.newsapps.data.repository;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps, per feed id, the list of keys (pages) loaded for that feed, as JSON in preferences.
 */
public class StoreKeyRepository<T> {

    private final SharedPreferences sharedPreferences;
    private final Class<T> type;
    private final Gson gson = new Gson();

    public StoreKeyRepository(SharedPreferences sharedPreferences, Class<T> type) {
        this.sharedPreferences = sharedPreferences;
        this.type = type;
    }

    /**
     * A new mutable list, empty when nothing is stored for the id.
     */
    public List<T> get(String id) {
        String json = sharedPreferences.getString(prefKey(id), null);
        List<T> keys = json != null ? gson.<List<T>>fromJson(json, TypeToken.getParameterized(List.class, type).getType()) : null;
        return keys != null ? new ArrayList<>(keys) : new ArrayList<T>();
    }

    public void save(String id, List<T> keys) {
        sharedPreferences.edit().putString(prefKey(id), gson.toJson(keys)).apply();
    }

    public void clear(String id) {
        sharedPreferences.edit().remove(prefKey(id)).apply();
    }

    private String prefKey(String id) {
        return "store_keys_" + id;
    }
}
