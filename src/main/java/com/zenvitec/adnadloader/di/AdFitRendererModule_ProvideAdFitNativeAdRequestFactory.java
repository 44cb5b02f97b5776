package com.zenvitec.adnadloader.di;

import com.zenvitec.adnadloader.AdnAdLoadData;
import com.kakao.adfit.ads.na.AdFitNativeAdRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdFitRendererModule_ProvideAdFitNativeAdRequestFactory implements Factory<AdFitNativeAdRequest> {
  private final Provider<AdnAdLoadData> adnAdLoadDataProvider;

  public AdFitRendererModule_ProvideAdFitNativeAdRequestFactory(
      Provider<AdnAdLoadData> adnAdLoadDataProvider) {
    this.adnAdLoadDataProvider = adnAdLoadDataProvider;
  }

  @Override
  public AdFitNativeAdRequest get() {
    return provideAdFitNativeAdRequest(adnAdLoadDataProvider.get());
  }

  public static AdFitRendererModule_ProvideAdFitNativeAdRequestFactory create(
      Provider<AdnAdLoadData> adnAdLoadDataProvider) {
    return new AdFitRendererModule_ProvideAdFitNativeAdRequestFactory(adnAdLoadDataProvider);
  }

  public static AdFitNativeAdRequest provideAdFitNativeAdRequest(AdnAdLoadData adnAdLoadData) {
    return Preconditions.checkNotNull(AdFitRendererModule.INSTANCE.provideAdFitNativeAdRequest(adnAdLoadData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
