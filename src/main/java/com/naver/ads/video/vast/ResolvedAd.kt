package com.naver.ads.video.vast


import android.os.Parcelable

import com.naver.ads.video.player.ImpressionProvider
import com.naver.ads.video.vast.raw.AdSystem
import com.naver.ads.video.vast.raw.Advertiser
import com.naver.ads.video.vast.raw.Category
import com.naver.ads.video.vast.raw.Extension
import com.naver.ads.video.vast.raw.Pricing
import com.naver.ads.video.vast.raw.Verification
import com.naver.ads.video.vast.raw.ViewableImpression

import model.AdType


/**
 * A resolved ad that exposes impression templates and can be parcelled.
 */
interface ResolvedAd : ImpressionProvider, Parcelable {

    /**
     * Specifies the order in which an <code>InLine</code> can display relative to other ads in the
     * pod
     */
    val sequence: Int?

    /**
     * Specifies whether or not a <code>Wrapper</code> allows multiple <code>InLine</code> ads
     */
    val allowMultipleAds: Boolean

    /**
     * A nullable Boolean, so unset differs from false, unlike the plain boolean
     * getAllowMultipleAds.
     */
    val fallbackOnNoAd: Boolean?

    /**
     * Specifies whether or not a <code>Wrapper</code> is followed
     */
    val followAdditionalWrappers: Boolean

    /**
     * Specifies information about an object that handles tracking and interactions for verifying
     * that ads are viewable
     */
    val adVerifications: List<Verification>

    /**
     * Nullable, so a missing value differs from 0.
     */
    val expires: Int?

    val categories: List<Category>

    val advertiser: Advertiser?

    /**
     * Includes a source-specific pricing model for a media object
     */
    val pricing: Pricing?

    val survey: String?

    /**
     * Allows for data that cannot be defined in other elements to be defined
     */
    val extensions: List<Extension>

    /**
     * May be null, so it cannot identify an ad on its own.
     */
    val id: String?

    /**
     * Always non-null, unlike the nullable string fields around it.
     */
    val adType: AdType

    val description: String?

    val adTitle: String?

    val adServingId: String?

    /**
     * Never null, but the list may be empty.
     */
    val errorUrlTemplates: List<String>

    val adChoiceUrl: String?

    val adSystem: AdSystem?

    /**
     * Specifies information about the ad context in which the viewable impression metric should
     * be measured
     */
    val viewableImpression: ViewableImpression?

    val blockedAdCategories: List<String>

    /**
     * Never null. Each entry is a ResolvedCreative, which carries its own click and tracking data.
     */
    val creatives: List<ResolvedCreative>

    /**
     * Never null.
     */
    val adPodInfo: ResolvedAdPodInfo

}
