/*
 * Builds the feed dependency graph from values given once to the factory, and uses them to fill
 * fields of feed screens, the feed handler and the navigation command. A caller gets a component
 * through factory().create(...), then calls inject(...) on an object or feedHandler() for a new
 * handler. Every object the component fills shares the same stored feed config, app id, unit
 * manager and opt-in command. The privacy policy manager and feed event tracker are instead
 * requested from the module again on each injection.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di;

import android.content.Context;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitConfig;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetActivity;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetActivity_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFragment_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler_Factory;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedHandler_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.feed.navigation.NavigateToFeedCommand;
import com.zenvitec.buzzad.benefit.presentation.feed.navigation.NavigateToFeedCommand_MembersInjector;
import com.zenvitec.buzzad.benefit.presentation.optin.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase;

import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class DaggerFeedComponent implements FeedComponent {
  /**
   * Created by the factory with no arguments and used only as the receiver for the privacy policy
   * manager and event tracker provider calls.
   */
  private final FeedModule feedModule;

  private final PrivacyPolicyUseCase privacyPolicyUseCase;

  private final UnitManager unitManager;

  private final String appId;

  private final FeedConfig feedConfig;

  private final OptInAndShowCommand optInAndShowCommand;

  /**
   * Keeps only the six values that later injections read; the context, user id, app config and
   * Retrofit arguments are accepted but not stored.
   */
  private DaggerFeedComponent(FeedModule feedModuleParam, Context contextParam,
      String appIdParam, String userIdParam, FeedConfig feedConfigParam,
      BuzzAdBenefitConfig buzzAdBenefitConfigParam, PrivacyPolicyUseCase privacyPolicyUseCaseParam,
      Retrofit retrofitParam, UnitManager unitManagerParam, OptInAndShowCommand optInAndShowCommand) {
    this.feedConfig = feedConfigParam;
    this.appId = appIdParam;
    this.feedModule = feedModuleParam;
    this.privacyPolicyUseCase = privacyPolicyUseCaseParam;
    this.optInAndShowCommand = optInAndShowCommand;
    this.unitManager = unitManagerParam;

  }

  public static FeedComponent.Factory factory() {
    return new FeedComponentFactory();
  }

  /**
   * Asks the module on every call, passing the shared use case, so each injection gets whatever
   * the module returns at that moment; nothing is cached in the component.
   */
  private PrivacyPolicyManager getPrivacyPolicyManager() {
    return FeedModule_ProvidePrivacyPolicyManagerFactory.providePrivacyPolicyManager(feedModule, privacyPolicyUseCase);
  }

  /**
   * Also asked for anew on each call, built from the shared feed config, so the two fragment types
   * each trigger their own request.
   */
  private FeedEventTracker getFeedEventTracker() {
    return FeedModule_ProvideFeedEventTrackerFactory.provideFeedEventTracker(feedModule, feedConfig);
  }

  /**
   * Sets four fields on an existing handler; used both for handlers built by feedHandler() and for
   * ones the caller constructed and passes to inject.
   */
  private FeedHandler injectFeedHandler(FeedHandler instance) {
    FeedHandler_MembersInjector.injectFeedConfig(instance, feedConfig);
    FeedHandler_MembersInjector.injectPrivacyPolicyManager(instance, getPrivacyPolicyManager());
    FeedHandler_MembersInjector.injectUnitManager(instance, unitManager);
    FeedHandler_MembersInjector.injectAppId(instance, appId);
    return instance;
  }

  private NavigateToFeedCommand injectNavigateToFeedCommand(NavigateToFeedCommand instance) {
    NavigateToFeedCommand_MembersInjector.injectAppId(instance, appId);
    return instance;
  }

  private FeedBottomSheetActivity injectFeedBottomSheetActivity(FeedBottomSheetActivity instance) {
    FeedBottomSheetActivity_MembersInjector.injectFeedConfig(instance, feedConfig);
    return instance;
  }

  private FeedBottomSheetFragment injectFeedBottomSheetFragment(FeedBottomSheetFragment instance) {
    FeedBottomSheetFragment_MembersInjector.injectFeedConfig(instance, feedConfig);
    FeedBottomSheetFragment_MembersInjector.injectAppId(instance, appId);
    FeedBottomSheetFragment_MembersInjector.injectFeedEventTracker(instance, getFeedEventTracker());
    return instance;
  }

  /**
   * Besides the shared app id and opt-in command, this fragment gets its own privacy manager and
   * tracker request per injection.
   */
  private FeedFragment injectFeedFragment(FeedFragment instance) {
    FeedFragment_MembersInjector.injectPrivacyPolicyManager(instance, getPrivacyPolicyManager());
    FeedFragment_MembersInjector.injectAppId(instance, appId);
    FeedFragment_MembersInjector.injectOptInAndShowPopCommand(instance, optInAndShowCommand);
    FeedFragment_MembersInjector.injectEventTracker(instance, getFeedEventTracker());
    return instance;
  }

  @Override
  public FeedHandler feedHandler() {
    // The handler is first constructed with config, unit manager, app id and a privacy manager,
    // then field injection runs over it, so those fields are assigned twice and the module is
    // asked for a privacy manager twice per call.
    return injectFeedHandler(FeedHandler_Factory.newInstance(feedConfig, unitManager, appId, getPrivacyPolicyManager()));
  }

  @Override
  public void inject(FeedBottomSheetActivity injected) {
    injectFeedBottomSheetActivity(injected);
  }

  @Override
  public void inject(FeedBottomSheetFragment injected) {
    injectFeedBottomSheetFragment(injected);
  }

  @Override
  public void inject(FeedFragment injected) {
    injectFeedFragment(injected);
  }

  @Override
  public void inject(FeedHandler injected) {
    injectFeedHandler(injected);
  }

  @Override
  public void inject(NavigateToFeedCommand injected) {
    injectNavigateToFeedCommand(injected);
  }

  private static final class FeedComponentFactory implements FeedComponent.Factory {
    @Override
    public FeedComponent create(Context context, String appId, String userId, FeedConfig feedConfig,
        BuzzAdBenefitConfig buzzAdBenefitConfig, PrivacyPolicyUseCase privacyPolicyUseCase,
        Retrofit retrofit, UnitManager unitManager, OptInAndShowCommand optInAndShowCommand) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a missing argument
      // fails here instead of during a later injection; optInAndShowCommand is the one argument
      // not checked.
      Preconditions.checkNotNull(context);
      Preconditions.checkNotNull(appId);
      Preconditions.checkNotNull(userId);
      Preconditions.checkNotNull(feedConfig);
      Preconditions.checkNotNull(buzzAdBenefitConfig);
      Preconditions.checkNotNull(privacyPolicyUseCase);
      Preconditions.checkNotNull(retrofit);
      Preconditions.checkNotNull(unitManager);
      // Each component gets its own FeedModule instance.
      return new DaggerFeedComponent(new FeedModule(), context, appId, userId, feedConfig, buzzAdBenefitConfig, privacyPolicyUseCase, retrofit, unitManager, optInAndShowCommand);
    }
  }
}
