/*
 * Supplies a BaseRewardServiceApi for injection by taking a Retrofit from the held provider and
 * passing it to the base module's single instance. The provider is read on every get(), and the
 * module's result must be non-null or the call fails.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.network.BaseRewardServiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BuzzAdBenefitBaseModule_ProvideBaseRewardHttpClientFactory
        implements Factory<BaseRewardServiceApi> {
  private final Provider<Retrofit> httpClientProvider;

  public BuzzAdBenefitBaseModule_ProvideBaseRewardHttpClientFactory(
      Provider<Retrofit> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public BaseRewardServiceApi get() {
    // Resolves the Retrofit afresh on each call, and this factory keeps no result between calls.
    return provideBaseRewardHttpClient(httpClientProvider.get());
  }

  public static BuzzAdBenefitBaseModule_ProvideBaseRewardHttpClientFactory create(
      Provider<Retrofit> httpClientProvider) {
    return new BuzzAdBenefitBaseModule_ProvideBaseRewardHttpClientFactory(httpClientProvider);
  }

  public static BaseRewardServiceApi provideBaseRewardHttpClient(Retrofit httpClient) {
    return Preconditions.checkNotNull(
        BuzzAdBenefitBaseModule.INSTANCE.provideBaseRewardHttpClient(httpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
