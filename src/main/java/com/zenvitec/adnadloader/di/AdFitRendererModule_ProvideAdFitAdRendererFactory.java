/*
 * Supplies a Single<SdkRenderer> for the AdFit ad source by handing an AdFitAdLoader to
 * AdFitRendererModule.INSTANCE and rejecting a null result. Each call to get() pulls a fresh
 * loader from the Provider. The static provideAdFitAdRenderer lets a caller that already holds a
 * loader skip the Provider.
 */
package com.zenvitec.adnadloader.di;

import com.zenvitec.adnadloader.SdkRenderer;
import com.zenvitec.adnadloader.adfit.AdFitAdLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Single;

import javax.inject.Provider;

public final class AdFitRendererModule_ProvideAdFitAdRendererFactory implements Factory<Single<SdkRenderer>> {
  private final Provider<AdFitAdLoader> adFitAdLoaderProvider;

  public AdFitRendererModule_ProvideAdFitAdRendererFactory(
      Provider<AdFitAdLoader> adFitAdLoaderProvider) {
    this.adFitAdLoaderProvider = adFitAdLoaderProvider;
  }

  @Override
  public Single<SdkRenderer> get() {
    return provideAdFitAdRenderer(adFitAdLoaderProvider.get());
  }

  public static AdFitRendererModule_ProvideAdFitAdRendererFactory create(
      Provider<AdFitAdLoader> adFitAdLoaderProvider) {
    return new AdFitRendererModule_ProvideAdFitAdRendererFactory(adFitAdLoaderProvider);
  }

  public static Single<SdkRenderer> provideAdFitAdRenderer(AdFitAdLoader adFitAdLoader) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message, so
    // callers never receive a null Single.
    return Preconditions.checkNotNull(AdFitRendererModule.INSTANCE.provideAdFitAdRenderer(adFitAdLoader), "Cannot return null from a non-@Nullable @Provides method");
  }
}
