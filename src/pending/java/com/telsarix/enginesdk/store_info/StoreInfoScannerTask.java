/*
 * Collects either every non-system app or one named package, keeps those whose installer passes
 * the include or exclude sets and whose cached entry is due, and sends them as a JSON request to
 * the scan server. runScan drives the sequence: it loads the cache map, builds the request,
 * optionally queries the server, writes accepted answers into the map, then reads each package's
 * result back from that map. The cache map is the shared state: each value is a newline-separated
 * string that parseCacheResult turns into an int. An optional listener gets progress text and the
 * stage codes 0 to 5 in order.
 */
package com.telsarix.enginesdk.store_info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telsarix.enginesdk.AHLOHAClient;
import com.telsarix.enginesdk.ContextHelper;
import com.telsarix.enginesdk.SDKLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a scan request from installed packages, queries the server, and merges accepted answers
 * into "ads.res.cache" under cacheDir.
 */
public class StoreInfoScannerTask {
    private static final String LOG_TAG = "StoreInfoScannerTask";
    private final Context context;
    /**
     * May be null; reportProgress and reportStage then do nothing, so scans without a listener run
     * the same path silently.
     */
    private final StoreInfoListener listener;
    /**
     * Built over cacheDir and used only to resolve each package's cert CRC; a null CRC drops the
     * package from the request.
     */
    private final StoreInfoUtils fileCache;
    /**
     * Holds the cache file "ads.res.cache" and the "tdscer" path passed to the server client.
     */
    private final String cacheDir;

    public StoreInfoScannerTask(Context context, StoreInfoListener listener) {
        this.context = context;
        this.listener = listener;
        // The path ends with a slash because cache file names are appended directly.
        this.cacheDir = context.getFilesDir() + "/telsarix/engine/";
        this.fileCache = new StoreInfoUtils(cacheDir);
    }

    /**
     * scanResult stays -1 until a server result is set. toCacheString writes four
     * newline-separated fields, and parseCacheResult reads the fourth.
     */
    static class PackageScanEntry {
        private final String certCrc;
        private final String versionName;
        private final int versionCode;
        /**
         * Set to the time the request entry is built, and stored as the second cache field.
         */
        private final long timestamp;
        private int scanResult = -1;

        PackageScanEntry(String certCrc, String versionName, int versionCode, long timestamp) {
            this.certCrc = certCrc;
            this.versionName = versionName;
            this.versionCode = versionCode;
            this.timestamp = timestamp;
        }

        public String getCertCrc() {
            return certCrc;
        }

        public String getVersionName() {
            return versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        /**
         * Example: CRC "ab12", timestamp 5000, version code 7 and result 2 give
         * "ab12\n5000\n7\n2", which parseCacheResult reads back as 2; before setScanResult the
         * last field is -1.
         */
        public String toCacheString() {
            return certCrc + "\n" + timestamp + "\n" + versionCode + "\n" + scanResult;
        }

        public void setScanResult(int result) {
            this.scanResult = result;
        }
    }

    private void reportProgress(String message) {
        if (listener == null) return;
        listener.onNotice(message);
    }

    /**
     * The int parameter is a stage code and shadows the context field only by name.
     */
    private void reportStage(int context) {
        if (listener == null) return;
        listener.onCode(context);
    }

    /**
     * Cache entries that do not parse are left out of the returned map.
     */
    public Map<String, Integer> loadCachedResults() {
        // 1. load cached result
        Map<String, String> mergeResults = ScanResultCache.loadCache(
                cacheDir + "ads.res.cache",
                context.getPackageName());

        // Reads only the stored file: no app listing, server call or cache write happens here,
        // unlike runScan.
        Map<String, Integer> results = new HashMap<>();
        for (String packageName : mergeResults.keySet()) {
            Integer result = parseCacheResult(mergeResults.get(packageName));
            if (result != null) {
                results.put(packageName, result);
            }
        }
        return results;
    }

    /**
     * Returns a list of zero or one entry; an unknown package gives an empty list, so runScan
     * builds no request and returns an empty map.
     */
    @NonNull
    @SuppressLint("QueryPermissionsNeeded")
    private List<ApplicationInfo> getApplicationInfoList(String packageName) {
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> allApps = new ArrayList<>();

        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            allApps.add(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            return allApps;
        }
        return allApps;
    }

