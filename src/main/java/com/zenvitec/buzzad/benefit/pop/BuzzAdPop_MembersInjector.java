/*
 * Dagger members injector that fills BuzzAdPop's seven @Inject fields. It is built with one
 * Provider per field through the constructor or the create factory. Each injectMembers call takes
 * one value from every provider in a fixed order and assigns it through a static per-field setter.
 * The setters write BuzzAdPop's package-private fields directly, which only works because this
 * class lives in the same package.
 */
package com.zenvitec.buzzad.benefit.pop;

import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.pop.domain.CustomPreviewMessageUseCase;
import com.zenvitec.buzzad.benefit.pop.domain.TutorialUseCase;
import com.zenvitec.buzzad.benefit.pop.optin.BuzzAdPopOptInManager;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler;
import com.zenvitec.dagger.base.qualifier.AppId;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class BuzzAdPop_MembersInjector implements MembersInjector<BuzzAdPop> {
  /**
   * The providers are kept, not their values, so every injection asks each provider again.
   */
  private final Provider<String> appIdProvider;

  private final Provider<PopConfig> popConfigProvider;

  private final Provider<FeedHandler> feedHandlerProvider;

  private final Provider<DataStore> dataStoreProvider;

  private final Provider<CustomPreviewMessageUseCase> customPreviewMessageUseCaseProvider;

  private final Provider<TutorialUseCase> tutorialUseCaseProvider;

  private final Provider<BuzzAdPopOptInManager> buzzAdPopOptInManagerProvider;

  public BuzzAdPop_MembersInjector(Provider<String> appIdProvider,
      Provider<PopConfig> popConfigProvider, Provider<FeedHandler> feedHandlerProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<CustomPreviewMessageUseCase> customPreviewMessageUseCaseProvider,
      Provider<TutorialUseCase> tutorialUseCaseProvider,
      Provider<BuzzAdPopOptInManager> buzzAdPopOptInManagerProvider) {
    this.appIdProvider = appIdProvider;
    this.popConfigProvider = popConfigProvider;
    this.feedHandlerProvider = feedHandlerProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.customPreviewMessageUseCaseProvider = customPreviewMessageUseCaseProvider;
    this.tutorialUseCaseProvider = tutorialUseCaseProvider;
    this.buzzAdPopOptInManagerProvider = buzzAdPopOptInManagerProvider;
  }

  /**
   * A static factory with the same parameter order as the constructor. It adds no caching or
   * checks.
   */
  public static MembersInjector<BuzzAdPop> create(Provider<String> appIdProvider,
      Provider<PopConfig> popConfigProvider, Provider<FeedHandler> feedHandlerProvider,
      Provider<DataStore> dataStoreProvider,
      Provider<CustomPreviewMessageUseCase> customPreviewMessageUseCaseProvider,
      Provider<TutorialUseCase> tutorialUseCaseProvider,
      Provider<BuzzAdPopOptInManager> buzzAdPopOptInManagerProvider) {
    return new BuzzAdPop_MembersInjector(appIdProvider, popConfigProvider, feedHandlerProvider, dataStoreProvider, customPreviewMessageUseCaseProvider, tutorialUseCaseProvider, buzzAdPopOptInManagerProvider);
  }

  @Override
  public void injectMembers(BuzzAdPop instance) {
    // Each get may return a new or a shared object, depending on the scope of the binding behind
    // that provider.
    injectAppId(instance, appIdProvider.get());
    injectPopConfig(instance, popConfigProvider.get());
    injectFeedHandler(instance, feedHandlerProvider.get());
    injectDataStore(instance, dataStoreProvider.get());
    injectCustomPreviewMessageUseCase(instance, customPreviewMessageUseCaseProvider.get());
    injectTutorialUseCase(instance, tutorialUseCaseProvider.get());
    injectBuzzAdPopOptInManager(instance, buzzAdPopOptInManagerProvider.get());
  }

  @AppId
  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.BuzzAdPop.appId")
  public static void injectAppId(BuzzAdPop instance, String appId) {
    instance.appId = appId;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.BuzzAdPop.popConfig")
  public static void injectPopConfig(BuzzAdPop instance, PopConfig popConfig) {
    instance.popConfig = popConfig;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.BuzzAdPop.feedHandler")
  public static void injectFeedHandler(BuzzAdPop instance, FeedHandler feedHandler) {
    instance.feedHandler = feedHandler;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.BuzzAdPop.dataStore")
  public static void injectDataStore(BuzzAdPop instance, DataStore dataStore) {
    instance.dataStore = dataStore;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.BuzzAdPop.customPreviewMessageUseCase")
  public static void injectCustomPreviewMessageUseCase(BuzzAdPop instance,
      CustomPreviewMessageUseCase customPreviewMessageUseCase) {
    instance.customPreviewMessageUseCase = customPreviewMessageUseCase;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.BuzzAdPop.tutorialUseCase")
  public static void injectTutorialUseCase(BuzzAdPop instance, TutorialUseCase tutorialUseCase) {
    instance.tutorialUseCase = tutorialUseCase;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.pop.BuzzAdPop.buzzAdPopOptInManager")
  public static void injectBuzzAdPopOptInManager(BuzzAdPop instance,
      BuzzAdPopOptInManager buzzAdPopOptInManager) {
    instance.buzzAdPopOptInManager = buzzAdPopOptInManager;
  }
}
