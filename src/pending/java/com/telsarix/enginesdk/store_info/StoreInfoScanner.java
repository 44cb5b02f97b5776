/*
 * Runs a server-side store lookup alongside a client's main scan and merges the two into one
 * callback. The caller registers its listener through combineCallbackMode, gives the returned
 * wrapper to the main scan, then calls startScan, which fetches a string-to-integer map from the
 * server on a worker thread with a timeout. If the main result arrives before that map, it is held
 * as pending, and onWhiteScanDone, posted to the main looper, sends it later. The result is
 * wrapped in a ResultFilter built from the server map, or from a cached map on failure, and
 * reset() then clears all per-scan state under the object's lock.
 */
package com.telsarix.enginesdk.store_info;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.telsarix.enginesdk.AHLOHAClient;
import com.telsarix.enginesdk.ContextHelper;
import com.telsarix.enginesdk.DomainInfoManager;
import com.telsarix.enginesdk.MmsvManager;
import com.telsarix.enginesdk.SDKLogger;
import com.telsarix.enginesdk.SDKManager;
import com.telsarix.enginesdk.av.ResultFilter;
import com.telsarix.enginesdk.av.ScanListener;
import com.telsarix.enginesdk.av.ScanResult2;
import com.telsarix.enginesdk.av.ScanTarget;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

public class StoreInfoScanner {
    private static final String TAG = "StoreInfoScanner";

    /**
     * Client listener set by combineCallbackMode; reset() sets it back to null after each
     * delivered or failed scan, so the wrapper's onProgress stops forwarding.
     */
    private ScanListener callback = null;
    /**
     * True lifts the batch size to at least 500, leaves untrustedPackages null and turns
     * lightweightMode off in buildScanParams.
     */
    private boolean combined = true;

    /**
     * The pending result, target and mainScanStatus hold a main-scan result that arrived while the
     * server map was still being fetched.
     */
    private ScanResult2 pendingResult = null;
    private ScanTarget pendingTarget = null;
    private int mainScanStatus;
    /**
     * Starts true and goes back to true on reset(). Only runStoreScan sets it false, after valid
     * params exist, so a main result that arrives before that point is sent at once with
     * fallbackCache.
     */
    private boolean storeScanFailed = true;
    /**
     * True only after the wrapper received onScanStopped; it makes sendCombinedResult forward
     * onScanStopped rather than onScanFinished.
     */
    private boolean mainScanDone = false;

    /**
     * Set by startScan and cleared only by reset(), so a second startScan returns -3 until the
     * current scan has delivered or failed.
     */
    private boolean running = false;
    /**
     * Single-thread executor holding only the server fetch of the current scan; terminateTask and
     * the next runStoreScan interrupt it through shutdownNow.
     */
    private ExecutorService executor;
    private Map<String, Integer> serverResult = null;
    private Map<String, Integer> fallbackCache = null;
    /**
     * reset() clears this, so only a failed store scan with fallbackStrategy > 0 of the same scan
     * sets it.
     */
    private boolean subtractAllTargets = false;

    /**
     * Still counts as running after shutdown() until the fetch task has actually ended.
     */
    private boolean isExecutorRunning() {
        return  executor != null && !executor.isTerminated();
    }
    /**
     * Blocks on the network call, then keeps the map only if the scan has not been marked failed
     * by then. A fetch that finishes after the timeout, or after reset(), is therefore dropped.
     */
    private void fetchServerResult(StoreInfoScannerTask task, ScanParams params) {
        Map<String, Integer> serverResult = task.getAdsScanResult(
            params.url,
            params.retrySeconds,
            params.batchSize,
            params.lightweightMode,
            params.untrustedPackages,
            params.trustedPackages);

        if(storeScanFailed) {
            return;
        }

        synchronized (StoreInfoScanner.this) {
            this.serverResult = serverResult;
        }
    }

