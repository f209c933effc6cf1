/*
 * Keeps the followed organizations as a JSON array in shared preferences under one key, and
 * fetches the organizations that have a closing now from the configured closings url. Reads and
 * writes both go through savedOrganizations and save, which move the whole set through Gson. So
 * add and merge each read the set, change it in memory, then rewrite it in full. Set membership
 * uses Organization's id-only equality, so adding an organization already saved under a different
 * status keeps the stored one. activeClosings requests on the io scheduler and delivers on the
 * main thread; merge has no schedulers and runs wherever it is subscribed.
 */
package com.fenbevex.newsapps.data.repository.closings;

import android.content.SharedPreferences;

import com.fenbevex.newsapps.model.closings.Organization;
import com.fenbevex.newsapps.model.configuration.Closings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The organizations whose closings the user follows, saved in preferences.
 */
public class OrganizationsRepository {

    /**
     * Preferences key of the JSON array; when it is absent, savedOrganizations reads it as "[]".
     */
    private static final String SAVED = "saved_organizations";

    private final SharedPreferences sharedPreferences;
    private final ClosingsService service;
    private final Closings closings;
    private final Gson gson = new Gson();

    /**
     * The GET takes the full url at call time, so the closings url comes from configuration and
     * not from the Retrofit base url.
     */
    interface ClosingsService {
        @GET
        Single<ActiveClosings> activeClosings(@Url String url);
    }

    static class ActiveClosings {
        @Expose
        @SerializedName("organizations")
        List<Organization> organizations;
    }

    public OrganizationsRepository(SharedPreferences sharedPreferences, Retrofit retrofit, Closings closings) {
        this.sharedPreferences = sharedPreferences;
        this.service = retrofit.create(ClosingsService.class);
        this.closings = closings;
    }

    /**
     * The organizations with a closing now, with their statuses.
     */
    public Single<List<Organization>> activeClosings() {
        return service.activeClosings(closings.getUrl())
                .map(new Function<ActiveClosings, List<Organization>>() {
                    @Override
                    public List<Organization> apply(ActiveClosings active) throws Exception {
                        return active.organizations;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void add(Organization organization) {
        // Works on a fresh set parsed from preferences; an organization with an id already present
        // is not added again, and the whole set is written back.
        Set<Organization> saved = savedOrganizations();
        saved.add(organization);
        save(saved);
    }

    public Set<Organization> savedOrganizations() {
        // The "[]" default makes a first read give an empty set rather than null, and the
        // TypeToken keeps the element type so Gson builds Organization objects.
        return gson.fromJson(sharedPreferences.getString(SAVED, "[]"),
                new TypeToken<HashSet<Organization>>() {
                }.getType());
    }

    /**
     * Adds the given organizations to the saved ones and emits the union.
     */
    public Single<Set<Organization>> merge(final Set<Organization> organizations) {
        // The read, union and write happen only on subscription; e.g. saved {A} merged with {A, B}
        // stores and emits {A, B}.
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
        // apply writes to disk in the background, but SharedPreferences updates its in-memory copy
        // at once, so a read right after sees the new set.
        sharedPreferences.edit().putString(SAVED, gson.toJson(organizations)).apply();
    }
}