    /**
     * API 30 and above read the installer from InstallSourceInfo, older levels use
     * getInstallerPackageName. A lookup failure gives "" while an app with no recorded installer
     * can give null, and buildRequestData matches these two differently against its sets.
     */
    @Nullable
    private String getInstallerPackage(PackageManager packageManager, String packageName) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                InstallSourceInfo installSource = packageManager.getInstallSourceInfo(packageName);
                return installSource.getInstallingPackageName();
            } else {
                return packageManager.getInstallerPackageName(packageName);
            }
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            return "";
        }
    }

    /**
     * With flags 0 only basic package fields are filled; a null result makes buildRequestData skip
     * the package before any progress is reported.
     */
    private PackageInfo getPackageInfoOrNull(PackageManager packageManager, String packageName) {
        try {
            return packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Parses a cached entry; an entry without a stored result counts as 0.
     */
    private Integer parseCacheResult(String resultString) {
        // Example: "ab12\n5000\n7" splits into 3 parts and gives 0, while "ab12\n5000\n7\n2" gives
        // 2. String.split drops trailing empty strings, so a value ending in a newline is counted
        // without that last empty part. A null value or a non-numeric fourth field lands in the
        // catch and yields null.
        try {
            String[] results = resultString.split("\n");
            int numberOfValues = results.length;
            if (numberOfValues == 3) {
                return 0;
            } else if (numberOfValues == 4) {
                return Integer.parseInt(results[3]);
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lists installed applications that are not system apps.
     */
    @SuppressLint("QueryPermissionsNeeded")
    @NonNull
    private List<ApplicationInfo> getThirdPartyApplications() {
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> thirdPartyApps = new ArrayList<>();

        try {
            // MATCH_UNINSTALLED_PACKAGES also lists packages that were removed but kept their
            // data.
            List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(PackageManager.MATCH_UNINSTALLED_PACKAGES);
            for (ApplicationInfo applicationInfo : installedApplications) {
                // FLAG_SYSTEM is bit 0, so comparing with 1 tests exactly that flag.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                    continue;
                }
                thirdPartyApps.add(applicationInfo);
            }
        } catch (Exception e) {
            // On failure the apps gathered so far, possibly none, are still returned.
            SDKLogger.log(LOG_TAG, "Error while get third party app list : " + e.getMessage());
        }
        return thirdPartyApps;
    }

    /**
     * Returns a LinkedHashMap so entries keep app-list order, which fixes the index each package
     * gets in buildRequestJson and the order of names given to parseScanResults. Returns null
     * rather than an empty map when nothing qualifies.
     */
    @Nullable
    Map<String, PackageScanEntry> buildRequestData(List<ApplicationInfo> appList, int storeAppScanTimeout, int storeAppScanMaxSize,
                                                  Set<String> scanTargetPackageNames, Set<String> scanExcludePackageNames,
                                                  Map<String, String> existingResults) {
        PackageManager packageManager = context.getPackageManager();
        Map<String, PackageScanEntry> requestPackages = new LinkedHashMap<>();
        // Counts every app, including ones skipped below, so the progress numbers can jump.
        int appIndex = -1;
        for (ApplicationInfo packageInfo : appList) {
            appIndex++;
            String packageName = packageInfo.packageName;
            String installerPackagesName = getInstallerPackage(packageManager, packageName);
            PackageInfo pkgInfo = getPackageInfoOrNull(packageManager, packageName);

            if (pkgInfo == null) {
                continue;
            }

            // The index is zero-based, so the first of five apps shows "[0/5][pkg]".
            reportProgress(String.format(Locale.US, "[%d/%d][%s]", appIndex, appList.size(), packageName));

            // A non-empty exclusion set takes precedence: the inclusion set is consulted only when
            // the exclusion set is null or empty. A null installer is matched as the string
            // "null", so listing "null" in a set targets apps with no recorded installer.
            if (scanExcludePackageNames != null && !scanExcludePackageNames.isEmpty()) {
                if (scanExcludePackageNames.contains(installerPackagesName == null ? "null" : installerPackagesName)) {
                    SDKLogger.log(LOG_TAG, "[" + packageName + "] installer = " + installerPackagesName + ", This package installer is in exclusion list");
                    continue;
                }
            } else if (scanTargetPackageNames != null) {
                if (!scanTargetPackageNames.contains(installerPackagesName == null ? "null" : installerPackagesName)) {
                    SDKLogger.log(LOG_TAG, "[" + packageName + "] installer = " + installerPackagesName + ", This package installer is not in inclusion list");
                    continue;
                }
            }

            // Runs after the installer filter, so CRCs are resolved only for packages that passed
            // it.
            String certCrc = fileCache.getStoreInfo(packageInfo);
            if (certCrc == null) {
                SDKLogger.log(LOG_TAG, "[" + packageName + "] - Unable to resolve cert CRC");
                continue;
            }

            // A result of -1 skips the package, which keeps whatever is already cached for it.
            long diff = ScanResultCache.checkCachedEntry(existingResults,
                    packageName, certCrc, pkgInfo.versionCode, storeAppScanTimeout);
            if (diff == -1) {
                continue;
            }

            requestPackages.put(packageName, new PackageScanEntry(certCrc, pkgInfo.versionName, pkgInfo.versionCode, System.currentTimeMillis()));
            // The check runs after the insert, so at most storeAppScanMaxSize entries are sent.
            if (requestPackages.size() >= storeAppScanMaxSize) {
                SDKLogger.log(LOG_TAG, "Reached maxBatchSize : " + storeAppScanMaxSize + ", EXIT!");
                break;
            }
        }

        // Null tells runScan to skip the server call entirely.
        if (requestPackages.isEmpty()) {
            return null;
        } else {
            return requestPackages;
        }
    }

    /**
     * Each package maps to "index-crc-[versionName]-versionCode" inside a "scanData" object; for
     * example, the second entry with CRC "ab12", version "1.2" and code 7 becomes
     * "1-ab12-[1.2]-7".
     */
    @NonNull
    private JSONObject buildRequestJson(@NonNull Map<String, PackageScanEntry> packageScanEntries) {
        JSONObject requestBody = new JSONObject();
        JSONObject scanData = new JSONObject();
        try {
            Iterator<String> iterator = packageScanEntries.keySet().iterator();
            int requestIndex = -1;
            while (iterator.hasNext()) {
                String packageName = iterator.next();
                requestIndex++;
                PackageScanEntry entry = packageScanEntries.get(packageName);
                if (entry == null) {
                    // A missing entry skips one extra index
                    requestIndex++;
                    continue;
                }
                String scanRequestInfo = String.format(Locale.US, "%d-%s-[%s]-%d",
                        requestIndex,
                        entry.getCertCrc(),
                        entry.getVersionName(),
                        entry.getVersionCode()
                );
                scanData.putOpt(packageName, scanRequestInfo);
            }
            requestBody.put("scanData", scanData);
        } catch (JSONException e) {
            // The body is still returned, possibly without scanData, so the request is sent
            // anyway.
            SDKLogger.log(LOG_TAG, "Json exception occurred on key " + "scanData" + ", : " + e.getMessage());
        }
        return requestBody;
    }

    /**
     * Only results 0 and 2 are written back into the cache.
     */
    private boolean isResultAcceptable(Integer scanResult) {
        return ContextHelper.isEqual(scanResult, 0)
                || ContextHelper.isEqual(scanResult, 2);
    }

    /**
     * Never returns null: a missing response, code -19, any other non-zero code or an unparsable
     * body all yield an empty map, which runScan counts as a failed scan. Non-zero codes other
     * than -19 are also reported through AHLOHAClient with the server's code and message.
     */
    @NonNull
    private Map<String, Integer> requestScan(String storeAppScanBaseUrl, Map<String, PackageScanEntry> requestPackages) {
        ScanServerClient serverClient = new ScanServerClient(storeAppScanBaseUrl);
        ScanServerClient.ScanResponse scanResponse = serverClient.sendRequest("/scan.jsp", cacheDir + "tdscer", buildRequestJson(requestPackages));
        if (scanResponse == null || scanResponse.getResultCode() == -19) {
            SDKLogger.log(LOG_TAG, "Assumed that unstable network used, thus NOT QUERIED");
            return new HashMap<>();
        }

        if (scanResponse.getResultCode() != 0) {
            int errorCode = AHLOHAClient.sendErrorWithMessageAndCallback(
                    1, 49, scanResponse.getResultCode(), scanResponse.getMessage(), null);
            SDKLogger.log(LOG_TAG, "scan request ends with error, response : " + scanResponse + ", " + "AHLOHA (" + errorCode + ")");
            return new HashMap<>();
        }
        SDKLogger.log(LOG_TAG, "response : " + scanResponse);
        // Package names are passed in request order, the same order that set the indexes in
        // buildRequestJson.
        Map<String, Integer> result = serverClient.parseScanResults(scanResponse.getBody(), new ArrayList<>(requestPackages.keySet()));
        if (result == null) {
            result = new HashMap<>();
        }

        return result;
    }

    @Nullable
    Map<String, Integer> scanApps(
            @NonNull String storeAppScanBaseUrl, int storeAppScanTimeout, int storeAppScanMaxSize,
            boolean storeAppScanOnlyCacheUsage,
            Set<String> scanTargetPackageNames, Set<String> scanExcludePackageNames) {
       // Scans all non-system apps and persists the merged cache.
       return runScan(storeAppScanBaseUrl, storeAppScanTimeout, storeAppScanMaxSize,
                storeAppScanOnlyCacheUsage, scanTargetPackageNames, scanExcludePackageNames,
                null, true);
    }

    /**
     * Returns null only when a server request was sent and produced an empty map; cache-only runs
     * and runs with nothing to request return the cached values, possibly an empty map.
     * requestedPackageName selects one package instead of all non-system apps, and writeCache
     * decides whether the merged map is saved.
     */
    @Nullable
    Map<String, Integer> runScan(
            @NonNull String storeAppScanBaseUrl, int storeAppScanTimeout, int storeAppScanMaxSize,
            boolean storeAppScanOnlyCacheUsage,
            Set<String> scanTargetPackageNames, Set<String> scanExcludePackageNames,
            String requestedPackageName,
            boolean writeCache) {
        // 1. load cached result
        boolean isScanFailed = false;
        // Mutated in place below and, when writeCache is set, written back whole.
        Map<String, String> mergeResults = ScanResultCache.loadCache(
                cacheDir + "ads.res.cache",
                context.getPackageName());

        // 2. get apps(packages)
        long nowTime = System.currentTimeMillis();
        // Listeners receive stage codes 0 to 5 in this order.
        reportStage(0);
        // A named package is looked up without the system-app filter.
        List<ApplicationInfo> appList = requestedPackageName == null
                ? getThirdPartyApplications()
                : getApplicationInfoList(requestedPackageName);
        SDKLogger.log(LOG_TAG, "App List readied in : " + (int) (System.currentTimeMillis() - nowTime) + "ms");

        // 3. build request data
        Map<String, PackageScanEntry> requestPackages = buildRequestData(appList,
                storeAppScanTimeout, storeAppScanMaxSize, scanTargetPackageNames, scanExcludePackageNames, mergeResults);
        reportStage(1);
        // Measured from nowTime, so this duration includes listing the apps.
        int diff = (int) (System.currentTimeMillis() - nowTime);
        reportProgress(String.format(Locale.US, "[%dms]", diff));
        SDKLogger.log(LOG_TAG, "Request data readied in : " + diff + "ms");
        SDKLogger.log(LOG_TAG, "useCacheOnly : " + storeAppScanOnlyCacheUsage);
        SDKLogger.log(LOG_TAG, "requestData exists : " + (requestPackages != null ? requestPackages.size() : 0) + " out of total : " + appList.size());

        // 4. if not only cache usage, request server; 1. if not exists return request, 2. if exists, get result from server
        Map<String, Integer> result = new HashMap<>();
        // When skipped, result stays empty and isScanFailed stays false, so the returned map comes
        // only from the cache.
        if (!storeAppScanOnlyCacheUsage && requestPackages != null) {
            reportStage(2);
            result = requestScan(storeAppScanBaseUrl, requestPackages);
            reportStage(3);
            // Also true when the server answered successfully but listed none of the packages.
            if (result.isEmpty()) {
                isScanFailed = true;
            }
        }

        // 5. update cache; 1. for all apps, get result from response and update cached result
        for (ApplicationInfo packageInfo : appList) {
            // Walks every listed app, not only those sent in the request, so cached results for
            // unrequested packages are returned too.
            String packageName = packageInfo.packageName;
            // Rejected or missing results leave the earlier cache entry in place.
            if (requestPackages != null && isResultAcceptable(result.get(packageName))) {
                // Accepted answers replace the cache entry with a fresh four-field string carrying
                // the new timestamp and result.
                PackageScanEntry packageScanEntry = requestPackages.get(packageName);
                if (packageScanEntry != null) {
                    Integer get = result.get(packageName);
                    if (get != null) {
                        packageScanEntry.setScanResult(get);
                    }
                    mergeResults.put(packageName, packageScanEntry.toCacheString());
                }
            }

            // 6. prefer cached result rather than server response if exists
            String resultString = mergeResults.get(packageName);
            // The cached value overwrites the server's for each package that has one. Example: the
            // server returns 5 for a package whose cache holds "ab12\n5000\n7\n0"; 5 is not
            // accepted, so the old entry stays and the result becomes 0. With no cache entry, the
            // server's 5 is kept.
            if (resultString != null) {
                Integer get = parseCacheResult(resultString);
                if (get != null) {
                    result.put(packageName, get);
                }
            }
        }
        reportStage(4);

        // 7. commit updated(cache)
        if (writeCache) {
            // Without writeCache, the merged entries are discarded once this method returns.
            ScanResultCache.saveCache(
                    cacheDir + "ads.res.cache", mergeResults, context.getPackageName());
            // The count covers every entry in the merged map, including packages not scanned in
            // this run.
            SDKLogger.log(LOG_TAG, "Cache updated, total : " + mergeResults.size() + " items");
        }
        // Sent whether or not the cache was written, so stage 5 marks the end of the run rather
        // than a save.
        reportStage(5);
        // Even when the scan failed, the cache has already been saved with its merged content.
        return isScanFailed ? null : result;
    }
}
