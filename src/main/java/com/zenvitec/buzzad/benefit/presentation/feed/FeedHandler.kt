package com.zenvitec.buzzad.benefit.presentation.feed

import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedListItem
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import com.zenvitec.dagger.base.qualifier.AppId
import javax.inject.Inject

/**
 * A feed unit's handle for its hosts (the pop): preloads the unit's first page through the feed's
 * shared item loader, so the feed opens on it, and tells what it holds. Nothing is loaded before
 * the user consented to the privacy policy.
 */
class FeedHandler @Inject constructor(
    @JvmField var feedConfig: FeedConfig,
    @JvmField var unitManager: UnitManager,
    @JvmField @AppId var appId: String,
    @JvmField var privacyPolicyManager: PrivacyPolicyManager
) {
    interface FeedPreloadListener {
        fun onPreloaded()
        fun onError(error: AdError)
    }

    private var items: List<FeedListItem> = emptyList()

    val adsSize: Int get() = items.count { it is FeedListItem.AdHolder }

    val articlesSize: Int get() = items.count { it is FeedListItem.Article }

    /** The points the preloaded ads still give. */
    val totalReward: Int get() = items.filterIsInstance<FeedListItem.AdHolder>().sumOf { it.ad.reward }

    val firstNativeArticle: NativeArticle? get() = items.filterIsInstance<FeedListItem.Article>().firstOrNull()?.nativeArticle

    fun preload(listener: FeedPreloadListener) {
        if (!privacyPolicyManager.isConsentGranted()) {
            listener.onError(AdError(IllegalStateException("Privacy Policy is not accepted")))
            return
        }
        Injection.getFeedListItemLoader(feedConfig).load(true, null, null).subscribe(
            { loaded -> items = loaded; listener.onPreloaded() },
            { e -> listener.onError(e as? AdError ?: AdError(e)) }
        )
    }
}
