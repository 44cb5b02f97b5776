/*
 * Tracks the telephony display override network type on Android 12 and later by registering a
 * TelephonyCallback that listens for display-info changes. register creates a single-thread
 * executor and hands it, with a DisplayInfoCallback, to TelephonyManager. The callback then writes
 * the latest override type into the shared volatile field from that executor thread, and
 * getNetworkType reads it from any thread. unregister removes the callback, shuts the executor
 * down and resets the value to OVERRIDE_NETWORK_TYPE_NONE, so the expected order is register,
 * reads, then unregister. Both calls return 0 on success and -1 when the telephony call throws.
 */
package com.telsarix.enginesdk.device_info;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.telsarix.enginesdk.SDKLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RequiresApi(api = Build.VERSION_CODES.S)
class NetworkTypeMonitor
{
    private static final String TAG = "m";

    /**
     * Written on the executor thread and read by callers on other threads, hence volatile; it
     * holds OVERRIDE_NETWORK_TYPE_NONE until the first display-info event arrives and again after
     * unregister.
     */
    volatile int networkType;
    TelephonyCallback callback;
    private ExecutorService executor;

    NetworkTypeMonitor() {
        networkType = TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NONE;
        callback = null;
    }

    class DisplayInfoCallback extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
        public void onDisplayInfoChanged(@NonNull TelephonyDisplayInfo telephonyDisplayInfo) {
            networkType = telephonyDisplayInfo.getOverrideNetworkType();
        }
    }

    private TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private void shutdownExecutor() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    int getNetworkType() {
        return networkType;
    }

    int register(Context context) {
        TelephonyManager telephonyManager = getTelephonyManager(context);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        TelephonyCallback newCallback = new DisplayInfoCallback();

        try {
            telephonyManager.registerTelephonyCallback(executor, newCallback);
        }

        catch (Exception e) {
            SDKLogger.log(TAG, "exception. network type manager initialize : " + e.toString());
            // The new executor was never stored in the field, so it is shut down here; callback
            // and executor keep their previous values.
            executor.shutdown();

            return -1;
        }

        // The fields are set only after registration succeeds, so unregister later removes this
        // same callback instance and shuts down this executor.
        callback = newCallback;
        this.executor = executor;

        return 0;
    }

    int unregister(Context context) {
        TelephonyManager telephonyManager = getTelephonyManager(context);

        try {
            telephonyManager.unregisterTelephonyCallback(callback);

        }

        catch (Exception e) {
            SDKLogger.log(TAG, "exception. network type manager unload : " + e.toString());

            // Cleanup matches the success path, so after a failed unregister the monitor is still
            // reset and reports NONE.
            shutdownExecutor();
            callback = null;
            networkType = TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NONE;

            return -1;
        }

        shutdownExecutor();
        callback = null;
        networkType = TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NONE;

        return 0;
    }
}
