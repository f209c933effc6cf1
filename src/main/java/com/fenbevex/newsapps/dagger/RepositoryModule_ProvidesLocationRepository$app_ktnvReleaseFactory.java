/*
 * Resolves a LocationRepository for Dagger. get() pulls the Context and then the Configuration
 * from their providers and hands both to RepositoryModule's provides method through a static
 * helper that requires a non-null result.
 */
package com.fenbevex.newsapps.dagger;

import android.content.Context;

import com.fenbevex.newsapps.model.configuration.Configuration;
import com.fenbevex.newsapps.data.repository.weather.LocationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds LocationRepository from a Context and the Configuration. This class caches neither
 * the result nor its inputs.
 */
public final class RepositoryModule_ProvidesLocationRepository$app_ktnvReleaseFactory implements Factory<LocationRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Configuration> configurationProvider;

  public RepositoryModule_ProvidesLocationRepository$app_ktnvReleaseFactory(RepositoryModule module,
      Provider<Context> contextProvider, Provider<Configuration> configurationProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public LocationRepository get() {
    // Arguments are evaluated left to right, so contextProvider.get() runs before
    // configurationProvider.get(), and both run on every call.
    return providesLocationRepository$app_ktnvRelease(module, contextProvider.get(), configurationProvider.get());
  }

  public static RepositoryModule_ProvidesLocationRepository$app_ktnvReleaseFactory create(
      RepositoryModule module, Provider<Context> contextProvider,
      Provider<Configuration> configurationProvider) {
    // Same as calling the constructor. It only stores the providers without calling them, so no
    // dependency is resolved until get() runs.
    return new RepositoryModule_ProvidesLocationRepository$app_ktnvReleaseFactory(module, contextProvider, configurationProvider);
  }

  public static LocationRepository providesLocationRepository$app_ktnvRelease(RepositoryModule instance,
      Context context, Configuration configuration) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // get() never hands out null.
    return Preconditions.checkNotNullFromProvides(instance.providesLocationRepository$app_ktnvRelease(context, configuration));
  }
}
