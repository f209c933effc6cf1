package com.fenbevex.newsapps.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenbevex.newsapps.data.repository.weather.LocationRepository;
import com.fenbevex.newsapps.data.repository.weather.LocationRepositoryImpl;
import com.fenbevex.newsapps.model.configuration.Configuration;
import com.fenbevex.newsapps.repository.preferences.theme.ThemePreferenceRepository;

/**
 * Repository bindings, called through the committed factories.
 */
public class RepositoryModule {

    public LocationRepository providesLocationRepository$app_ktnvRelease(Context context, Configuration configuration) {
        return new LocationRepositoryImpl(context, configuration.getLocation());
    }

    public ThemePreferenceRepository providesThemePreferenceRepository$app_ktnvRelease(SharedPreferences sharedPreferences) {
        return new ThemePreferenceRepository(sharedPreferences);
    }
}
