package com.zenvitec.adnadloader.di;

import android.content.Context;

import com.zenvitec.adnadloader.AdnAdLoadData;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OutbrainRendererModule_ProvidesOutbrainRequestFactory implements Factory<OBRequest> {
  private final Provider<Context> contextProvider;

  private final Provider<AdnAdLoadData> adnAdLoadDataProvider;

  public OutbrainRendererModule_ProvidesOutbrainRequestFactory(Provider<Context> contextProvider,
      Provider<AdnAdLoadData> adnAdLoadDataProvider) {
    this.contextProvider = contextProvider;
    this.adnAdLoadDataProvider = adnAdLoadDataProvider;
  }

  @Override
  public OBRequest get() {
    return providesOutbrainRequest(contextProvider.get(), adnAdLoadDataProvider.get());
  }

  public static OutbrainRendererModule_ProvidesOutbrainRequestFactory create(
      Provider<Context> contextProvider, Provider<AdnAdLoadData> adnAdLoadDataProvider) {
    return new OutbrainRendererModule_ProvidesOutbrainRequestFactory(contextProvider, adnAdLoadDataProvider);
  }

  public static OBRequest providesOutbrainRequest(Context context, AdnAdLoadData adnAdLoadData) {
    return Preconditions.checkNotNull(OutbrainRendererModule.INSTANCE.providesOutbrainRequest(context, adnAdLoadData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