    /**
     * Runs on its own worker thread. It waits at most waitSeconds for the fetch, decides between
     * the server map and the fallback cache, reports a timeout event, and then always hands
     * control to onWhiteScanDone on the main thread.
     */
    private void runStoreScan(Handler handler, Context context) {
        ScanParams params = buildScanParams();

        // MMSV off or no domain: the store scan counts as failed and no cache is loaded.
        if (params == null) {
            storeScanFailed = true;
            handler.post(this::onWhiteScanDone);
            return;
        }

        // One-element arrays let the anonymous listener write the last code and notice, which are
        // read after the wait; status stays 0 if onCode is never called.
        final int[] status = new int[] {0};
        final String[] notice = new String[] {null};

        StoreInfoListener storeInfoListener = new StoreInfoListener() {
            @Override
            public void onNotice(String message) {
                notice[0] = message;
            }

            @Override
            public void onCode(int code) {
                status[0] = code;
            }
        };

        // Cleared before the fetch starts, so fetchServerResult stores its map and onMainScanDone
        // waits for it instead of sending straight away.
        storeScanFailed = false;

        boolean inTime;

        final StoreInfoScannerTask task = new StoreInfoScannerTask(context, storeInfoListener);

        // An executor left over from an earlier scan is interrupted; the logged count is the
        // number of its queued tasks that never started.
        if (isExecutorRunning()) {
            SDKLogger.log(TAG, "Executor is still running, shutdown now, remains: " + executor.shutdownNow().size());
        }
        executor = Executors.newSingleThreadExecutor();

        try {
            executor.execute(() -> fetchServerResult(task, params));
        } catch (RejectedExecutionException e) {
            SDKLogger.log(TAG, "ADS execution rejected : " + e.getMessage());
        }
        // Without shutdown(), awaitTermination would not return when the fetch ends and would
        // always wait the full timeout.
        executor.shutdown();

        long adsTimeout = params.waitSeconds;

        try {
            SDKLogger.log(TAG, "ADS timeout : " + adsTimeout);
            // False when waitSeconds pass before the fetch ends. The fetch keeps running, but its
            // late result is discarded because storeScanFailed is set below.
            inTime = executor.awaitTermination(adsTimeout, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            SDKLogger.log(TAG, "ADS interrupted : " + e.getMessage());
            inTime = false;
        }

        synchronized (StoreInfoScanner.this) {
            // A fetch that finished in time but stored no map, for example after an interrupt,
            // also counts as failed.
            storeScanFailed = !inTime || serverResult == null;
            if (storeScanFailed) {
                SDKLogger.log(TAG, "storeScanFailed, fallback strategy : " + params.fallbackStrategy);
                // Strategy -1 or lower loads no cache, so fallbackCache stays null and
                // subtractAllTargets stays false.
                if (params.fallbackStrategy > -1) {
                    fallbackCache = task.loadCachedResults();
                    SDKLogger.log(TAG, "loaded caches for fallback action, size : " + fallbackCache.size());
                }

                // Strategy 1 uses the cache when it has entries; otherwise all targets are subtracted.
                if (params.fallbackStrategy > 0) {
                    // Strategy 0 keeps false; strategy 1 with 3 cached entries gives false, and
                    // with none gives true; strategy 2 or higher always gives true.
                    subtractAllTargets = !(params.fallbackStrategy == 1 && !fallbackCache.isEmpty());
                    SDKLogger.log(TAG, "subtractAllTargets : " + subtractAllTargets);
                }
            }
        }

        // Runs outside the lock; it reads storeScanFailed only for the log line.
        reportScanResult(context, inTime, status[0], notice[0]);

        // Posted even on failure, so a main result already held as pending is always flushed on
        // the main thread.
        handler.post(this::onWhiteScanDone);
    }

    private static class ScanParams {
        public final String url;
        public final int waitSeconds;
        public final int retrySeconds;
        public final Set<String> untrustedPackages;
        public final Set<String> trustedPackages;
        public final boolean lightweightMode;
        public final int batchSize;
        public final int fallbackStrategy;

        private ScanParams(
            String url,
            int waitSeconds,
            int retrySeconds,
            Set<String> untrustedPackages,
            Set<String> trustedPackages,
            boolean lightweightMode,
            int batchSize,
            int fallbackStrategy) {

            this.url = url;
            this.waitSeconds = waitSeconds;
            this.retrySeconds = retrySeconds;
            this.untrustedPackages = untrustedPackages;
            this.trustedPackages = trustedPackages;
            this.lightweightMode = lightweightMode;
            this.batchSize = batchSize;
            this.fallbackStrategy = fallbackStrategy;
        }
    }

    /**
     * Called after each final callback; it also frees the scanner for the next startScan and
     * callback registration.
     */
    private synchronized void reset() {
        mainScanStatus = 0;
        pendingResult = null;
        pendingTarget = null;
        mainScanDone = false;
        serverResult = null;
        fallbackCache = null;
        storeScanFailed = true;
        subtractAllTargets = false;
        callback = null;
        running = false;
    }

    /**
     * Three cases: the store scan failed, so send now with the cache; the map is not yet there, so
     * keep the result pending; otherwise filter with the server map.
     */
    private synchronized void onMainScanDone(int scanResult, ScanTarget target, ScanResult2 result) {
        SDKLogger.log(TAG, "onMainScanDone, is storeScanFailed : " + storeScanFailed);
        if (storeScanFailed) {
            sendCombinedResult(fallbackCache, scanResult, target, result);
            return;
        }
        if (serverResult == null) {
            SDKLogger.log(TAG, "server request is undone, store the data and waits for its termination");
            pendingTarget = target;
            mainScanStatus = scanResult;
            pendingResult = result;
        } else {
            SDKLogger.log(TAG, "Subtract the untrusted packages from scanResult and send");
            sendCombinedResult(serverResult, scanResult, target, result);
        }
    }

    private synchronized void onWhiteScanDone() {
        SDKLogger.log(TAG, "onWhiteScanDone, is storeScanFailed : " + storeScanFailed);
        // No pending main result means the main scan has not reported yet, and onMainScanDone will
        // send it later.
        if (pendingResult == null || pendingTarget == null) {
            return;
        }

        if (!storeScanFailed) {
            sendCombinedResult(serverResult, mainScanStatus, pendingTarget, pendingResult);
        } else {
            sendCombinedResult(fallbackCache, mainScanStatus, pendingTarget, pendingResult);
        }
    }

    /**
     * Returns null when MMSV is missing, the ads domain is missing, or both scan flags are off.
     * Example: combined=false with max size -1 and retry -1 gives batchSize 200 and retrySeconds
     * 30.
     */
    private ScanParams buildScanParams() {
        MmsvManager mmsvMgr = MmsvManager.getInstance();

        if (mmsvMgr == null) {
            SDKLogger.log(TAG, "mmsvManager or ads scan domain is null");
            return null;
        }

        String adsDomain = DomainInfoManager.getAdsScan();

        if (adsDomain == null) {
            SDKLogger.log(TAG, "mmsvManager or ads scan domain is null");
            return null;
        }

        if (!mmsvMgr.isScanEnabled() && !mmsvMgr.isScanPupEnabled()) {
            SDKLogger.log(TAG, "ADS scan deactivated from MMSV");
            return null;
        }

        String url = "https://" + adsDomain;

        int batchSize = mmsvMgr.getScanMaxSize();
        int retrySeconds = mmsvMgr.getScanRetrySeconds();
        int adsTimeout = mmsvMgr.getScanTimeout();
        Set<String> untrustedPackages = null;
        int fallbackStrategy = mmsvMgr.getFallbackStrategy();

        if(!combined) untrustedPackages= mmsvMgr.getScanIncludedInstallers();
        Set<String> trustedPackages = mmsvMgr.getScanExcludedInstallers();

        // lightweightMode is true only in non-combined mode with ratio selection off.
        boolean ratioCheckPackages = combined || mmsvMgr.isScanRatioSelected();
        boolean rankCheckPackages = !ratioCheckPackages;

        // In combined mode a max size of -1 or 300 becomes 500, and 800 stays 800.
        if (combined) {
            batchSize = Math.max(batchSize, 500);
        } else if (batchSize == -1) {
            batchSize = 200;
        }

        if (retrySeconds == -1) {
            retrySeconds = 30;
        }

        return new ScanParams(
                url,
                adsTimeout,
                retrySeconds,
                untrustedPackages,
                trustedPackages,
                rankCheckPackages,
                batchSize,
                fallbackStrategy);
    }

    private void reportScanResult(Context context, boolean inTime, int status, String message) {
        // The event is sent only on timeout with a status below 2. Example: status 1, notice "x"
        // on an idle device gives "[1]x[IDLE:1]", and a null notice prints as "null".
        if (inTime == false && status < 2) {
            String result = String.format(
                Locale.US,
                "[%d]%s[IDLE:%d]",
                status, message, ContextHelper.isDeviceIdle(context) ? 1 : 0);

            AHLOHAClient.sendEventWithMessage(
                1,
                49,
                -275,
                result,
                null
            );
        }

        SDKLogger.log(TAG, "Scan intime? " + inTime + ", success? : " + !storeScanFailed + ", status : " + status);
    }

    /**
     * Forwards the filtered result only when the report option is 1 and an SDKManager instance can
     * be obtained; an exception from getInstance is swallowed.
     */
    private void sendToManager(ScanTarget target, ScanResult2 result) {
        MmsvManager mmsvManager = MmsvManager.getInstance();

        if (mmsvManager == null || mmsvManager.getReportOption() != 1) {
            return;
        }

        SDKManager sdkManager;
        try {
            sdkManager = SDKManager.getInstance();
            if (sdkManager == null) {
                return;
            }
        } catch (Exception ignore) {
            return;
        }

        sdkManager.sendScanResult(target, result);
    }

    private void sendCombinedResult(Map<String, Integer> scanSpec, int whiteScanStatus,
            @NonNull ScanTarget whiteTarget,
            @NonNull ScanResult2 whiteScanResult) {
        SDKLogger.log(TAG, "sendCombinedResult");
        // The filter is given the map chosen by the caller, which may be the server map or the
        // fallback cache, plus the subtractAllTargets flag computed for this scan.
        ScanResult2 result = new ResultFilter(whiteScanResult);
        ((ResultFilter) result).applyFilter(scanSpec, subtractAllTargets);

        if (mainScanDone) {
            callback.onScanStopped(whiteScanStatus, whiteTarget, result);
        } else {
            callback.onScanFinished(whiteScanStatus, whiteTarget, result);
        }
        sendToManager(whiteTarget, result);
        // Must come after the callbacks, since reset() sets callback to null.
        reset();
    }

    /**
     * Callers hold the object's lock; the scan ends without any store filtering.
     */
    private void sendMainScanFailed(int scanResult, ScanTarget target) {
        SDKLogger.log(TAG, "sendMainScanFailed");
        if(callback != null)
            callback.onScanFailed(scanResult, target);
        reset();
    }

    /**
     * Interrupts the server fetch only while no scan is marked running, and returns -3 otherwise.
     */
    public int cancelScan() {
        synchronized (this) {
            if (running) {
                return -3;
            }
            terminateTask();
        }
        return 0;
    }

    /**
     * Non-combined mode: included installers are sent as untrustedPackages, with the default batch
     * size of 200.
     */
    public ScanListener combineCallback(ScanListener cb) {
        return combineCallbackMode(cb, false);
    }

    public ScanListener combineCallbackMode(ScanListener cb, boolean isCombined) {
        synchronized (this) {
            if (running) {
                throw new IllegalStateException("Cannot combine callback while running");
            }
            if (cb == null) {
                throw new IllegalStateException("Parameter callback cannot be null");
            }
            callback = cb;
            combined = isCombined;
        }

        // The wrapper must be passed to the main scan; each of its callbacks goes back into this
        // scanner before the client is called.
        return new ScanListener() {
            @Override
            public void onProgress(int progress, int step, int total) {
                if(callback == null) {
                    return ;
                }
                callback.onProgress(progress, step, total);
            }

            @Override
            public void onScanStopped(int scanResult, ScanTarget target, ScanResult2 result) {
                // Marked before delivery so the client gets onScanStopped. The server fetch is
                // then interrupted, and the result may still wait for runStoreScan to finish.
                synchronized (StoreInfoScanner.this) {
                    mainScanDone = true;
                }
                StoreInfoScanner.this.terminateTask();
                onMainScanDone(scanResult, target, result);
            }

            @Override
            public void onScanFailed(int scanResult, ScanTarget target) {
                synchronized (StoreInfoScanner.this) {
                    sendMainScanFailed(scanResult, target);

                }
            }

            @Override
            public void onScanFinished(int scanResult, ScanTarget target, ScanResult2 result) {
                onMainScanDone(scanResult, target, result);
            }
        };
    };

    /**
     * Returns 0 after starting the store scan on a new worker thread, or -3 if one is running. It
     * throws if the main looper is missing, after sending event -17, or if no callback was
     * registered.
     */
    public int startScan(Context context) throws IllegalStateException {
        synchronized (this) {
            if(Looper.getMainLooper() == null)
            {
                AHLOHAClient.sendEvent(1, 49, -17, null);
                throw new IllegalStateException("ADS Scan cannot run before MainLooper is prepared");
            }    
                
            if (callback == null) {
                throw new IllegalStateException("ADS Scan cannot run without callback");
            }
            if (running) {
                SDKLogger.log(TAG, "StoreInfoScanner isRunning");
                return -3;
            }
            running = true;
        }

        // onWhiteScanDone runs through this main-looper handler, so it is serialized with other
        // main-thread work.
        final Handler handler = new Handler(Looper.getMainLooper());
        Executors.newSingleThreadExecutor().execute(() -> runStoreScan(handler, context));
        return 0;
    }

    /**
     * The unlocked check skips taking the lock when nothing is running; the second check under the
     * lock guards against the executor ending in between.
     */
    public void terminateTask() {
        if (isExecutorRunning()) {
            synchronized (StoreInfoScanner.this) {
                SDKLogger.log(TAG, "terminateTaskIfRunning");
                if (isExecutorRunning()) {
                    executor.shutdownNow();
                }
            }
        }
    }
}
