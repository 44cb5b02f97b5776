/*
 * Plays VAST ads through ExoPlayer's IMA extension: the creative's VAST tag is given to an
 * ImaAdsLoader, and an AdsMediaSource wraps a fixed local clip as content with the loader
 * supplying the ad. The creative is looked up once at construction, while the VideoAd arrives
 * later through setVideoAd; a landing URL needs both. The loader is bound to the inherited player
 * and rebuilt when missing, when the tag is expired, and on replay; detach drops it before the
 * base detach runs. Landing adds VAST click trackings and the final landing beacon to the base
 * landing behaviour.
 */
package com.zenvitec.buzzad.benefit.presentation.video;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.android.volley.RequestQueue;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository;
import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.core.models.CreativeVastVideo;
import com.zenvitec.buzzad.benefit.core.models.VastVideoAd;
import com.zenvitec.buzzad.benefit.core.models.VideoAd;
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.os.AudioFocusChecker;
import com.zenvitec.buzzad.benefit.presentation.os.CallingStateChecker;
import com.zenvitec.buzzad.benefit.presentation.os.NetworkStatus;
import com.zenvitec.buzzad.benefit.presentation.video.exoplayer.ExoPlayerComponentBuilder;
import com.zenvitec.buzzad.benefit.presentation.video.exoplayer.VideoCacheUtils;
import com.zenvitec.lib.BuzzLog;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VastVideoAdPresenter extends VideoAdPresenter {
    private static final String TAG = VastVideoAdPresenter.class.getSimpleName();

    /**
     * Owned here; every replacement first unbinds the old loader from the player and calls its o()
     * before dropping the reference.
     */
    private ImaAdsLoader adsLoader;
    private Context context;
    /**
     * Set only by findVastCreative; null when the native ad's creative is not VAST, which turns
     * createMediaSource, landing tracking and replayPlayer into no-ops.
     */
    @Nullable
    private CreativeVastVideo creativeVastVideo;
    /**
     * Assigned only for a VastVideoAd; a later non-VAST ad only logs and leaves the previous value
     * in place.
     */
    @Nullable
    private VastVideoAd vastVideoAd;

    public VastVideoAdPresenter(Context context, NativeAd nativeAd, CampaignInteractor campaignInteractor) {
        this(context,
                BuzzAdBenefit.getInstance().getCore().getRequestQueue(),
                BuzzAdBenefit.getInstance().getCore().getAuthManager(),
                nativeAd,
                campaignInteractor,
                VideoPlayManager.getInstance(),
                new ExoPlayerComponentBuilder(context),
                new NetworkStatus(context),
                new CallingStateChecker(context),
                new AudioFocusChecker(context));
    }

    @VisibleForTesting
    VastVideoAdPresenter(Context context, RequestQueue requestQueue, BuzzAdSessionRepository buzzAdSessionRepository, NativeAd nativeAd, CampaignInteractor campaignInteractor, VideoPlayManager videoPlayManager, ExoPlayerComponentBuilder exoPlayerComponentBuilder, NetworkStatus networkStatus, CallingStateChecker callingStateChecker, AudioFocusChecker audioFocusChecker) {
        super(context, requestQueue, buzzAdSessionRepository, nativeAd, campaignInteractor, videoPlayManager, exoPlayerComponentBuilder, networkStatus, callingStateChecker, audioFocusChecker);
        this.context = context;
        // The creative is resolved once here, so createMediaSource and replayPlayer keep using it
        // for the life of this presenter.
        findVastCreative();
    }

    private void findVastCreative() {
        Creative creative = nativeAd.getAd().getCreative();
        if (creative instanceof CreativeVastVideo) {
            creativeVastVideo = (CreativeVastVideo) creative;
        }
    }

    private void createAdsLoader(@NonNull String vastTag) {
        if (adsLoader != null) {
            // release previous adsLoader
            adsLoader.setPlayer(null);
            adsLoader.o();
            adsLoader = null;
        }
        // buildForAdsResponse treats the string as the ad response itself, not a URL to fetch;
        // setPlayer gets whatever player the base holds at this moment.
        adsLoader = new ImaAdsLoader.Builder(context).buildForAdsResponse(vastTag);
        adsLoader.setPlayer(player);
    }

    @Override
    @Nullable
    String getLandingUrl() {
        // The click-through URL comes from the creative, but it is withheld until a VAST ad model
        // has also been set.
        if (creativeVastVideo == null || vastVideoAd == null) {
            return null;
        } else {
            return creativeVastVideo.getVastClickThrough();
        }
    }

    @Override
    public void detach() {
        // Clearing the field makes the next createMediaSource build a fresh loader for whichever
        // player exists then.
        if (adsLoader != null) {
            // release ima adsLoader
            adsLoader.setPlayer(null);
            adsLoader.o();
            adsLoader = null;
        }
        super.detach();
    }

    @Override
    MediaSource createMediaSource(AdsLoader.AdViewProvider adViewProvider) {
        if (creativeVastVideo == null) {
            return null;
        }
        // An existing loader is reused unless the inherited expiry check reports the tag as stale.
        if (adsLoader == null || isVastTagExpired()) {
            createAdsLoader(creativeVastVideo.getVastTag());
        }

        // The content is a fixed clip path under android_asset; the ad itself comes from
        // adsLoader.
        Uri uri = Uri.fromFile(new File("//android_asset/buzz-exoplayer-videos/buzz-vast-fadeout.mp4/"));
        DataSource.Factory dataSourceFactory = exoPlayerComponentBuilder.buildDataSourceFactory();
        ProgressiveMediaSource contentSource = new ProgressiveMediaSource.Factory(dataSourceFactory).c(uri);
        // Ad media goes through the cache-backed factory, while the content clip uses the
        // builder's factory.
        CacheDataSourceFactory cacheMediaSource = VideoCacheUtils.makeCacheDataSourceFactory(context);
        AdsMediaSource adsMediaSource =
                new AdsMediaSource(contentSource, cacheMediaSource, adsLoader, adViewProvider);
        return adsMediaSource;
    }

    @Override
    void setUpAd() {}

    @Override
    void setVideoAd(VideoAd videoAd) {
        // The base receives the ad first, whatever its type.
        super.setVideoAd(videoAd);
        if (videoAd instanceof VastVideoAd) {
            vastVideoAd = (VastVideoAd) videoAd;
        } else {
            BuzzLog.e(TAG, "Invalid video ad is set!!");
        }
    }

    @Override
    public void landing() {
        super.landing();

        // A non-empty landing URL already implies both fields are set; the click-tracking list is
        // copied so adding the final beacon leaves the creative's list untouched, e.g. two click
        // trackings give three tracked URLs.
        if (!TextUtils.isEmpty(getLandingUrl()) && creativeVastVideo != null) {
            List<String> beaconUrls = new ArrayList<>(creativeVastVideo.getVastClickTrackings());
            if (vastVideoAd != null) {
                beaconUrls.add(vastVideoAd.getFinalLandingBeacon());
            }
            trackBeacons(beaconUrls);
        }
    }

    @Override
    public void replayPlayer() {
        // Replay does nothing until a player exists, nor for a creative that is not VAST.
        if (player != null) {
            if (creativeVastVideo != null) {
                // The old IMA web view is released before a new loader is built from the same tag;
                // createMediaSource may rebuild the loader again if the tag is expired.
                view.releaseImaWebView();
                createAdsLoader(creativeVastVideo.vastTag);
                mediaSource = createMediaSource(adViewProvider);

                // Bound again right before the new source is handed to player.I, and only then
                // does the base replay run.
                adsLoader.setPlayer(player);
                player.I(mediaSource);
                super.replayPlayer();
            }
        }
    }
}
