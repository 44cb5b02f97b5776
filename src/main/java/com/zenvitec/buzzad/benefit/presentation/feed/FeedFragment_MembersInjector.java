/*
 * Implements Dagger's MembersInjector for FeedFragment, holding one provider per injected field:
 * the privacy policy manager, the app id string, the opt-in-and-show command and the feed event
 * tracker. injectMembers reads each provider once per call and assigns the four fragment fields in
 * that order through static helpers. Each helper can also be called alone to set one field with a
 * ready value.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.optin.OptInAndShowCommand;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.dagger.base.qualifier.AppId;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class FeedFragment_MembersInjector implements MembersInjector<FeedFragment> {
  private final Provider<PrivacyPolicyManager> privacyPolicyManagerProvider;

  /**
   * Provides the String bound under the AppId qualifier, the same qualifier that injectAppId
   * carries.
   */
  private final Provider<String> appIdProvider;

  private final Provider<OptInAndShowCommand> optInAndShowCommandProvider;

  private final Provider<FeedEventTracker> eventTrackerProvider;

  public FeedFragment_MembersInjector(Provider<PrivacyPolicyManager> privacyPolicyManagerProvider,
      Provider<String> appIdProvider, Provider<OptInAndShowCommand> optInAndShowCommandProvider,
      Provider<FeedEventTracker> eventTrackerProvider) {
    this.privacyPolicyManagerProvider = privacyPolicyManagerProvider;
    this.appIdProvider = appIdProvider;
    this.optInAndShowCommandProvider = optInAndShowCommandProvider;
    this.eventTrackerProvider = eventTrackerProvider;
  }

  /**
   * Factory entry point that only wraps the four providers, so no provider is read until
   * injectMembers runs.
   */
  public static MembersInjector<FeedFragment> create(
      Provider<PrivacyPolicyManager> privacyPolicyManagerProvider, Provider<String> appIdProvider,
      Provider<OptInAndShowCommand> optInAndShowCommandProvider,
      Provider<FeedEventTracker> eventTrackerProvider) {
    return new FeedFragment_MembersInjector(privacyPolicyManagerProvider, appIdProvider, optInAndShowCommandProvider, eventTrackerProvider);
  }

  @Override
  public void injectMembers(FeedFragment instance) {
    injectPrivacyPolicyManager(instance, privacyPolicyManagerProvider.get());
    injectAppId(instance, appIdProvider.get());
    // The helper is named injectOptInAndShowPopCommand but assigns the optInAndShowCommand field,
    // as its signature annotation records.
    injectOptInAndShowPopCommand(instance, optInAndShowCommandProvider.get());
    injectEventTracker(instance, eventTrackerProvider.get());
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment.privacyPolicyManager")
  public static void injectPrivacyPolicyManager(FeedFragment instance,
      PrivacyPolicyManager privacyPolicyManager) {
    instance.privacyPolicyManager = privacyPolicyManager;
  }

  @AppId
  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment.appId")
  public static void injectAppId(FeedFragment instance, String appId) {
    instance.appId = appId;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment.optInAndShowCommand")
  public static void injectOptInAndShowPopCommand(FeedFragment instance,
      OptInAndShowCommand optInAndShowCommand) {
    instance.optInAndShowCommand = optInAndShowCommand;
  }

  /**
   * Sets the eventTracker field directly, so the fragment's field must be visible within this
   * package.
   */
  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment.eventTracker")
  public static void injectEventTracker(FeedFragment instance, FeedEventTracker eventTracker) {
    instance.eventTracker = eventTracker;
  }
}
