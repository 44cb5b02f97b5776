/*
 * Assembles a BuzzAdBenefitBaseComponent from four inputs: an Android Context, a String, a
 * BuzzAdBenefitConfig and a Retrofit, each resolved from its own provider when get() runs. The
 * static provide method forwards them to BuzzAdBenefitModule's single instance and fails if it
 * returns null.
 */
package com.zenvitec.buzzad.benefit.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BuzzAdBenefitModule_ProvideBaseComponentFactory
        implements Factory<BuzzAdBenefitBaseComponent> {
  private final Provider<Context> contextProvider;

  /**
   * Its value reaches the module as the appId argument.
   */
  private final Provider<String> stringProvider;

  private final Provider<BuzzAdBenefitConfig> configProvider;

  private final Provider<Retrofit> httpClientProvider;

  public BuzzAdBenefitModule_ProvideBaseComponentFactory(
      Provider<Context> contextProvider,
      Provider<String> stringProvider,
      Provider<BuzzAdBenefitConfig> configProvider,
      Provider<Retrofit> httpClientProvider) {
    this.contextProvider = contextProvider;
    this.stringProvider = stringProvider;
    this.configProvider = configProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public BuzzAdBenefitBaseComponent get() {
    // Java evaluates the arguments left to right, so the providers are called in declaration
    // order: context, string, config, then Retrofit. A provider that throws stops the later ones
    // from running.
    return provideBaseComponent(
        contextProvider.get(),
        stringProvider.get(),
        configProvider.get(),
        httpClientProvider.get());
  }

  public static BuzzAdBenefitModule_ProvideBaseComponentFactory create(
      Provider<Context> contextProvider,
      Provider<String> stringProvider,
      Provider<BuzzAdBenefitConfig> configProvider,
      Provider<Retrofit> httpClientProvider) {
    return new BuzzAdBenefitModule_ProvideBaseComponentFactory(
        contextProvider, stringProvider, configProvider, httpClientProvider);
  }

  public static BuzzAdBenefitBaseComponent provideBaseComponent(
      Context context, String appId, BuzzAdBenefitConfig config, Retrofit httpClient) {
    // Throws NullPointerException with this message when the module yields null.
    return Preconditions.checkNotNull(
        BuzzAdBenefitModule.INSTANCE.provideBaseComponent(context, appId, config, httpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
