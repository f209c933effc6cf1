/*
 * Supplies a PushSettingsRepository to Dagger: get() fetches a PushSegmentsService from its
 * provider and passes it, with the RepositoryModule, to the static provides method, which calls
 * the module and rejects a null result. No instance is kept, so every get() builds through the
 * module again.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.repository.push.PushSettingsRepository;
import com.fenbevex.newsapps.service.push.PushSegmentsService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvidesPushSettingsRepository$app_ktnvReleaseFactory implements Factory<PushSettingsRepository> {
  private final RepositoryModule module;

  private final Provider<PushSegmentsService> serviceProvider;

  public RepositoryModule_ProvidesPushSettingsRepository$app_ktnvReleaseFactory(
      RepositoryModule module, Provider<PushSegmentsService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PushSettingsRepository get() {
    return providesPushSettingsRepository$app_ktnvRelease(module, serviceProvider.get());
  }

  public static RepositoryModule_ProvidesPushSettingsRepository$app_ktnvReleaseFactory create(
      RepositoryModule module, Provider<PushSegmentsService> serviceProvider) {
    // Only stores the module and provider; the PushSegmentsService is not requested until get()
    // runs.
    return new RepositoryModule_ProvidesPushSettingsRepository$app_ktnvReleaseFactory(module, serviceProvider);
  }

  public static PushSettingsRepository providesPushSettingsRepository$app_ktnvRelease(
      RepositoryModule instance, PushSegmentsService service) {
    return Preconditions.checkNotNullFromProvides(instance.providesPushSettingsRepository$app_ktnvRelease(service));
  }
}
