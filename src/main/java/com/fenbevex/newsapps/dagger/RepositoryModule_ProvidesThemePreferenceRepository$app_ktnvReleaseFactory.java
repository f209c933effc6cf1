/*
 * Supplies a ThemePreferenceRepository to Dagger by reading SharedPreferences from its provider in
 * get() and handing it, with the RepositoryModule, to a static method that calls the module and
 * rejects null.
 */
package com.fenbevex.newsapps.dagger;

import android.content.SharedPreferences;

import com.fenbevex.newsapps.repository.preferences.theme.ThemePreferenceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesThemePreferenceRepository$app_ktnvReleaseFactory implements Factory<ThemePreferenceRepository> {
  private final RepositoryModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RepositoryModule_ProvidesThemePreferenceRepository$app_ktnvReleaseFactory(
      RepositoryModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ThemePreferenceRepository get() {
    // The SharedPreferences provider is queried on each call, and a fresh call into the module
    // follows, since this class holds no result.
    return providesThemePreferenceRepository$app_ktnvRelease(module, sharedPreferencesProvider.get());
  }

  public static RepositoryModule_ProvidesThemePreferenceRepository$app_ktnvReleaseFactory create(
      RepositoryModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RepositoryModule_ProvidesThemePreferenceRepository$app_ktnvReleaseFactory(module, sharedPreferencesProvider);
  }

  public static ThemePreferenceRepository providesThemePreferenceRepository$app_ktnvRelease(
      RepositoryModule instance, SharedPreferences sharedPreferences) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, turning
    // a bad binding into an immediate failure.
    return Preconditions.checkNotNullFromProvides(instance.providesThemePreferenceRepository$app_ktnvRelease(sharedPreferences));
  }
}
