/*
 * Provides a VideoEventServiceApi by resolving a Retrofit from the held provider and passing it to
 * the base module's single instance. The static provide method does the same work for callers that
 * already hold a Retrofit.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.network.VideoEventServiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BuzzAdBenefitBaseModule_ProvideVideoEventHttpClientFactory
        implements Factory<VideoEventServiceApi> {
  private final Provider<Retrofit> httpClientProvider;

  public BuzzAdBenefitBaseModule_ProvideVideoEventHttpClientFactory(
      Provider<Retrofit> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public VideoEventServiceApi get() {
    return provideVideoEventHttpClient(httpClientProvider.get());
  }

  /**
   * Each call builds a new factory around the given provider, unlike the Gson factory's shared
   * instance.
   */
  public static BuzzAdBenefitBaseModule_ProvideVideoEventHttpClientFactory create(
      Provider<Retrofit> httpClientProvider) {
    return new BuzzAdBenefitBaseModule_ProvideVideoEventHttpClientFactory(httpClientProvider);
  }

  public static VideoEventServiceApi provideVideoEventHttpClient(Retrofit httpClient) {
    // A null from the module throws here instead of being returned.
    return Preconditions.checkNotNull(
        BuzzAdBenefitBaseModule.INSTANCE.provideVideoEventHttpClient(httpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
