/*
 * Builds the feed's view models for a ViewModelProvider, choosing the constructor by the requested
 * class. Each one is wired with the stored context, config and user data, plus collaborators taken
 * from Injection and the BuzzAdBenefitBase component. The main and ad view models receive the same
 * cached list loader for the unit. A new FeedRemoteConfig is built for every main view model.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvitec.adnadloader.SdkRendererFactory;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.presentation.feed.ad.FeedSdkAdsLoader;
import com.zenvitec.buzzad.benefit.presentation.feed.blender.DefaultBlender;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedAdViewModel;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedCpsViewModel;
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel;

public class FeedViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    private final Context context;
    @NonNull
    private final FeedConfig feedConfig;
    @NonNull
    private final UserProfile userProfile;
    @NonNull
    private final String appId;
    /**
     * May be null and is passed only into FeedRemoteConfig.
     */
    @Nullable
    private final String userId;

    public FeedViewModelFactory(@NonNull Context context, @NonNull FeedConfig feedConfig, @NonNull String appId, @Nullable String userId, @NonNull UserProfile userProfile) {
        this.context = context;
        this.feedConfig = feedConfig;
        this.appId = appId;
        this.userId = userId;
        this.userProfile = userProfile;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom also matches supertypes, so requesting ViewModel itself lands in this
        // first branch; the order of the branches therefore decides the result.
        if (modelClass.isAssignableFrom(FeedViewModel.class)) {
            // The unchecked cast holds because this branch only runs when the created type is
            // assignable to the requested one.
            return (T) new FeedViewModel(
                    feedConfig,
                    Injection.getFeedListItemLoader(feedConfig),
                    Injection.getCpsFeedListItemLoader(feedConfig),
                    new FeedRemoteConfig(context, appId, feedConfig.getUnitId(), userId, userProfile),
                    Injection.getBaseRewardUseCase(),
                    userProfile,
                    BuzzAdBenefitBase.getInstance().getBenefitBaseComponent().pointManager());
        } else if (modelClass.isAssignableFrom(FeedAdViewModel.class)) {
            return (T) new FeedAdViewModel(
                    context,
                    feedConfig,
                    Injection.getPrivacyPolicyUseCase(),
                    new FeedSdkAdsLoader(new SdkRendererFactory(context)),
                    Injection.getFeedListItemLoader(feedConfig),
                    new DefaultBlender(Injection.getUnitManager().getBenefitSettings(feedConfig.getUnitId())));
        } else if (modelClass.isAssignableFrom(FeedCpsViewModel.class)) {
            return (T) new FeedCpsViewModel(
                    context,
                    feedConfig,
                    Injection.getFetchCpsCategoryUseCase(),
                    Injection.getPrivacyPolicyUseCase(),
                    Injection.getCpsFeedListItemLoader(feedConfig)
            );
        }

        // Any class that none of the three branches matches ends here.
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
