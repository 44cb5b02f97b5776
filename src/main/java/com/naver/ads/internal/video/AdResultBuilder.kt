/*
 * Merges a chain of VAST ads into one AdResult. InlineAdResultBuilder starts from the ad that
 * carries the InLine and copies its values into mutable collections. Each later call to addAd
 * takes a wrapper ad, appends that wrapper's errors, impressions, extensions, verifications,
 * blocked categories and interactive files, and overwrites the wrapper flags.
 * WrapperAdResultBuilder keeps only errors and extensions, together with a load error. build hands
 * the builder itself to the result, so it should be called after the last addAd.
 */
package com.naver.ads.internal.video

import com.naver.ads.util.Preconditions
import com.naver.ads.video.VideoAdLoadError
import com.naver.ads.video.vast.ResolvedCreative
import com.naver.ads.video.vast.raw.ViewableImpression

internal sealed class AdResultBuilder {

    // InLine가 나타나는 시점까지 wrapper ad는 계속 addAd가 호출됨
    abstract fun addAd(ad: VastAd)

    abstract fun build(): AdResult

    class InlineAdResultBuilder(ad: VastAd) : AdResultBuilder() {

        /**
         * The ad must carry an InLine; it goes through Preconditions.checkNotNull so the fields
         * below can read it directly.
         */
        private val inLine = Preconditions.checkNotNull(ad.inLine, "InLine is required parameter.")
        val id: String? = ad.id

        /**
         * This is a var because each addAd replaces it, so the sequence of the last wrapper added
         * wins.
         */
        var sequence: Int? = ad.sequence
        val adType = ad.adType
        val adServingId: String? = inLine.adServingId
        /**
         * Inline entries are copied into mutable lists so wrapper entries can be appended after
         * them in the order the wrappers are added.
         */
        val categories: MutableList<VastCategory> = inLine.categories.toMutableList()
        val expires: Int? = inLine.expires
        var viewableImpression: ViewableImpressionImpl? = inLine.viewableImpression
        val adSystem: AdSystemImpl? = inLine.adSystem
        val adTitle: String? = inLine.adTitle
        val description: String? = inLine.description
        val advertiser: AdvertiserImpl? = inLine.advertiser
        val pricing: PricingImpl? = inLine.pricing
        val survey: String? = inLine.survey
        val errors: MutableList<String> = inLine.errors.toMutableList()
        val impressions: MutableList<String> = inLine.impressions.toMutableList()
        val creatives: MutableList<BaseCreative<out ResolvedCreative>> = mutableListOf()
        val extensions: MutableList<ExtensionImpl> = inLine.extensions.toMutableList()
        val adVerifications = inLine.adVerifications.toMutableList()

        val blockedAdCategories = mutableSetOf<String>()

        /**
         * These hold defaults until the first wrapper is added; each addAd overwrites all three.
         */
        var followAdditionalWrappers: Boolean = true
        var allowMultipleAds: Boolean = false
        var fallbackOnNoAd: Boolean? = null

        init {
            inLine.creatives.forEach { baseCreative ->
                creatives.addAll(baseCreative.collectResolvedCreatives())
            }
        }

        /**
         * Each of the three fields is combined with +, with A's entries coming before B's.
         */
        private fun mergeViewableImpressions(
            viewableImpressionA: ViewableImpression,
            viewableImpressionB: ViewableImpression
        ): ViewableImpressionImpl {
            return ViewableImpressionImpl(
                viewableImpressionA.viewable + viewableImpressionB.viewable,
                viewableImpressionA.notViewable + viewableImpressionB.notViewable,
                viewableImpressionA.viewUndetermined + viewableImpressionB.viewUndetermined
            )
        }

        override fun addAd(ad: VastAd) {
            // Only wrapper ads are accepted here; the InLine ad is taken by the constructor.
            val wrapper = Preconditions.checkNotNull(ad.wrapper, "Wrapper is required parameter.")
            val wrapperSummary = WrapperSummary(wrapper)
            sequence = ad.sequence
            errors.addAll(wrapperSummary.errors)
            impressions.addAll(wrapperSummary.impressions)
            extensions.addAll(wrapperSummary.extensions)
            // With no wrapper value, the current value is kept. With a wrapper value and a current
            // null, the wrapper value is taken. When both are set, they are merged with the
            // current value first.
            viewableImpression = wrapperSummary.viewableImpression?.let {
                viewableImpression?.let{ viewableImpression ->
                    mergeViewableImpressions(
                        viewableImpression,
                        it
                    )
                } ?: it
            } ?: viewableImpression
            followAdditionalWrappers = wrapperSummary.followAdditionalWrappers
            allowMultipleAds = wrapperSummary.allowMultipleAds
            fallbackOnNoAd = wrapperSummary.fallbackOnNoAd
            // Interactive files are appended before the loop, so handle also runs on them, not
            // only on the creatives already held.
            creatives.addAll(wrapperSummary.interactiveFiles)
            creatives.forEach { creative ->
                creative.handle(wrapperSummary)
            }
            adVerifications.addAll(wrapperSummary.adVerifications)
            blockedAdCategories.addAll(wrapperSummary.blockedAdCategories)
        }

        override fun build(): AdResult {
            // The builder itself is passed, so the result reads these collections rather than a
            // snapshot.
            return AdResult.ResolvedAdImpl(this)
        }
    }

    /**
     * Used for a failed chain: it records the given error and collects only error URIs and
     * extensions from the wrappers.
     */
    class WrapperAdResultBuilder(
        wrapper: WrapperImpl,
        val error: VideoAdLoadError
    ) : AdResultBuilder() {

        // wrapper요소 중 Error, Extensions요소만 존재한다.
        val errors: MutableList<String> = wrapper.errors.toMutableList()
        val extensions: MutableList<ExtensionImpl> = wrapper.extensions.toMutableList()

        override fun addAd(ad: VastAd) {
            val wrapper = Preconditions.checkNotNull(ad.wrapper, "Wrapper is required parameter.")
            val wrapperSummary = WrapperSummary(wrapper)
            errors.addAll(wrapperSummary.errors)
            extensions.addAll(wrapperSummary.extensions)
        }

        override fun build(): AdResult {
            return AdResult.AdLoadFailure(this)
        }
    }
}
