/*
 * Supplies a Single<SdkRenderer> for the Outbrain ad source by passing an OutbrainAdLoader to
 * OutbrainRendererModule.INSTANCE. Each call to get() draws a new loader from the Provider. The
 * static providesOutbrainRenderer serves callers that already hold a loader, such as
 * DaggerSdkRendererFactoryComponent.
 */
package com.zenvitec.adnadloader.di;

import com.zenvitec.adnadloader.SdkRenderer;
import com.zenvitec.adnadloader.outbrain.OutbrainAdLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Single;

import javax.inject.Provider;

public final class OutbrainRendererModule_ProvidesOutbrainRendererFactory implements Factory<Single<SdkRenderer>> {
  private final Provider<OutbrainAdLoader> outbrainAdLoaderProvider;

  public OutbrainRendererModule_ProvidesOutbrainRendererFactory(
      Provider<OutbrainAdLoader> outbrainAdLoaderProvider) {
    this.outbrainAdLoaderProvider = outbrainAdLoaderProvider;
  }

  @Override
  public Single<SdkRenderer> get() {
    return providesOutbrainRenderer(outbrainAdLoaderProvider.get());
  }

  public static OutbrainRendererModule_ProvidesOutbrainRendererFactory create(
      Provider<OutbrainAdLoader> outbrainAdLoaderProvider) {
    return new OutbrainRendererModule_ProvidesOutbrainRendererFactory(outbrainAdLoaderProvider);
  }

  public static Single<SdkRenderer> providesOutbrainRenderer(OutbrainAdLoader outbrainAdLoader) {
    // A null from the module becomes a NullPointerException carrying this message, so the returned
    // Single is never null.
    return Preconditions.checkNotNull(OutbrainRendererModule.INSTANCE.providesOutbrainRenderer(outbrainAdLoader), "Cannot return null from a non-@Nullable @Provides method");
  }
}
