/*
 * Scans one package on the calling thread. It reads the scan settings from the MmsvManager
 * singleton and returns 3 if the manager, the activation flag or the base URL is missing.
 * Otherwise it hands the work to StoreInfoScannerTask.runScan and turns the returned per-package
 * map into a single int code.
 */
package com.telsarix.enginesdk.store_info;

import android.content.Context;

import com.telsarix.enginesdk.MmsvManager;
import com.telsarix.enginesdk.SDKLogger;

import java.util.Map;

public class StoreInfoScannerSync {
    private static final String LOG_TAG = "StoreInfoScannerSync";

    /**
     * Runs a synchronous ADS scan for a single package and returns its result code.
     */
    public int scanSinglePackage(Context context, String packageName) {
        MmsvManager mmsvManager = MmsvManager.getInstance();
        if(mmsvManager == null) {
            SDKLogger.log(LOG_TAG, "mmsvManager is null");
            return 3;
        }

        String storeAppScanBaseUrl = mmsvManager.getScanBaseUrl();
        boolean storeAppScanPupActivation = mmsvManager.isScanPupEnabled();
        // Both conditions are checked before any scan starts, so a disabled flag returns 3 even
        // when a URL is set.
        if (!storeAppScanPupActivation || storeAppScanBaseUrl == null) {
            SDKLogger.log(LOG_TAG, "StoreAppScanPupActivation : " + storeAppScanPupActivation);
            return 3;
        }

        SDKLogger.log(LOG_TAG, "Start synchronous ADS scan for single package : " + packageName);

        String storeAppScanBaseUrlScheme = "https://" + storeAppScanBaseUrl;
        int storeAppScanTimeout = mmsvManager.getScanTimeout();
        int storeAppScanMaxSize = mmsvManager.getScanMaxSize();
        // A value of -1 from the manager selects the defaults: a timeout of -1 becomes 30 and a
        // max size of -1 becomes 200.
        Map<String, Integer> results = new StoreInfoScannerTask(context, null).runScan(
                storeAppScanBaseUrlScheme,
                storeAppScanTimeout == -1 ? 30 : storeAppScanTimeout,
                storeAppScanMaxSize == -1 ? 200 : storeAppScanMaxSize,
                false,
                null,
                null,
                packageName,
                false
        );

        if (results == null || results.isEmpty()) {
            SDKLogger.log(LOG_TAG, "ADS failed : result is null");
            return -39;
        }

        // The map is looked up by the requested name, so keys for other packages do not count as a
        // result.
        Integer scanResult = results.get(packageName);
        if (scanResult == null) {
            StringBuilder resultBuilder = new StringBuilder();
            for (String storeInfo : results.keySet()) {
                resultBuilder.append(storeInfo).append('\n');
            }
            // The map is non-empty here, so the builder ends with at least one newline and length
            // minus one is never negative. The substring drops that final newline.
            SDKLogger.log(LOG_TAG, "ADS failed : requested package doesn't exists. results : " + resultBuilder.substring(0, resultBuilder.length() - 1));
            return -23;
        }

        return scanResult;
    }
}
