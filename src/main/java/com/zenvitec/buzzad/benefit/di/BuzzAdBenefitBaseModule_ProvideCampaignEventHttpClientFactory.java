/*
 * Builds a CampaignEventServiceApi for injection. get() pulls a Retrofit from its provider and
 * hands it to the base module's shared instance through the static provide method, which also
 * serves callers that already hold a Retrofit.
 */
package com.zenvitec.buzzad.benefit.di;

import com.zenvitec.buzzad.benefit.core.network.CampaignEventServiceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory
        implements Factory<CampaignEventServiceApi> {
  private final Provider<Retrofit> httpClientProvider;

  public BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory(
      Provider<Retrofit> httpClientProvider) {
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public CampaignEventServiceApi get() {
    return provideCampaignEventHttpClient(httpClientProvider.get());
  }

  public static BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory create(
      Provider<Retrofit> httpClientProvider) {
    return new BuzzAdBenefitBaseModule_ProvideCampaignEventHttpClientFactory(httpClientProvider);
  }

  public static CampaignEventServiceApi provideCampaignEventHttpClient(Retrofit httpClient) {
    // checkNotNull throws a NullPointerException carrying this message if the module returns null,
    // so a null client never reaches the caller.
    return Preconditions.checkNotNull(
        BuzzAdBenefitBaseModule.INSTANCE.provideCampaignEventHttpClient(httpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
