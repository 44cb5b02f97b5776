/*
 * Library-group-restricted listener for video player controller events that carry no adapter
 * argument: loading, start request and start, pause, resume, completion, clicks, viewable
 * impression, skip and errors. One click overload also carries optional viewability trackers and a
 * click URL.
 */
package com.naver.gfpsdk.mediation;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.naver.gfpsdk.GfpError;
import com.naver.gfpsdk.internal.NonProgressEventTracker;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface VideoPlayerControllerListener {

    void onAdLoaded();

    void onAdStarted();

    void onAdRequestedToStart();

    void onAdPaused();

    void onAdResumed();

    void onAdCompleted();

    void onAdClicked();

    void onAdClicked(@Nullable List<NonProgressEventTracker> viewabilityTrackers, String clickUrl);

    void onAdViewableImpression();

    void onAdSkipped();

    void onError(GfpError error);
}
