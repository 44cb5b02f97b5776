/*
 * Runs a single engine update as an Android AsyncTask: init creates the one static instance,
 * doInBackground runs the engine job through EngineManagerWrapper, validates it and may run it a
 * second time under a live-test mode, and onPostExecute hands the outcome to UpdateCallback and
 * UpdateListener before releasing the instance. While the job runs, a ProgressThread polls the
 * engine and publishes six progress values that onProgressUpdate forwards to the listener. The
 * running flag, result and resultCode are shared between the worker and the progress thread, and a
 * CountDownLatch made at the start is counted down on release.
 */
package com.telsarix.enginesdk.up;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import com.telsarix.enginesdk.AHLOHAClient;
import com.telsarix.enginesdk.ConnectivityChangeReceiver;
import com.telsarix.enginesdk.DeviceMetadata;
import com.telsarix.enginesdk.DeviceMetadata.MetadataId;
import com.telsarix.enginesdk.EngineConstants.OperationFlag;
import com.telsarix.enginesdk.EngineConstants.ReleaseFlag;
import com.telsarix.enginesdk.LockSource;
import com.telsarix.enginesdk.MmsvManager;
import com.telsarix.enginesdk.SDKCommandLogger;
import com.telsarix.enginesdk.SDKLogger;

import java.io.File;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class UpdateAsyncTask extends AsyncTask<String, Integer, LicenseInfo> implements ConnectivityChangeReceiver.ConnectivityListener, LockSource {
    private static final int magicNumber = 192837481;
    /**
     * isNonFatal returns false only for these codes, so onPostExecute reports every other result
     * code through callbacks.onError.
     */
    private static final int[] errorCodes = {0, 2, -1031};
    private static final String logTag = "Updater";
    /**
     * Set by init under the class lock and cleared by releaseLock; it is volatile so the
     * unsynchronized first check in init and the static readers see the latest value.
     */
    private static volatile UpdateAsyncTask instance;
    private static CountDownLatch lock;
    private final UpdateCallback callbacks;
    private int resultCode;
    /**
     * True from the start of doInBackground until the engine job in runUpdate returns;
     * ProgressThread keeps polling only while it is set.
     */
    private volatile boolean running;
    /**
     * Holds the main-thread id that onPostExecute records for failures -3017 or -401, so
     * cancelForTid releases only when called from that thread; -1 otherwise.
     */
    private int ownerTid = -1;
    private ProgressThread progressThread;
    private UpdateConfig2 updateElement;
    private MmsvManager mmsvManager;
    private LicenseInfo result;
    private UpdateListener listener;
    private EngineManagerWrapper engineManager;
    /**
     * Cleared by update() when the network drops during the job, which turns a -1031 result into
     * -1036, so onPostExecute no longer takes the onRetry branch for it.
     */
    private boolean retryAllowed = true;
    private String packageName;

    /**
     * Picks one update mode and writes it into the config: if isLiveTestUpdate holds, ILT is
     * enabled with TARGET_MIN and saved to prefs; otherwise an in-house live test enables IHLT
     * with its target; only when neither applies is the early-adopter flag set.
     */
    private UpdateAsyncTask(UpdateConfig2 updateElement, UpdateListener updateListener, UpdateCallback callbacks) {
        this.updateElement = updateElement;
        this.result = new LicenseInfo();
        this.listener = updateListener;
        this.progressThread = new ProgressThread();
        this.engineManager = new EngineManagerWrapper(this);
        this.packageName = updateElement.getContext().getPackageName();
        this.callbacks = callbacks;
        // mmsvManager must be assigned before the mode checks below, which all read it.
        this.mmsvManager = MmsvManager.getInstance();
        if (isLiveTestUpdate()) {
            updateElement.setIltEnabled(true);
            updateElement.setIhltEnabled(false);
            updateElement.setIhltTarget(ReleaseFlag.TARGET_MIN);
            initMmsv(updateElement.getContext());
        } else if (isInHouseLiveTest(updateElement.getContext())) {
            updateElement.setIltEnabled(false);
            updateElement.setIhltEnabled(true);
            updateElement.setIhltTarget(this.mmsvManager.getInHouseTarget());
        } else {
            updateElement.setIltEnabled(false);
            updateElement.setIhltEnabled(false);
            if (isEarlyAdopter()) {
                updateElement.setEarlyAdopter(true);
            } else {
                updateElement.setEarlyAdopter(false);
            }
        }
    }

    /**
     * Called only after a first run ended with result 0. When a live-test mode applies now that
     * was off for the first run, it turns that mode on and runs the job again.
     */
    private void retryUpdate(String path) {
        if (this.updateElement.isIltEnabled()) {
            // Looks for mmsv.ini among the updated files; the outcome is not used.
            for (String filename : this.result.getUpdatedFiles()) {
                if (filename.endsWith("mmsv.ini")) {
                    break;
                }
            }
        } else if (isLiveTestUpdate()) {
            SDKLogger.log("Updater", "Turn on ILT, try to update one more time.");
            this.updateElement.setIltEnabled(true);
            AHLOHAClient.sendErrorIdWithCallback(3, 32, 0, null);
            // runUpdate fills the same result object, so a copy of the first outcome is kept; if
            // the second run ends with 2, the first result is restored and the code reset to 0.
            LicenseInfo t = this.result.copy();
            this.result = runUpdate(path);
            if (this.resultCode == 2) {
                this.result = t;
                this.resultCode = 0;
            }
        } else if (isInHouseLiveTest(this.updateElement.getContext())) {
            SDKLogger.log("Updater", "Turn on In-House Live Test, try to update one more time.");
            this.updateElement.setIhltEnabled(true);
            this.updateElement.setIhltTarget(this.mmsvManager.getInHouseTarget());
            AHLOHAClient.sendErrorIdWithCallback(3, 32, 0, null);
            LicenseInfo t2 = this.result.copy();
            this.result = runUpdate(path);
            if (this.resultCode == 2) {
                this.result = t2;
                this.resultCode = 0;
            }
        }
    }

    /**
     * Releases the instance only if its last result was -3017 or -401 and tid equals the thread id
     * onPostExecute stored for that failure; in any other state the call does nothing.
     */
    public static void cancelForTid(int tid) {
        if (instance == null) {
            return;
        }
        if ((instance.resultCode == -3017 || instance.resultCode == -401) && instance.ownerTid == tid) {
            instance.releaseLock();
        }
    }

    private LicenseInfo runUpdate(String path) {
        SDKLogger.log("Updater", this.updateElement.toString());
        // The connectivity listener is registered only while processJob runs, so update() can flag
        // a lost network only during the engine job.
        ConnectivityChangeReceiver.addListener(this);
        this.resultCode = engineManager.processJob(updateElement, result);
        ConnectivityChangeReceiver.removeListener(this);
        // Example: processJob returns -1031 after the network dropped, so retryAllowed is false
        // and the code becomes -1036.
        if (resultCode == -1031 && !retryAllowed) {
            resultCode = -1036;
        }
        SDKLogger.log(logTag, "[UpdateAsyncTask] Update result: " + resultCode);
        this.running = false;
        // For these two codes validation is skipped and the result returned as it is;
        // onPostExecute then stores the owner thread id for cancelForTid.
        if (this.resultCode == -3017 || this.resultCode == -401) {
            return result;
        }

        // Validation runs in order: set parameters, verify the license with the Android ID, then
        // scan the path for this package. A failing setParameter or scanFile forces -3017, and
        // callbacks.apply runs only when every step passed and the code is still 0; its return
        // value becomes the result code.
        if (engineManager.setParameter(updateElement.getTelsarixPath(), updateElement.getSdkVersion()) != 0) {
            SDKLogger.log(logTag, "[UpdateAsyncTask] initUpdater failed");
            resultCode = -3017;
        } else {
            engineManager.verifyLicense(DeviceMetadata.getString(MetadataId.METADATA_ID_ANDROID_ID));
            if (engineManager.scanFile(path, packageName) != 0) {
                SDKLogger.log(logTag, "[UpdateAsyncTask] checkLicenseValidity failed");
                resultCode = -3017;
            } else if (resultCode == 0) {
                resultCode = callbacks.apply(resultCode);
            }
        }
        return result;
    }

    /**
     * Builds the result reported as success when the server response period flag is set for a
     * non-internal app: auth return 0, all counts 1, which computeProgress maps to 100 percent,
     * the engine's mmsv.ini under this package's files directory as the one updated file, and
     * origin's license version, which alone selects the auth result.
     */
    private LicenseInfo buildRetryResult(LicenseInfo origin) {
        LicenseInfo rt = new LicenseInfo();
        rt.authRet = 0;
        rt.remainDays = 100;
        rt.profileDirPath = null;
        rt.suarezRet = 0;
        if (origin.licenseVersion == OperationFlag.FULL_UPDATE) {
            rt.authResult = 2000;
        } else {
            rt.authResult = 52;
        }
        rt.downloaded = 1;
        rt.copied = 1;
        rt.totalCopied = 1;
        rt.totalDownloaded = 1;
        rt.updatedFiles = new String[1];
        rt.updatedFiles[0] = String.format("/data/user/0/%s/files/telsarix/engine/mmsv.ini", packageName);
        rt.licenseVersion = origin.licenseVersion;
        return rt;
    }

    /**
     * Does nothing once the instance is gone, so a second release, from cancelForTid and then
     * onPostExecute, has no effect; after release init can create a new task.
     */
    private void releaseLock() {
        if (instance == null) {
            return;
        }
        lock.countDown();
        lock = null;
        this.ownerTid = -1;
        this.progressThread = null;
        this.engineManager = null;
        instance = null;
    }

    private void initMmsv(Context context) {
        this.mmsvManager.saveIltPrefs(context, true, null, ReleaseFlag.TARGET_MIN);
    }

    public static UpdateAsyncTask getInstance() {
        return instance;
    }

    /**
     * Maps counts to a percentage: 10 before any progress, downloading spans 10 to 75 and copying
     * 75 to 100, with integer division. Example: 13 of 26 downloaded gives 13*65/26+10 = 42; 2 of
     * 8 copied gives 2*25/8+75 = 81. A zero total in the active phase jumps to that phase's end.
     */
    private int computeProgress(int downloaded, int maxDownloaded, int copied, int maxCopied) {
        if (maxDownloaded == 0 && maxCopied == 0) {
            return 10;
        }
        if (copied > 0) {
            if (maxCopied == 0) {
                return 100;
            }
            return (copied * 25 / maxCopied) + 75;
        } else if (downloaded <= 0) {
            return 10;
        } else {
            if (maxDownloaded == 0) {
                return 75;
            }
            return (downloaded * 65 / maxDownloaded) + 10;
        }
    }

    /**
     * Phase matching computeProgress: 1 when both totals are 0, else 3 once anything is copied, 2
     * while only downloading, 0 before any download.
     */
    private int computeState(int downloaded, int maxDownloaded, int copied, int maxCopied) {
        if (maxDownloaded == 0 && maxCopied == 0) {
            return 1;
        }
        if (copied > 0) {
            return 3;
        }
        if (downloaded > 0) {
            return 2;
        }
        return 0;
    }

    /**
     * Double-checked creation of the single instance; returns false, ignoring the arguments, when
     * an instance already exists. A null config or listener throws IllegalArgumentException.
     */
    public static boolean init(UpdateConfig2 updateElement, UpdateListener updateListener, UpdateCallback callbacks) throws IllegalArgumentException {
        if (instance == null) {
            synchronized (UpdateAsyncTask.class) {
                if (instance == null) {
                    if (updateElement == null) {
                        throw new IllegalArgumentException("UpdateAsyncTask cannot be null.");
                    } else if (updateListener == null) {
                        throw new IllegalArgumentException("UpdateAsyncTask cannot be null.");
                    } else {
                        instance = new UpdateAsyncTask(updateElement, updateListener, callbacks);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True while the state from result's own counts is 0 to 2; in state 3 it is false only when
     * result's downloaded and copied counts equal progress's totals. Example: 5 downloaded and 3
     * copied against totals 5 and 3 gives false.
     */
    private boolean needsUpdate(LicenseInfo result, LicenseInfo progress) {
        int currentProgress = computeState(result.getDownloaded(), result.getTotalDownloaded(), result.getCopied(), result.getTotalCopied());
        if (currentProgress <= 2) {
            return true;
        }
        if (result.getDownloaded() == progress.getTotalDownloaded()) {
            if (result.getCopied() == progress.getTotalCopied()) {
                return false;
            }
        }
        return true;
    }

    private boolean isNonFatal(int code) {
        int i = 0;
        while (i < errorCodes.length) {
            if (code == errorCodes[i]) {
                return false;
            }
            i++;
        }
        return true;
    }

    /**
     * Each gate returns false: stable builds, opt-out, a missing or expired early-adopter window,
     * a negative percentage or version code, or no Android ID.
     */
    private boolean isEarlyAdopter() {
        if (this.updateElement.isStable()) {
            return false;
        }
        if (!this.updateElement.isEarlyAdopterOpt()) {
            return false;
        }
        String expired = this.mmsvManager.getEarlyAdopterExpiration();
        if (expired == null) {
            return false;
        }
        if (this.mmsvManager.isExpired(expired)) {
            return false;
        }
        int target = this.mmsvManager.getEarlyAdopterPercentage();
        if (target < 0) {
            return false;
        }
        int versionCode = DeviceMetadata.getInt(MetadataId.METADATA_ID_APP_VERSION_CODE);
        if (versionCode < 0) {
            return false;
        }
        String androidId = DeviceMetadata.getString(MetadataId.METADATA_ID_ANDROID_ID);
        if (androidId == null) {
            return false;
        }
        // Skips the first two characters and reads the rest as hexadecimal, so a non-hex ID throws
        // NumberFormatException; longValue keeps the low 64 bits.
        BigInteger idValue = new BigInteger(androidId.substring(2), 16);
        long adopterValue = idValue.longValue();
        // versionCode * magicNumber is computed in int before the cast, so it wraps for version
        // codes of 12 and above; abs folds a negative remainder into 0..99. Example: version 1 and
        // ID value 26 give 1928374 + 26 = 1928400, remainder 0, so the device joins whenever
        // target exceeds 0.
        long id = Math.abs((((long) (versionCode * magicNumber / 100)) + adopterValue) % 100);
        if (((int) id) < target) {
            SDKLogger.log(logTag, "Early Adopter percentage: " + target + ", adopter id: " + id);
            return true;
        }
        return false;
    }

    /**
     * Checks the shared live-test data first, removing its file when its expiration is missing or
     * past, and returns true on a match there. Otherwise the local mmsv data decides with the same
     * expiration and target checks.
     */
    private boolean isLiveTestUpdate() {
        MmsvManager manager;
        manager = MmsvManager.createFromShared(this.updateElement.getContext());
        if (manager != null) {
            String expiration = manager.getIltExpiration();
            if (expiration != null) {
                if (!manager.isExpired(expiration)) {
                    if (matchesTarget(manager, this.updateElement.getContext())) {
                        manager.destroy();
                        return true;
                    }
                } else {
                    manager.removeSharedFile(this.updateElement.getContext());
                }
            } else {
                manager.removeSharedFile(this.updateElement.getContext());
            }
            manager.destroy();
        }

        String expiration = this.mmsvManager.getIltExpiration();
        if (expiration == null) {
            return false;
        }
        if (this.mmsvManager.isExpired(expiration)) {
            return false;
        }
        if (matchesTarget(this.mmsvManager, this.updateElement.getContext())) {
            return true;
        }
        return false;
    }

    /**
     * Mode 1 matches when the ILT version is 0 or equals the app's version code. Mode 2 also needs
     * an installed package named in the external list at exactly its listed version code; any
     * other mode gives false.
     */
    private boolean matchesTarget(MmsvManager manager, Context context) {
        if (manager != null && context != null) {
            int matchVersion = manager.getIltVersion();
            if (matchVersion < 0) {
                return false;
            }
            int versionCode = DeviceMetadata.getInt(MetadataId.METADATA_ID_APP_VERSION_CODE);
            if (versionCode < 0) {
                return false;
            }
            int iltMode = manager.getIltMode();
            if (iltMode == 1) {
                if (matchVersion == 0) {
                    return true;
                }
                if (matchVersion == versionCode) {
                    return true;
                }
            } else if (iltMode == 2) {
                HashMap<String, Integer> matchList = manager.getExternalIltVersions();
                if (matchList == null || matchList.size() == 0) {
                    return false;
                }
                List<PackageInfo> pkgList = context.getPackageManager().getInstalledPackages(0);
                for (PackageInfo pkgInfo : pkgList) {
                    for (String pkgName : matchList.keySet()) {
                        if (pkgName.equals(pkgInfo.packageName)) {
                            if (pkgInfo.versionCode == matchList.get(pkgName)) {
                                if (matchVersion == 0 || versionCode == matchVersion) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Expiration and target come from shared preferences first and from mmsv.ini as fallback; a
     * preference target is taken whenever it is non-zero, while an ini target must lie above
     * TARGET_MIN and at most TARGET_MAX.
     */
    private boolean isInHouseLiveTest(Context context) {
        if (context == null) {
            return false;
        }
        String expiredDate = this.mmsvManager.getInHouseExpirationPref(context);
        if (expiredDate == null) {
            expiredDate = this.mmsvManager.getInHouseExpiration();
            if (expiredDate == null) {
                SDKLogger.warn(logTag, "mmsv.ini doesn't have in-house live test");
                return false;
            }
        }
        int target = this.mmsvManager.getInHouseTargetPref(context);
        if (target != 0) {
            SDKLogger.log(logTag, "mLocalMMSVManager.getInHouseLiveTestTarget() = " + target + " from share pref");
        } else {
            target = this.mmsvManager.getInHouseTarget();
            SDKLogger.log(logTag, "mLocalMMSVManager.getInHouseLiveTestTarget() = " + target + " from mmsv.ini");
            if (target <= ReleaseFlag.TARGET_MIN || target > ReleaseFlag.TARGET_MAX) {
                SDKLogger.warn(logTag, "mmsv.ini doesn't have in-house live test");
                return false;
            }
        }
        boolean expired = this.mmsvManager.isExpired(expiredDate);
        // The expired flag, date and target are written back on every pass that reaches here,
        // including expired ones.
        this.mmsvManager.saveIltPrefs(context, expired, expiredDate, target);
        if (expired) {
            SDKLogger.log(logTag, "in-house live test expired");
            return false;
        }
        SDKLogger.log(logTag, "in-house live test activated");
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (listener == null) {
            return;
        }
        // Index order follows ProgressThread's publishProgress calls: percentage, state,
        // downloaded, total downloaded, copied, total copied.
        int percentage = values[0].intValue();
        int downloaded = values[2].intValue();
        int maxDownloaded = values[3].intValue();
        int phase = values[1].intValue();
        int copied = values[4].intValue();
        int maxCopied = values[5].intValue();
        listener.onProgress2(percentage, phase, downloaded, maxDownloaded, copied, maxCopied);
    }

    @Override
    public CountDownLatch getLock() {
        return lock;
    }

    @Override
    protected LicenseInfo doInBackground(String... strings) {
        // running must be true before the ProgressThread starts, or its loop would exit at once.
        this.running = true;
        this.callbacks.onBegin();
        StringBuilder marker = new StringBuilder();
        marker.append(this.updateElement.getContext().getFilesDir().getAbsolutePath());
        marker.append("/");
        marker.append("telsarix");
        marker.append("/");
        marker.append("engine");
        marker.append("/");
        marker.append("SUarez");
        marker.append("/");
        marker.append(".su.down");
        File markerFile = new File(marker.toString());
        if (markerFile.exists()) {
            markerFile.delete();
        }
        this.progressThread.start();
        lock = new CountDownLatch(1);
        String path = strings[0];
        this.result = runUpdate(path);
        if (this.resultCode == 0) {
            retryUpdate(path);
        }
        try {
            // Waiting for the progress thread means its final publish is queued before onComplete;
            // an interrupt just ends the wait.
            this.progressThread.join();
        } catch (InterruptedException e) {
        }
        this.callbacks.onComplete(this.resultCode);
        return this.result;
    }

    @Override
    public void update(int state) {
        if (this.updateElement.getNetworkOpt() == 1 && state == 0) {
            this.retryAllowed = false;
            this.engineManager.getEngineStatus();
        }
    }

    @Override
    protected void onPostExecute(LicenseInfo r) {
        super.onPostExecute(r);
        SDKCommandLogger cl = new SDKCommandLogger(3, true, 8);
        if (this.resultCode == -1111 || (this.resultCode == -1033 && r.getRemainDays() < 0)) {
            this.callbacks.onResult(this.resultCode, r);
        }
        if (isNonFatal(this.resultCode)) {
            this.callbacks.onError(this.resultCode);
        }
        cl.reset();
        // Exactly one listener method runs: success for non-negative codes, retry for -1031,
        // success with buildRetryResult when the server response period flag is set and the app is
        // not internal, and failure otherwise.
        if (this.resultCode >= 0) {
            this.listener.onSuccess(this.resultCode, r);
        } else if (this.resultCode == -1031) {
            this.listener.onRetry(this.resultCode, r);
        } else if (r.serverResponsePeriod && !this.mmsvManager.isInternalApp()) {
            this.listener.onSuccess(0, buildRetryResult(r));
        } else {
            if (this.resultCode == -3017 || this.resultCode == -401) {
                // Records this thread's id before onFailure, so a cancelForTid call made from
                // onFailure on this thread finds a match and releases first; releaseLock below
                // then returns early.
                instance.ownerTid = android.os.Process.myTid();
            }
            this.listener.onFailure(this.resultCode, r);
        }
        cl.setError(this.resultCode);
        releaseLock();
    }

    /**
     * Polls engine progress on its own thread while running is set and publishes it through the
     * outer task, then publishes the final counts taken from result.
     */
    private class ProgressThread extends Thread {
        final int maxProgress;

        private ProgressThread() {
            this.maxProgress = 100;
        }

        @Override
        public void run() {
            LicenseInfo cb = new LicenseInfo();
            int downloaded;
            int maxDownloaded;
            int copied;
            int maxCopied;
            int percentage;
            int state;
            publishProgress(0, 0, 0, 0, 0, 0);
            while (UpdateAsyncTask.this.running) {
                // onUpdate fills cb; a non-zero return publishes nothing and polls again without
                // the 100 ms sleep.
                int result = UpdateAsyncTask.this.engineManager.onUpdate(cb);
                if (result != 0) {
                } else {
                    downloaded = cb.getDownloaded();
                    maxDownloaded = cb.getTotalDownloaded();
                    copied = cb.getCopied();
                    maxCopied = cb.getTotalCopied();
                    percentage = UpdateAsyncTask.this.computeProgress(downloaded, maxDownloaded, copied, maxCopied);
                    state = UpdateAsyncTask.this.computeState(downloaded, maxDownloaded, copied, maxCopied);
                    UpdateAsyncTask.this.publishProgress(Integer.valueOf(percentage), Integer.valueOf(state), Integer.valueOf(downloaded), Integer.valueOf(maxDownloaded), Integer.valueOf(copied), Integer.valueOf(maxCopied));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                    }
                }
            }

            downloaded = UpdateAsyncTask.this.result.getDownloaded();
            maxDownloaded = UpdateAsyncTask.this.result.getTotalDownloaded();
            copied = UpdateAsyncTask.this.result.getCopied();
            maxCopied = UpdateAsyncTask.this.result.getTotalCopied();
            percentage = UpdateAsyncTask.this.computeProgress(downloaded, maxDownloaded, copied, maxCopied);
            state = UpdateAsyncTask.this.computeState(downloaded, maxDownloaded, copied, maxCopied);
            UpdateAsyncTask.this.publishProgress(Integer.valueOf(percentage), Integer.valueOf(state), Integer.valueOf(downloaded), Integer.valueOf(maxDownloaded), Integer.valueOf(copied), Integer.valueOf(maxCopied));
            // A forced 100 percent follows when the copy phase is reached and the final counts
            // equal the last poll's totals, or when the code is 0 or 2.
            if (!UpdateAsyncTask.this.needsUpdate(UpdateAsyncTask.this.result, cb) || UpdateAsyncTask.this.resultCode == 0 || UpdateAsyncTask.this.resultCode == 2) {
                UpdateAsyncTask.this.publishProgress(Integer.valueOf(100), Integer.valueOf(state), Integer.valueOf(downloaded), Integer.valueOf(maxDownloaded), Integer.valueOf(copied), Integer.valueOf(maxCopied));
            }
        }
    }
}
