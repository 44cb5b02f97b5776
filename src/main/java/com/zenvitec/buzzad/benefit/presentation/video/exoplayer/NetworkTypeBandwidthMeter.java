/*
 * Wraps ExoPlayer's process-wide DefaultBandwidthMeter. Listener registration and the transfer
 * listener go straight to that shared singleton, so the transfers it observes also feed its
 * estimate. getBitrateEstimate passes that estimate through only while the active network is a
 * connected Wi-Fi network, and returns 0 otherwise. Connectivity is checked again on every
 * request, so the result follows network changes without any stored state.
 */
package com.zenvitec.buzzad.benefit.presentation.video.exoplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.TransferListener;

// Delegates to the shared default bandwidth meter, but reports an estimate only while on Wi-Fi.
public class NetworkTypeBandwidthMeter implements BandwidthMeter {
    private final Context appContext;

    NetworkTypeBandwidthMeter(@NonNull Context context) {
        // Keeps the application context, which outlives any activity passed in; every singleton
        // lookup below is given this context.
        appContext = context.getApplicationContext();
    }

    private boolean isWifiConnected() {
        boolean res = false;
        ConnectivityManager cm = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return res;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // True only when an active network exists, is connected and is of the Wi-Fi type; mobile
        // data, no network or a missing connectivity service all give false.
        res = networkInfo != null && networkInfo.isConnected() && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
        return res;
    }

    @Override
    public void addEventListener(Handler eventHandler, BandwidthMeter.EventListener eventListener) {
        DefaultBandwidthMeter.getSingletonInstance(appContext).addEventListener(eventHandler, eventListener);
    }

    @Override
    public long getBitrateEstimate() {
        if (isWifiConnected()) {
            return DefaultBandwidthMeter.getSingletonInstance(appContext).getBitrateEstimate();
        }
        // Off Wi-Fi the estimate is 0, whatever the shared meter has measured.
        return 0;
    }

    @Nullable
    @Override
    public TransferListener getTransferListener() {
        return DefaultBandwidthMeter.getSingletonInstance(appContext).getTransferListener();
    }

    @Override
    public void removeEventListener(BandwidthMeter.EventListener eventListener) {
        DefaultBandwidthMeter.getSingletonInstance(appContext).removeEventListener(eventListener);
    }

}
