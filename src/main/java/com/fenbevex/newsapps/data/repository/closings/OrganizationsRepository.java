package com.fenbevex.newsapps.data.repository.closings;

import android.content.SharedPreferences;

import com.fenbevex.newsapps.model.closings.Organization;
import com.fenbevex.newsapps.model.configuration.Closings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Single;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import retrofit2.Retrofit;

/**
 * The organizations whose closings the user follows, saved in preferences.
 */
public class OrganizationsRepository {

    private static final String SAVED = "saved_organizations";

    private final SharedPreferences sharedPreferences;
    private final Gson gson = new Gson();

    public OrganizationsRepository(SharedPreferences sharedPreferences, Retrofit retrofit, Closings closings) {
        this.sharedPreferences = sharedPreferences;
    }

    public Set<Organization> savedOrganizations() {
        Set<Organization> saved = gson.fromJson(sharedPreferences.getString(SAVED, "[]"),
                new TypeToken<HashSet<Organization>>() {
                }.getType());
        return saved;
    }

    /**
     * Adds the given organizations to the saved ones and emits the union.
     */
    public Single<Set<Organization>> merge(final Set<Organization> organizations) {
        return Single.fromCallable(new Callable<Set<Organization>>() {
            @Override
            public Set<Organization> call() throws Exception {
                Set<Organization> merged = savedOrganizations();
                merged.addAll(organizations);
                save(merged);
                return merged;
            }
        });
    }

    private void save(Set<Organization> organizations) {
        sharedPreferences.edit().putString(SAVED, gson.toJson(organizations)).apply();
    }
}
