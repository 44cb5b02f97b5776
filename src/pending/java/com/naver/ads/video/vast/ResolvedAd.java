package com.naver.ads.video.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Parcelable;

import com.naver.ads.video.player.ImpressionProvider;
import com.naver.ads.video.vast.raw.AdSystem;
import com.naver.ads.video.vast.raw.Advertiser;
import com.naver.ads.video.vast.raw.Category;
import com.naver.ads.video.vast.raw.Extension;
import com.naver.ads.video.vast.raw.Pricing;
import com.naver.ads.video.vast.raw.Verification;
import com.naver.ads.video.vast.raw.ViewableImpression;

import model.AdType;

import java.util.List;

/**
 * A resolved ad that exposes impression templates and can be parcelled.
 */
public interface ResolvedAd extends
        ImpressionProvider,
        Parcelable {

    /**
     * Specifies the order in which an <code>InLine</code> can display relative to other ads in the
     * pod
     */
    @Nullable
    Integer getSequence();

    /**
     * Specifies whether or not a <code>Wrapper</code> allows multiple <code>InLine</code> ads
     */
    boolean getAllowMultipleAds();

    /**
     * A nullable Boolean, so unset differs from false, unlike the plain boolean
     * getAllowMultipleAds.
     */
    @Nullable
    Boolean getFallbackOnNoAd();

    /**
     * Specifies whether or not a <code>Wrapper</code> is followed
     */
    boolean getFollowAdditionalWrappers();

    /**
     * Specifies information about an object that handles tracking and interactions for verifying
     * that ads are viewable
     */
    @NonNull
    List<Verification> getAdVerifications();

    /**
     * Nullable, so a missing value differs from 0.
     */
    @Nullable
    Integer getExpires();

    @NonNull
    List<Category> getCategories();

    @Nullable
    Advertiser getAdvertiser();

    /**
     * Includes a source-specific pricing model for a media object
     */
    @Nullable
    Pricing getPricing();

    @Nullable
    String getSurvey();

    /**
     * Allows for data that cannot be defined in other elements to be defined
     */
    @NonNull
    List<Extension> getExtensions();

    /**
     * May be null, so it cannot identify an ad on its own.
     */
    @Nullable
    String getId();

    /**
     * Always non-null, unlike the nullable string fields around it.
     */
    @NonNull
    AdType getAdType();

    @Nullable
    String getDescription();

    @Nullable
    String getAdTitle();

    @Nullable
    String getAdServingId();

    /**
     * Never null, but the list may be empty.
     */
    @NonNull
    List<String> getErrorUrlTemplates();

    @Nullable
    String getAdChoiceUrl();

    @Nullable
    AdSystem getAdSystem();

    /**
     * Specifies information about the ad context in which the viewable impression metric should
     * be measured
     */
    @Nullable
    ViewableImpression getViewableImpression();

    @NonNull
    List<String> getBlockedAdCategories();

    /**
     * Never null. Each entry is a ResolvedCreative, which carries its own click and tracking data.
     */
    @NonNull
    List<ResolvedCreative> getCreatives();

    /**
     * Never null.
     */
    @NonNull
    ResolvedAdPodInfo getAdPodInfo();

}
