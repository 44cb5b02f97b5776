/*
 * Events a video player controller reports up the stack. The load event carries QoE info, and
 * there are separate events for start requests, impressions, playback changes, clicks and privacy
 * clicks. It is restricted to the library group.
 */
package com.naver.gfpsdk.provider;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.EventTracker;
import com.naver.gfpsdk.QoeInfo;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface VideoPlayerControllerListener {

    void onAdLoaded(QoeInfo qoeInfo);

    void onAdRequestedToStart();

    void onError(GfpError error);

    void onAdViewableImpression();

    void onAdStarted();

    void onAdPaused();

    void onAdResumed();

    void onAdCompleted();

    void onAdSkipped();

    void onAdClicked();
    
    /**
     * An overload of onAdClicked that also passes event trackers, which may be null, and the
     * advertiser domain. Implementers must provide both overloads.
     */
    void onAdClicked(@Nullable List<EventTracker> adEventDetails, String advertiserDomain);

    void onPrivacyClicked(String url);
}
