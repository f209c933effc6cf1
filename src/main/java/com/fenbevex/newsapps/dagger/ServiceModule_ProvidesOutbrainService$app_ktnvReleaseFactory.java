/*
 * Provides an OutbrainService to Dagger: get() passes the current Configuration and the
 * ServiceModule to a static method, which calls the module's provides method and throws a
 * NullPointerException if it returns null.
 */
package com.fenbevex.newsapps.dagger;

import com.fenbevex.newsapps.model.configuration.Configuration;
import com.fenbevex.newsapps.service.outbrain.OutbrainService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies OutbrainService built from the Configuration available when get() runs.
 */
public final class ServiceModule_ProvidesOutbrainService$app_ktnvReleaseFactory implements Factory<OutbrainService> {
  private final ServiceModule module;

  private final Provider<Configuration> configurationProvider;

  public ServiceModule_ProvidesOutbrainService$app_ktnvReleaseFactory(ServiceModule module,
      Provider<Configuration> configurationProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
  }

  @Override
  public OutbrainService get() {
    return providesOutbrainService$app_ktnvRelease(module, configurationProvider.get());
  }

  /**
   * Equivalent to the constructor; storing the provider here does not read the Configuration.
   */
  public static ServiceModule_ProvidesOutbrainService$app_ktnvReleaseFactory create(
      ServiceModule module, Provider<Configuration> configurationProvider) {
    return new ServiceModule_ProvidesOutbrainService$app_ktnvReleaseFactory(module, configurationProvider);
  }

  public static OutbrainService providesOutbrainService$app_ktnvRelease(ServiceModule instance,
      Configuration configuration) {
    // Because it is static, this path can also be called directly with an explicit module and
    // Configuration, skipping the provider.
    return Preconditions.checkNotNullFromProvides(instance.providesOutbrainService$app_ktnvRelease(configuration));
  }
}
