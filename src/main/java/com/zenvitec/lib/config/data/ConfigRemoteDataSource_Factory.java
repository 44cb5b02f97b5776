/*
 * Constructs ConfigRemoteDataSource objects from four dependencies: the config service API, a
 * scheduler, a config request and a mapper. get() resolves all four providers and passes the
 * results to newInstance. newInstance can also be called directly when the dependencies are
 * already in hand. create() is only a static shortcut for the constructor.
 */
package com.zenvitec.lib.config.data;

import com.zenvitec.lib.config.domain.model.ConfigRequest;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import io.swagger.client.api.ConfigServiceApi;

import javax.inject.Provider;

public final class ConfigRemoteDataSource_Factory implements Factory<ConfigRemoteDataSource> {
  private final Provider<ConfigServiceApi> configServiceApiProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<ConfigRequest> configRequestProvider;

  private final Provider<ConfigMapper> mapperProvider;

  public ConfigRemoteDataSource_Factory(
      Provider<ConfigServiceApi> configServiceApiProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<ConfigRequest> configRequestProvider,
      Provider<ConfigMapper> mapperProvider) {
    this.configServiceApiProvider = configServiceApiProvider;
    this.schedulerProvider = schedulerProvider;
    this.configRequestProvider = configRequestProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public ConfigRemoteDataSource get() {
    // The providers are read in the constructor's parameter order on every call, so each get()
    // yields a new data source built from whatever the providers return at that moment.
    return newInstance(
        configServiceApiProvider.get(),
        schedulerProvider.get(),
        configRequestProvider.get(),
        mapperProvider.get());
  }

  public static ConfigRemoteDataSource_Factory create(
      Provider<ConfigServiceApi> configServiceApiProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<ConfigRequest> configRequestProvider,
      Provider<ConfigMapper> mapperProvider) {
    return new ConfigRemoteDataSource_Factory(
        configServiceApiProvider, schedulerProvider, configRequestProvider, mapperProvider);
  }

  public static ConfigRemoteDataSource newInstance(
      ConfigServiceApi configServiceApi,
      Scheduler scheduler,
      ConfigRequest configRequest,
      ConfigMapper mapper) {
    // The arguments go straight to the constructor with no null check applied in this factory.
    return new ConfigRemoteDataSource(configServiceApi, scheduler, configRequest, mapper);
  }
}
