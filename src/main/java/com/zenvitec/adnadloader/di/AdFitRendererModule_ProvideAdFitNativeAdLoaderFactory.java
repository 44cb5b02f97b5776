package com.zenvitec.adnadloader.di;

import android.content.Context;

import com.zenvitec.adnadloader.AdnAdLoadData;
import com.kakao.adfit.ads.na.AdFitNativeAdLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdFitRendererModule_ProvideAdFitNativeAdLoaderFactory implements Factory<AdFitNativeAdLoader> {
  private final Provider<Context> contextProvider;

  private final Provider<AdnAdLoadData> adnAdLoadDataProvider;

  public AdFitRendererModule_ProvideAdFitNativeAdLoaderFactory(Provider<Context> contextProvider,
      Provider<AdnAdLoadData> adnAdLoadDataProvider) {
    this.contextProvider = contextProvider;
    this.adnAdLoadDataProvider = adnAdLoadDataProvider;
  }

  @Override
  public AdFitNativeAdLoader get() {
    return provideAdFitNativeAdLoader(contextProvider.get(), adnAdLoadDataProvider.get());
  }

  public static AdFitRendererModule_ProvideAdFitNativeAdLoaderFactory create(
      Provider<Context> contextProvider, Provider<AdnAdLoadData> adnAdLoadDataProvider) {
    return new AdFitRendererModule_ProvideAdFitNativeAdLoaderFactory(contextProvider, adnAdLoadDataProvider);
  }

  public static AdFitNativeAdLoader provideAdFitNativeAdLoader(Context context,
      AdnAdLoadData adnAdLoadData) {
    return Preconditions.checkNotNull(AdFitRendererModule.INSTANCE.provideAdFitNativeAdLoader(context, adnAdLoadData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
