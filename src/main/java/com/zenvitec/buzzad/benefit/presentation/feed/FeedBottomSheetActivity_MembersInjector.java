/*
 * Implements Dagger's MembersInjector for FeedBottomSheetActivity. Each injectMembers call pulls
 * one FeedConfig from the provider and writes it into the activity's feedConfig field through the
 * static helper, which can also be called alone with a ready value.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

public final class FeedBottomSheetActivity_MembersInjector implements MembersInjector<FeedBottomSheetActivity> {
  private final Provider<FeedConfig> feedConfigProvider;

  public FeedBottomSheetActivity_MembersInjector(Provider<FeedConfig> feedConfigProvider) {
    this.feedConfigProvider = feedConfigProvider;
  }

  public static MembersInjector<FeedBottomSheetActivity> create(
      Provider<FeedConfig> feedConfigProvider) {
    return new FeedBottomSheetActivity_MembersInjector(feedConfigProvider);
  }

  @Override
  public void injectMembers(FeedBottomSheetActivity instance) {
    // get() is called on every injection, so whether activities share one config depends on how
    // the provider is bound.
    injectFeedConfig(instance, feedConfigProvider.get());
  }

  @InjectedFieldSignature("com.zenvitec.buzzad.benefit.presentation.feed.FeedBottomSheetActivity.feedConfig")
  public static void injectFeedConfig(FeedBottomSheetActivity instance, FeedConfig feedConfig) {
    instance.feedConfig = feedConfig;
  }
}
