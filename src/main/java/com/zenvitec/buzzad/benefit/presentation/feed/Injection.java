/*
 * Keeps process-wide state for the feed. A lazily created Injection instance holds two maps of
 * FeedListItemLoader keyed by unit id, one for regular loaders and one for CPS loaders, and the
 * static getters either reuse a cached loader or build and store one. The use-case and unit
 * manager getters fetch from the BuzzAdBenefitBase component on each call. clearLoaders drops both
 * cached loaders for a unit, so the next request builds new ones.
 */
package com.zenvitec.buzzad.benefit.presentation.feed;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchCpsCategoryUseCase;
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase;
import com.zenvitec.buzzad.benefit.core.unit.UnitManager;
import com.zenvitec.buzzad.benefit.presentation.feed.blender.CpsBlender;
import com.zenvitec.buzzad.benefit.presentation.feed.blender.DefaultBlender;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase;

import java.util.HashMap;
import java.util.Map;

public class Injection {
    private final Map<String, FeedListItemLoader> feedListItemLoaders = new HashMap<>();
    private final Map<String, FeedListItemLoader> cpsFeedListItemLoaders = new HashMap<>();
    private static Injection instance;

    private static Injection getInstance() {
        // Creation happens under the class lock, so concurrent first calls produce one instance.
        synchronized (Injection.class) {
            if (instance == null) {
                instance = new Injection();
            }
        }

        return instance;
    }


    public static PrivacyPolicyUseCase getPrivacyPolicyUseCase() {
        return BuzzAdBenefitBase.getInstance()
                .getBenefitBaseComponent()
                .privacyPolicyUseCase();
    }


    static FetchCpsCategoryUseCase getFetchCpsCategoryUseCase() {
        return BuzzAdBenefitBase.getInstance()
                .getBenefitBaseComponent()
                .fetchCpsCategoryUseCase();
    }

    static BaseRewardUseCase getBaseRewardUseCase() {
        return BuzzAdBenefitBase.getInstance()
                .getBenefitBaseComponent()
                .fetchBaseRewardUseCase();
    }

    static UnitManager getUnitManager() {
        return BuzzAdBenefitBase.getInstance()
                .getBenefitBaseComponent()
                .unitManager();
    }

    @NonNull
    static FeedListItemLoader getFeedListItemLoader(@NonNull FeedConfig feedConfig) {
        Injection injection = Injection.getInstance();
        // The cache key is the unit id alone, so a later call with a different FeedConfig for the
        // same unit gets the loader built from the first config.
        FeedListItemLoader feedListItemLoader = injection.feedListItemLoaders.get(feedConfig.getUnitId());
        if (feedListItemLoader == null) {
            feedListItemLoader = new FeedListItemLoader(feedConfig,
                    new DefaultBlender(getUnitManager().getBenefitSettings(feedConfig.getUnitId())),
                    !feedConfig.isArticlesEnabled());
            injection.feedListItemLoaders.put(feedConfig.getUnitId(), feedListItemLoader);
        }
        return feedListItemLoader;
    }

    @NonNull
    static FeedListItemLoader getCpsFeedListItemLoader(@NonNull FeedConfig feedConfig) {
        Injection injection = Injection.getInstance();
        FeedListItemLoader cpsFeedListItemLoader = injection.cpsFeedListItemLoaders.get(feedConfig.getUnitId());
        if (cpsFeedListItemLoader == null) {
            // CPS loaders always use a CpsBlender and pass true, whatever the article setting.
            cpsFeedListItemLoader = new FeedListItemLoader(feedConfig, new CpsBlender(), true);
            injection.cpsFeedListItemLoaders.put(feedConfig.getUnitId(), cpsFeedListItemLoader);
        }
        return cpsFeedListItemLoader;
    }

    /**
     * After this call, both getters rebuild loaders for the unit from whatever config they receive
     * next.
     */
    static void clearLoaders(@NonNull String unitId) {
        if (Injection.getInstance().feedListItemLoaders != null) {
            Injection.getInstance().feedListItemLoaders.remove(unitId);
        }
        if (Injection.getInstance().cpsFeedListItemLoaders != null) {
            Injection.getInstance().cpsFeedListItemLoaders.remove(unitId);
        }
    }
}
