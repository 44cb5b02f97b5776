/*
 * Builds playback for direct-video ads on top of VideoAdPresenter: it reads the landing URL from
 * the attached ad model and picks an ExoPlayer media source by the content type inferred from the
 * creative's streaming URL. The public constructor takes the request queue and auth manager from
 * the shared core instance and the shared VideoPlayManager, and creates new OS helpers bound to
 * the given context. The package-private constructor lets tests inject each of these instead. The
 * context is kept because the progressive branch needs it to build a cache-backed data source
 * factory.
 */
package com.zenvitec.buzzad.benefit.presentation.video;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.android.volley.RequestQueue;
import com.zenvitec.buzzad.benefit.BuzzAdBenefit;
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository;
import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.core.models.CreativeDirectVideo;
import com.zenvitec.buzzad.benefit.core.models.DirectVideoAd;
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.os.AudioFocusChecker;
import com.zenvitec.buzzad.benefit.presentation.os.CallingStateChecker;
import com.zenvitec.buzzad.benefit.presentation.os.NetworkStatus;
import com.zenvitec.buzzad.benefit.presentation.video.exoplayer.ExoPlayerComponentBuilder;
import com.zenvitec.buzzad.benefit.presentation.video.exoplayer.VideoCacheUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class DirectVideoAdPresenter extends VideoAdPresenter {
    /**
     * Kept only for createMediaSource, which passes it to VideoCacheUtils when the stream is a
     * plain file.
     */
    private Context context;

    /**
     * Each call creates its own component builder, network, calling-state and audio-focus checkers
     * for this context; the request queue, auth manager and play manager are shared.
     */
    public DirectVideoAdPresenter(Context context, NativeAd nativeAd, CampaignInteractor campaignInteractor) {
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
    DirectVideoAdPresenter(Context context, RequestQueue requestQueue, BuzzAdSessionRepository buzzAdSessionRepository, NativeAd nativeAd, CampaignInteractor campaignInteractor, VideoPlayManager videoPlayManager, ExoPlayerComponentBuilder exoPlayerComponentBuilder, NetworkStatus networkStatus, CallingStateChecker callingStateChecker, AudioFocusChecker audioFocusChecker) {
        super(context, requestQueue, buzzAdSessionRepository, nativeAd, campaignInteractor, videoPlayManager, exoPlayerComponentBuilder, networkStatus, callingStateChecker, audioFocusChecker);
        this.context = context;
    }

    @Override
    @Nullable
    String getLandingUrl() {
        // videoAd is inherited and set elsewhere; null or any ad that is not a DirectVideoAd fails
        // instanceof and gives no landing URL.
        if (!(videoAd instanceof DirectVideoAd)) {
            return null;
        }
        return ((DirectVideoAd) videoAd).getLandingUrl();
    }

    @Override
    MediaSource createMediaSource(AdsLoader.AdViewProvider adViewProvider) {
        // Built before the type check, though only the HLS branch reads it.
        DataSource.Factory dataSourceFactory = exoPlayerComponentBuilder.buildDataSourceFactory();
        // The creative comes from nativeAd, not from videoAd, so a non-direct creative gives a
        // null source even if videoAd is direct.
        Creative creative = nativeAd.getAd().getCreative();
        if (creative instanceof CreativeDirectVideo) {
            Uri uri = Uri.parse(((CreativeDirectVideo) creative).getStreamingVideoUrl());
            // Inference works on the URI path, e.g. ".../index.m3u8" gives TYPE_HLS,
            // ".../clip.mp4" gives TYPE_OTHER and ".mpd" gives TYPE_DASH; DASH and every type
            // reaching default produce null.
            switch (Util.inferContentType(uri)) {
                case C.TYPE_DASH:
                    return null;
                case C.TYPE_HLS:
                    // HLS segments are read through the builder's factory, not the cache.
                    return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
                case C.TYPE_OTHER:
                    // Plain files are read through the cache-backed factory, so the progressive
                    // path is the only one here that goes through VideoCacheUtils.
                    CacheDataSourceFactory cacheDataSourceFactory = VideoCacheUtils.makeCacheDataSourceFactory(context);
                    return new ProgressiveMediaSource.Factory(cacheDataSourceFactory).c(uri);
                default:
                    return null;
            }
        } else {
            return null;
        }
    }
}
