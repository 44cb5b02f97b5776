package com.zenvitec.buzzad.benefit.presentation.feed.di;

import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig;

import dagger.internal.Preconditions;

/**
 * Dagger's factory of FeedModule.provideFeedEventTracker (written by hand in the generated form;
 * only the member DaggerFeedComponent calls).
 */
public final class FeedModule_ProvideFeedEventTrackerFactory {
  public static FeedEventTracker provideFeedEventTracker(FeedModule instance, FeedConfig feedConfig) {
    return Preconditions.checkNotNull(instance.provideFeedEventTracker(feedConfig),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
