/*
 * Adds to the feed Dagger graph an event tracker keyed by the feed's unit id and a privacy manager
 * wrapping the bound use case.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di

import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase

import dagger.Module
import dagger.Provides

@Module
class FeedModule {

    /**
     * Unscoped, so every injection point receives a new tracker.
     */
    @Provides
    fun provideFeedEventTracker(feedConfig: FeedConfig): FeedEventTracker {
        return FeedEventTracker(feedConfig.unitId)
    }

    @Provides
    fun providePrivacyPolicyManager(privacyPolicyUseCase: PrivacyPolicyUseCase): PrivacyPolicyManager {
        return PrivacyPolicyManager(privacyPolicyUseCase)
    }
}
