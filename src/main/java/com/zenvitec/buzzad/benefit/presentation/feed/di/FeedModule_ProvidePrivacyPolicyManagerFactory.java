package com.zenvitec.buzzad.benefit.presentation.feed.di;

import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase;

import dagger.internal.Preconditions;

/**
 * Dagger's factory of FeedModule.providePrivacyPolicyManager (written by hand in the generated
 * form; only the member DaggerFeedComponent calls).
 */
public final class FeedModule_ProvidePrivacyPolicyManagerFactory {
  public static PrivacyPolicyManager providePrivacyPolicyManager(FeedModule instance,
      PrivacyPolicyUseCase privacyPolicyUseCase) {
    return Preconditions.checkNotNull(instance.providePrivacyPolicyManager(privacyPolicyUseCase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
