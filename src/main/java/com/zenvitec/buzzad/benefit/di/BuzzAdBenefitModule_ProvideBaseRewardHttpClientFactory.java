/*
 * Provides a BaseRewardServiceApi through BuzzAdBenefitModule rather than the base module, turning
 * a Retrofit taken from the held provider into the service interface on each get().
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.network.BaseRewardServiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BuzzAdBenefitModule_ProvideBaseRewardHttpClientFactory
        implements Factory<BaseRewardServiceApi> {
  private final Provider<Retrofit> httpClientProvider;

  public BuzzAdBenefitModule_ProvideBaseRewardHttpClientFactory(Provider<Retrofit> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public BaseRewardServiceApi get() {
    return provideBaseRewardHttpClient(httpClientProvider.get());
  }

  /**
   * Returns a new factory on each call. The provider is stored and not resolved until get() runs.
   */
  public static BuzzAdBenefitModule_ProvideBaseRewardHttpClientFactory create(
      Provider<Retrofit> httpClientProvider) {
    return new BuzzAdBenefitModule_ProvideBaseRewardHttpClientFactory(httpClientProvider);
  }

  public static BaseRewardServiceApi provideBaseRewardHttpClient(Retrofit httpClient) {
    // A null from the module makes checkNotNull throw a NullPointerException with the message
    // below instead of returning it.
    return Preconditions.checkNotNull(
        BuzzAdBenefitModule.INSTANCE.provideBaseRewardHttpClient(httpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
