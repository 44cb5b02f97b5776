/*
 * Supplies an AdServiceApi to Dagger by passing a Retrofit instance, taken from its provider, to
 * the module's provideAdServiceApi method. get() and the static create and provide helpers all
 * lead to that same call, and a null result from the module becomes a NullPointerException rather
 * than being returned.
 */
package com.zenvitec.lib.apiclient;

import com.zenvitec.lib.apiclient.feature.ad.AdServiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiClientModule_ProvideAdServiceApiFactory implements Factory<AdServiceApi> {
  private final ApiClientModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiClientModule_ProvideAdServiceApiFactory(
      ApiClientModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AdServiceApi get() {
    // Retrofit is pulled from the provider on every call and nothing is cached here, so whether
    // instances are reused depends on how that provider is scoped.
    return provideAdServiceApi(module, retrofitProvider.get());
  }

  public static ApiClientModule_ProvideAdServiceApiFactory create(
      ApiClientModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiClientModule_ProvideAdServiceApiFactory(module, retrofitProvider);
  }

  public static AdServiceApi provideAdServiceApi(ApiClientModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.provideAdServiceApi(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
