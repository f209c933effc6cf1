/*
 * Creates repositories for DiComponent: location from a context and the configuration, push
 * settings from a service plus state captured at construction, and theme preferences from a given
 * preferences file.
 */
package com.fenbevex.newsapps.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenbevex.newsapps.data.repository.closings.OrganizationsRepository;
import com.fenbevex.newsapps.data.repository.weather.LocationRepository;
import com.fenbevex.newsapps.data.repository.weather.LocationRepositoryImpl;
import com.fenbevex.newsapps.model.configuration.Configuration;
import com.fenbevex.newsapps.model.configuration.Urls;
import com.fenbevex.newsapps.repository.preferences.theme.ThemePreferenceRepository;
import com.fenbevex.newsapps.repository.push.PushSettingsRepository;
import com.fenbevex.newsapps.service.push.PushSegmentsService;

/**
 * Repository bindings, called through their Dagger factories.
 */
public class RepositoryModule {

    private final SharedPreferences sharedPreferences;
    private final OrganizationsRepository organizationsRepository;
    private final Urls urls;

    /**
     * DiComponent passes an organizations repository built before this module, so that repository
     * cannot depend on the module.
     */
    public RepositoryModule(SharedPreferences sharedPreferences, OrganizationsRepository organizationsRepository, Urls urls) {
        this.sharedPreferences = sharedPreferences;
        this.organizationsRepository = organizationsRepository;
        this.urls = urls;
    }

    public LocationRepository providesLocationRepository$app_ktnvRelease(Context context, Configuration configuration) {
        return new LocationRepositoryImpl(context, configuration.getLocation());
    }

    public PushSettingsRepository providesPushSettingsRepository$app_ktnvRelease(PushSegmentsService service) {
        // Each call makes a new repository; DiComponent caches the first one.
        return new PushSettingsRepository(service, sharedPreferences, organizationsRepository, urls);
    }

    /**
     * The parameter shadows the field; DiComponent passes the same preferences file, so both refer
     * to the same store.
     */
    public ThemePreferenceRepository providesThemePreferenceRepository$app_ktnvRelease(SharedPreferences sharedPreferences) {
        return new ThemePreferenceRepository(sharedPreferences);
    }
}
