/*
 * Supplies an AnalyticsManager to Dagger's object graph: get() asks serviceProvider for an
 * AnalyticsService, then passes it with the module to the static provides method, which calls the
 * module's method and rejects a null result. Nothing is cached here, so each get() repeats both
 * steps.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.repository.analytics.AnalyticsManager;
import com.fenbevex.newsapps.data.service.AnalyticsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvidesAnalyticsManager$app_ktnvReleaseFactory implements Factory<AnalyticsManager> {
  private final AnalyticsModule module;

  private final Provider<AnalyticsService> serviceProvider;

  public AnalyticsModule_ProvidesAnalyticsManager$app_ktnvReleaseFactory(AnalyticsModule module,
      Provider<AnalyticsService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AnalyticsManager get() {
    // The service is fetched on every call, so whatever lifetime serviceProvider gives the
    // AnalyticsService carries through to the manager built here.
    return providesAnalyticsManager$app_ktnvRelease(module, serviceProvider.get());
  }

  public static AnalyticsModule_ProvidesAnalyticsManager$app_ktnvReleaseFactory create(
      AnalyticsModule module, Provider<AnalyticsService> serviceProvider) {
    return new AnalyticsModule_ProvidesAnalyticsManager$app_ktnvReleaseFactory(module, serviceProvider);
  }

  public static AnalyticsManager providesAnalyticsManager$app_ktnvRelease(AnalyticsModule instance,
      AnalyticsService service) {
    return Preconditions.checkNotNullFromProvides(instance.providesAnalyticsManager$app_ktnvRelease(service));
  }
}
