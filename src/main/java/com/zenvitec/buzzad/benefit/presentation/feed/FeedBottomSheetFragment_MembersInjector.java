/*
 * Implements Dagger's MembersInjector for FeedBottomSheetFragment, holding one provider per
 * injected field. injectMembers pulls a value from each provider and assigns the fragment's
 * feedConfig, appId and feedEventTracker fields in that order through static helpers. Each helper
 * can also be called on its own with a ready value.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.dagger.base.qualifier.AppId;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class FeedBottomSheetFragment_MembersInjector implements MembersInjector<FeedBottomSheetFragment> {
  private final Provider<FeedConfig> feedConfigProvider;

  /**
   * Must supply the String bound under the AppId qualifier, matching the annotation on
   * injectAppId.
   */
  private final Provider<String> appIdProvider;

  private final Provider<FeedEventTracker> feedEventTrackerProvider;

  public FeedBottomSheetFragment_MembersInjector(Provider<FeedConfig> feedConfigProvider,
      Provider<String> appIdProvider, Provider<FeedEventTracker> feedEventTrackerProvider) {
    this.feedConfigProvider = feedConfigProvider;
    this.appIdProvider = appIdProvider;
    this.feedEventTrackerProvider = feedEventTrackerProvider;
  }

  public static MembersInjector<FeedBottomSheetFragment> create(
      Provider<FeedConfig> feedConfigProvider, Provider<String> appIdProvider,
      Provider<FeedEventTracker> feedEventTrackerProvider) {
    return new FeedBottomSheetFragment_MembersInjector(feedConfigProvider, appIdProvider, feedEventTrackerProvider);
  }

  @Override
  public void injectMembers(FeedBottomSheetFragment instance) {
    // Each get() runs per call, so repeated injection may hand out new instances or the same one,
    // depending on how each provider is bound.
    injectFeedConfig(instance, feedConfigProvider.get());
    injectAppId(instance, appIdProvider.get());
    injectFeedEventTracker(instance, feedEventTrackerProvider.get());
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFragment.feedConfig")
  public static void injectFeedConfig(FeedBottomSheetFragment instance, FeedConfig feedConfig) {
    instance.feedConfig = feedConfig;
  }

  /**
   * The qualifier records which String binding this field takes, since the bare String type alone
   * would not single it out.
   */
  @AppId
  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFragment.appId")
  public static void injectAppId(FeedBottomSheetFragment instance, String appId) {
    instance.appId = appId;
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetFragment.feedEventTracker")
  public static void injectFeedEventTracker(FeedBottomSheetFragment instance,
      FeedEventTracker feedEventTracker) {
    instance.feedEventTracker = feedEventTracker;
  }
}
