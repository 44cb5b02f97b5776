// Stand-in for ImaAdsLoader of ExoPlayer's IMA extension (com.google.android.exoplayer:exoplayer-ima and the
// Google IMA SDK behind it), which are not served here. Only the members the video SDK calls: it reads the
// first MediaFile of the VAST response it is built for and hands it to AdsMediaSource as one pre-roll ad
// (no IMA SDK, no VAST tracking, no wrappers); a response without a MediaFile gives no ad.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ImaAdsLoader implements AdsLoader {
    public static final class Builder {
        public Builder(Context context) {
        }

        public ImaAdsLoader buildForAdsResponse(String adsResponse) {
            return new ImaAdsLoader(adsResponse);
        }
    }

    private static final Pattern MEDIA_FILE =
            Pattern.compile("<MediaFile[^>]*>\\s*(?:<!\\[CDATA\\[)?\\s*([^<\\]\\s]+)", Pattern.CASE_INSENSITIVE);

    private final String adsResponse;
    @Nullable private AdPlaybackState adPlaybackState;
    @Nullable private EventListener eventListener;

    private ImaAdsLoader(String adsResponse) {
        this.adsResponse = adsResponse;
    }

    @Override
    public void setPlayer(@Nullable Player player) {
    }

    @Override
    public void release() {
        eventListener = null;
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
                      AdViewProvider adViewProvider, EventListener eventListener) {
        this.eventListener = eventListener;
        Matcher matcher = MEDIA_FILE.matcher(adsResponse == null ? "" : adsResponse);
        adPlaybackState = matcher.find()
                ? new AdPlaybackState(adsId, 0).withAdCount(0, 1).withAvailableAdUri(0, 0, Uri.parse(matcher.group(1)))
                : new AdPlaybackState(adsId);
        eventListener.onAdPlaybackState(adPlaybackState);
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
        this.eventListener = null;
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup, IOException exception) {
        if (adPlaybackState != null && eventListener != null) {
            adPlaybackState = adPlaybackState.withAdLoadError(adGroupIndex, adIndexInAdGroup);
            eventListener.onAdPlaybackState(adPlaybackState);
        }
    }
}
