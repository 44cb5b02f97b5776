/*
 * Builds SdkRenderer sources for AdFit and Outbrain from one Context and one AdnAdLoadData, which
 * are held for the component's life. Callers get an instance through factory().create(...), which
 * null-checks both arguments. Each getter rebuilds its whole chain: first the request and native
 * loader, then the ad loader, then the module's Single. As a result, no loader or request is
 * shared between calls or between the two renderers.
 */
package com.zenvitec.adnadloader.di;

import android.content.Context;

import com.zenvitec.adnadloader.AdnAdLoadData;
import com.zenvitec.adnadloader.SdkRenderer;
import com.zenvitec.adnadloader.adfit.AdFitAdLoader;
import com.zenvitec.adnadloader.outbrain.OutbrainAdLoader;
import com.kakao.adfit.ads.na.AdFitNativeAdLoader;
import com.kakao.adfit.ads.na.AdFitNativeAdRequest;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;

import dagger.internal.Preconditions;

import io.reactivex.Single;

public final class DaggerSdkRendererFactoryComponent implements SdkRendererFactoryComponent {
  private final Context context;

  private final AdnAdLoadData adnAdLoadData;

  private AdFitNativeAdLoader createAdFitNativeAdLoader() {
    return AdFitRendererModule_ProvideAdFitNativeAdLoaderFactory.provideAdFitNativeAdLoader(context, adnAdLoadData);
  }

  private AdFitNativeAdRequest createAdFitNativeAdRequest() {
    return AdFitRendererModule_ProvideAdFitNativeAdRequestFactory.provideAdFitNativeAdRequest(adnAdLoadData);
  }

  private AdFitAdLoader createAdFitAdLoader() {
    return new AdFitAdLoader(createAdFitNativeAdRequest(), createAdFitNativeAdLoader());
  }

  private OBRequest createOutbrainRequest() {
    return OutbrainRendererModule_ProvidesOutbrainRequestFactory.providesOutbrainRequest(context, adnAdLoadData);
  }

  private OutbrainAdLoader createOutbrainAdLoader() {
    return new OutbrainAdLoader(createOutbrainRequest());
  }

  public static Factory factory() {
    return new ComponentFactoryImpl();
  }

  @Override
  public Single<SdkRenderer> getAdFitRenderer() {
    // The static helper checks the module result for null, so this never returns null.
    return AdFitRendererModule_ProvideAdFitAdRendererFactory.provideAdFitAdRenderer(createAdFitAdLoader());
  }

  @Override
  public Single<SdkRenderer> getOutbrainRenderer() {
    return OutbrainRendererModule_ProvidesOutbrainRendererFactory.providesOutbrainRenderer(createOutbrainAdLoader());
  }

  /**
   * The constructor is private, so ComponentFactoryImpl is the only way in, and its null checks
   * guarantee that both fields are non-null.
   */
  private DaggerSdkRendererFactoryComponent(Context context, AdnAdLoadData adnAdLoadData) {


    this.adnAdLoadData = adnAdLoadData;
    this.context = context;
  }

  private static final class ComponentFactoryImpl implements Factory {
    @Override
    public SdkRendererFactoryComponent create(Context context, AdnAdLoadData adnAdLoadData) {
      // Fails fast with a NullPointerException here, rather than later when a getter first uses
      // the missing value.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(adnAdLoadData);
      return new DaggerSdkRendererFactoryComponent(context, adnAdLoadData);
    }
  }
}
