/*
 * Assembles ExoPlayer parts: a data source factory metered by the shared DefaultBandwidthMeter,
 * and a SimpleExoPlayer with a fresh track selector, load control and renderers plus the
 * Wi-Fi-gated meter created once per builder. That meter hands out the same singleton's transfer
 * listener, so media fetched through the factory feeds the estimate the player reads.
 */
package com.zenvitec.buzzad.benefit.presentation.video.exoplayer;

import android.content.Context;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class ExoPlayerComponentBuilder {
    private final Context context;
    private final NetworkTypeBandwidthMeter bandwidthMeter;

    public ExoPlayerComponentBuilder(Context context) {
        this.context = context;
        bandwidthMeter = new NetworkTypeBandwidthMeter(context);
    }

    public DataSource.Factory buildDataSourceFactory() {
        String userAgent = Util.getUserAgent(context, context.getPackageName());
        return new DefaultDataSourceFactory(context, userAgent, DefaultBandwidthMeter.getSingletonInstance(context));
    }

    public SimpleExoPlayer buildExoPlayer() {
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        // Trimming on reset is enabled, and memory is handed out in 65536-byte (64 KiB) segments.
        DefaultAllocator allocator = new DefaultAllocator(true, 65536);
        // Buffers at least 5000 ms and at most 10000 ms, starts playback once 2500 ms are
        // buffered, and resumes after a rebuffer once 5000 ms are buffered.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setAllocator(allocator)
                .setBufferDurationsMs(5000, 10000, 2500, 5000).a();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);

        return new SimpleExoPlayer.Builder(context.getApplicationContext(), renderersFactory) // .Builder
                .setTrackSelector(trackSelector) // .setTrackSelector
                .setLoadControl(loadControl) // .setLoadControl
                .setBandwidthMeter(bandwidthMeter) // .setBandwidthMeter
                .build(); // Build
    }
}
