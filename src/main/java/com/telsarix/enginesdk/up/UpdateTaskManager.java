/*
 * Runs engine updates and authentications as tasks on a TaskScheduler and reports their progress
 * and results through an UpdateCallback. startUpdate picks a test mode for the request, creates
 * one UpdateContext and queues a task. The task's createResult runs runUpdate, which polls
 * progress every 100 ms while doUpdate has the engine process the job, then may run a second
 * live-test update. deliver then calls onUpdateDone and stopContext. The updateContext field is
 * shared state read and replaced under synchronized(this), and a CountDownLatch held from
 * runUpdate until onUpdateDone is exposed to other code through getLock.
 */
package com.telsarix.enginesdk.up;

import com.telsarix.enginesdk.EngineConstants;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.telsarix.enginesdk.AHLOHAClient;
import com.telsarix.enginesdk.ConnectivityChangeReceiver;
import com.telsarix.enginesdk.DeviceMetadata;
import com.telsarix.enginesdk.EngineTask;
import com.telsarix.enginesdk.LockSource;
import com.telsarix.enginesdk.MmsvManager;
import com.telsarix.enginesdk.SDKCommandLogger;
import com.telsarix.enginesdk.SDKLogger;
import com.telsarix.enginesdk.TaskScheduler;
import com.telsarix.enginesdk.Updater;

import java.io.File;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UpdateTaskManager implements LockSource {
    private final String logTag = "UTM";
    // region Field Variables
    private CountDownLatch updateLatch = null;
    /**
     * Multiplier mixed with the app version code in isEarlyAdopter so that the early-adopter
     * bucket depends on both the device and the app version.
     */
    private final int adopterSeed = 192837481;
    /**
     * Non-null from the moment startUpdate queues a task until deliver calls stopContext;
     * startUpdate returns -3 while it is set, so only one update runs at a time.
     */
    private UpdateContext updateContext = null;
    private final TaskScheduler taskQueue;
    /**
     * Wraps the engine calls and is given this object as its LockSource, so it can reach the latch
     * returned by getLock.
     */
    private final EngineManagerWrapper engine;
    private final MmsvManager localMmsvManager;
    // endregion Field Variables

    public UpdateTaskManager() {
        engine = new EngineManagerWrapper(this);
        localMmsvManager = MmsvManager.getInstance();
        taskQueue = new TaskScheduler();
    }

    // region Data Model
    private class UpdateContext implements ConnectivityChangeReceiver.ConnectivityListener {

        /**
         * The task is kept so that a network change or queryStatus can cancel it through
         * taskQueue.
         */
        EngineTask task;
        String sessionId;
        UpdateConfig2 request;
        UpdateResult result;
        /**
         * Single-thread scheduler used by runUpdate for periodic progress reports; stopContext
         * shuts it down as well, in case runUpdate did not reach its own shutdown.
         */
        ScheduledExecutorService executor;
        /**
         * Cleared by update when the network no longer fits the request, so doUpdate can tell this
         * cancellation apart from other -1031 results.
         */
        private boolean active;

        UpdateContext(EngineTask task, String sessionId, UpdateConfig2 request) {
            this.task = task;
            this.sessionId = sessionId;
            this.request = request;
            this.result = new UpdateResult();
            executor = Executors.newSingleThreadScheduledExecutor();
            active = true;
        }

        public void storeResult(LicenseInfo info, int result) {
            this.result.updateInfo = info;
            this.result.resultCode = result;
        }

        /**
         * Called while doUpdate has this context registered with ConnectivityChangeReceiver. With
         * networkOpt 1 any state other than 1 cancels the task; with networkOpt 0 only state -1
         * does; other networkOpt values never cancel.
         */
        @Override
        public void update(int networkState) {
            int networkOpt = request.getNetworkOpt();
            // 설정된 네트워크 조건이 맞지 않으면 업데이트 작업을 취소한다.
            if ((networkOpt == 1 && networkState != 1)
                    || (networkOpt == 0 && networkState == -1)) {
                active = false;
                taskQueue.cancel(task);
            }
        }

        /**
         * 업데이트 결과
         */
        private class UpdateResult {
            /**
             * Starts as an empty LicenseInfo with code -1, so a task that ends before storeResult
             * reports -1.
             */
            LicenseInfo updateInfo = new LicenseInfo();
            int resultCode = -1;
        }
    }


    // endregion Data Model

    // region Business Logic
    private int tryAcquireLock() {
        // The latch exists only while an update holds the lock; a second caller gets 2 until
        // releaseLock sets it back to null.
        if (updateLatch == null) {
            updateLatch = new CountDownLatch(1);
            return 0;
        }

        return 2;
    }

    /**
     * Shuts down the progress executor and drops the context, which lets startUpdate accept a new
     * request.
     */
    private void stopContext() {
        synchronized (this) {
            if (null != updateContext) {
                if (null != updateContext.executor) {
                    updateContext.executor.shutdownNow();
                }

                updateContext = null;
            }
        }
    }

    /**
     * Sets the request's test flags in priority order: shared or local ILT from shouldUseLiveTest
     * first, then in-house live test, and the early-adopter check only when neither applies.
     * activateLiveTest also writes preferences, so it runs only when the first check fails. Always
     * returns 0.
     */
    private int applyTestMode(UpdateConfig2 config) {
        if (shouldUseLiveTest(config)) { //live test
            config.setIltEnabled(true);
            config.setIhltEnabled(false);
            config.setIhltTarget(EngineConstants.ReleaseFlag.TARGET_MIN);
            enableLiveTest(config.getContext());
        } else if (activateLiveTest(config.getContext())) { //internal live test
            config.setIltEnabled(false);
            config.setIhltEnabled(true);
            config.setIhltTarget(localMmsvManager.getInHouseTarget());
        } else {
            config.setIltEnabled(false);
            config.setIhltEnabled(false);

            if (isEarlyAdopter(config))
                config.setEarlyAdopter(true);
            else
                config.setEarlyAdopter(false);
        }
        return 0;
    }


    /**
     * 엔진 업데이트를 진행한다.
     *
     * @param callback 업데이트결과 콜백
     */
    private int runUpdate(final UpdateCallback callback) {
        // The progress object is written by engine.onUpdate on the executor thread and read again
        // in reportFinalProgress after that thread stops.
        final LicenseInfo progress = new LicenseInfo();
        LicenseInfo output = new LicenseInfo();
        UpdateContext context = getUpdateContext();
        if (context == null) {
            SDKLogger.log(logTag, "update start. update context is null");
            return -11;
        }

        ScheduledExecutorService progressExecutor = context.executor;
        // A held latch makes this return -3 after onBegin has not yet been called, so callers see
        // no callbacks for a refused run.
        int ret = tryAcquireLock();
        if (ret != 0)
            return -3;

        boolean tempIlt = false;

        SDKLogger.log(logTag, "update start.");
        SDKLogger.log(logTag, context.request.toString());

        // Saved before doUpdate because retryLiveTest flips the same flag; the retry runs only
        // when ILT was off at the start.
        tempIlt = context.request.isIltEnabled();

        callback.onBegin();
        // Any flag file left by an earlier run is removed before the new update starts.
        final String updateFlagPath = context.request.getContext().getFilesDir().getAbsolutePath() + "/telsarix/engine/SUarez/.su.down";
        File rebootFile = new File(updateFlagPath);
        if (rebootFile.exists()) {
            rebootFile.delete();
        }

        // Progress is reported from the context executor immediately and then every 100 ms until
        // the shutdownNow below.
        progressExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                reportProgress(progress, callback);
            }
        }, 0, 100, TimeUnit.MILLISECONDS);

        ret = doUpdate(output, callback);
        context.storeResult(output, ret);

        // Stopping and waiting before the final report keeps a late periodic report from arriving
        // after the 100 percent one.
        progressExecutor.shutdownNow();
        try {
            progressExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        reportFinalProgress(progress, callback);

        // 첫 업데이트가 성공하고 ILT 가 꺼져 있었다면 라이브 테스트 대상인지 확인해 한 번 더 업데이트한다.
        if (ret == 0 && !tempIlt) {
            ret = retryLiveTest(callback);
        }

        return ret;
    }

    /**
     * Runs a second doUpdate when the device now qualifies for ILT or in-house live test. A result
     * of 2 from that run is turned into 0 and not stored, so the first run's stored result is what
     * the task reports; any other code replaces it.
     */
    private int retryLiveTest(UpdateCallback callback) {
        UpdateContext context = getUpdateContext();
        if (context == null) {
            SDKLogger.log(logTag, "try ilt update. update context is null");
            return -11;
        }

        if (shouldUseLiveTest(context.request)) {
            SDKLogger.log(logTag, "Turn on ILT, try to update one more time.");
            context.request.setIltEnabled(true);
        } else if (activateLiveTest(context.request.getContext())) {
            SDKLogger.log(logTag, "Turn on In-House Live Test, try to update one more time.");
            context.request.setIhltEnabled(true);
            context.request.setIhltTarget(localMmsvManager.getInHouseTarget());
        } else {
            return 0;
        }

        // Sent only when a second update is about to run.
        AHLOHAClient.sendErrorIdWithCallback(3, 32, 0, null);

        LicenseInfo output = new LicenseInfo();

        int ret = doUpdate(output, callback);
        if (ret != 2) {
            context.storeResult(output, ret);
        } else {
            ret = 0;
        }

        return ret;
    }

    /**
     * Counting the latch down wakes any thread waiting on the value getLock returned; nulling it
     * lets tryAcquireLock succeed again.
     */
    private void releaseLock() {
        if (updateLatch != null) {
            updateLatch.countDown();
            updateLatch = null;
        }
    }

    /**
     * Skips the callback when the engine gives a nonzero status, so ticks without fresh numbers
     * report nothing.
     */
    private void reportProgress(LicenseInfo progress, UpdateCallback callback) {
        int ret = 0;
        ret = engine.onUpdate(progress);
        if (ret != 0) {
            return;
        }

        int downloaded = progress.getDownloaded();
        int totalDownload = progress.getTotalDownloaded();
        int copyStatus = progress.getCopied();
        int totalCopy = progress.getTotalCopied();
        int percent = calcPercent(downloaded, totalDownload, copyStatus, totalCopy);
        int stage = calcStage(downloaded, totalDownload, copyStatus, totalCopy);

        callback.onProgress(percent, stage, downloaded, totalDownload, copyStatus, totalCopy);
    }

    /**
     * Reports the last progress once more and forces 100 percent unless the stored result looks
     * unfinished. Example: stored result -1031 with copied 3 of 5 in the final progress reports
     * the computed percent; stored result 0 always reports 100.
     */
    private void reportFinalProgress(LicenseInfo progress, UpdateCallback callback) {
        int ret = engine.onUpdate(progress);
        if (ret != 0) {
            return;
        }

        int downloaded = progress.getDownloaded();
        int totalDownload = progress.getTotalDownloaded();
        int copyStatus = progress.getCopied();
        int totalCopy = progress.getTotalCopied();
        int percent = calcPercent(downloaded, totalDownload, copyStatus, totalCopy);
        int stage = calcStage(downloaded, totalDownload, copyStatus, totalCopy);

        if (needsReupdate(updateContext.result.updateInfo, progress) && updateContext.result.resultCode != 0 && updateContext.result.resultCode != 2)
            callback.onProgress(percent, stage, downloaded, totalDownload, copyStatus, totalCopy);
        else
            callback.onProgress(100, stage, downloaded, totalDownload, copyStatus, totalCopy);
    }

    /**
     * Runs as the task's execute hook in startUpdate; it only asks the engine for its status and
     * passes that code to onCancel and back as the return value.
     */
    private int cancelUpdate(UpdateCallback callback) {
        int ret = 0;
        SDKCommandLogger commandLogger = new SDKCommandLogger(3, true, 9);
        commandLogger.reset();

        SDKLogger.log(logTag, "update cancel start.");
        ret = engine.getEngineStatus();
        SDKLogger.log(logTag, "update cancel result: " + ret);

        commandLogger.setError(ret);
        callback.onCancel(ret);
        return ret;
    }

    /**
     * Builds a finished-looking LicenseInfo with every counter at 1, so calcStage on it gives 3
     * and needsReupdate compares it as complete. eventCode is 2000 for a full update and 52
     * otherwise, and the single updated file is the mmsv.ini path under the app's package.
     */
    private LicenseInfo buildUpdateConfig(LicenseInfo update_info, UpdateConfig2 config) {
        LicenseInfo localMode_info = new LicenseInfo();

        localMode_info.startPercent = 0;
        localMode_info.endPercent = 100;
        localMode_info.profileDirPath = null;
        localMode_info.errorCode = 0;

        if (update_info.licenseVersion == EngineConstants.OperationFlag.FULL_UPDATE) {
            localMode_info.eventCode = 2000;
        } else {
            localMode_info.eventCode = 52;
        }
        localMode_info.downloaded = 1;
        localMode_info.copied = 1;
        localMode_info.totalCopied = 1;
        localMode_info.totalDownloaded = 1;

        localMode_info.updatedFiles = new String[1];
        localMode_info.updatedFiles[0] = String.format("/data/user/0/%s/files/telsarix/engine/mmsv.ini", config.getContext().getPackageName());
        localMode_info.licenseVersion = update_info.licenseVersion;

        return localMode_info;
    }

    private void enableLiveTest(Context context) {
        localMmsvManager.saveIltPrefs(context, true, null, EngineConstants.ReleaseFlag.TARGET_MIN);
    }

    /**
     * Registers the context as a network listener only for the duration of processJob, so a
     * network change can cancel just this step. -3017 and -401 skip the later setup and scan; a
     * failure in setParameter or scanFile replaces any result with -3017; callback.apply runs only
     * after a result of 0.
     */
    private int doUpdate(LicenseInfo updateInfo, UpdateCallback callback) {
        int ret = 0;
        UpdateContext context = getUpdateContext();
        if (context == null) {
            SDKLogger.log(logTag, "do update. update context is null");
            return -11;
        }

        ConnectivityChangeReceiver.addListener(context);
        ret = engine.processJob(context.request, updateInfo);
        ConnectivityChangeReceiver.removeListener(context);

        // -1031 becomes -1036 only when the network listener cancelled the task; other -1031
        // results pass through.
        if (ret == -1031 && !context.active) {
            return -1036;
        }

        SDKLogger.log(logTag, "update result. (ret : " + ret + ")");
        SDKLogger.log(logTag, updateInfo.toString());

        if (ret == -3017 || ret == -401)
            return ret;

        if (engine.setParameter(context.request.getTelsarixPath(), context.request.getSdkVersion()) != 0) {
            SDKLogger.log(logTag, "initUpdater failed");
            return -3017;
        }

        String androidId = DeviceMetadata.getStringValue(DeviceMetadata.MetadataId.METADATA_ID_ANDROID_ID);
        engine.verifyLicense(androidId);

        if (engine.scanFile(context.sessionId, context.request.getContext().getPackageName()) != 0) {
            SDKLogger.log(logTag, "checkLicenseValidity failed");
            return -3017;
        }

        if (ret == 0)
            ret = callback.apply(ret);

        return ret;
    }

    /**
     * Needs the context, so deliver must call it before stopContext. During a server response
     * period, apps that are not internal get the synthetic info from buildUpdateConfig and result
     * 0. Callbacks run in the order onComplete, onResult, then onError for codes
     * isReportableResult accepts, and the lock is released last.
     */
    private void onUpdateDone(int ret, LicenseInfo info, UpdateCallback callback) {
        if (info == null || callback == null) {
            return;
        }

        UpdateContext context = getUpdateContext();
        if (context == null) {
            SDKLogger.log(logTag, "update done. update context is null");
            return;
        }

        SDKCommandLogger commandLogger = new SDKCommandLogger(3, true, 33);
        commandLogger.reset();

        SDKLogger.log(logTag, "update done result : " + ret);
        SDKLogger.log(logTag, info.toString());

        if (info.serverResponsePeriod && !this.localMmsvManager.isInternalApp()) {
            info = buildUpdateConfig(info, context.request);
            ret = 0;
        }

        context.storeResult(info, ret);

        callback.onComplete(ret);

        callback.onResult(ret, info);
        if (isReportableResult(ret)) {
            callback.onError(ret);
        }

        commandLogger.setError(ret);
        releaseLock();
    }
    // endregion Business Logic

    // region Behavior

    /**
     * 엔진 업데이트 UI 퍼센트 계산
     *
     * @param dProgress 다운로드 진행 상황
     * @param dTotal    다운로드 전체 사이즈
     * @param iProgress 실행 진행 상황
     * @param iTotal    로컬 파일 목록 사이즈
     * @return 업데이트 계산 퍼센트
     */
    private int calcPercent(int dProgress, int dTotal, int iProgress, int iTotal) {
        int percent = 0;

        // Percent bands: 10 while preparing, 10 to 75 while downloading, 75 to 100 while copying.
        // Example: downloaded 50 of 200 gives 50*65/200 = 16 plus 10, so 26; copied 3 of 12 gives
        // 3*25/12 = 6 plus 75, so 81.
        if (dTotal == 0 && iTotal == 0) {
            //업데이트 초기 준비 단계
            percent = 10;
        } else if (iProgress > 0) {
            //업데이트 복사 단계
            if (iTotal == 0) {
                percent = 100;
            } else {
                percent = iProgress * 25 / iTotal + 75;
            }
        } else if (dProgress > 0) {
            //업데이트 다운로드 단계
            if (dTotal == 0) {
                percent = 75;
            } else {
                percent = dProgress * 65 / dTotal + 10;
            }
        } else {
            //업데이트 준비확인, 목록 받기 및 load catch 단계
            percent = 10;
        }
        return percent;
    }

    /**
     * 엔진 업데이트 UI 스텝 계산
     *
     * @param dProgress 다운로드 진행 상황
     * @param dTotal    다운로드 전체 사이즈
     * @param iProgress 실행 진행 상황
     * @param iTotal    로컬 파일 목록 사이즈
     * @return 스텝 [0: 준비, 1~3 : 각 단계]
     */
    private int calcStage(int dProgress, int dTotal, int iProgress, int iTotal) {
        // Uses the same conditions as calcPercent; copying wins over downloading, and 0 is left
        // only when totals exist but neither count has started.
        int current_step = 0;
        if (dTotal == 0 && iTotal == 0) {
            current_step = 1;
        } else if (iProgress > 0) {
            current_step = 3;
        } else if (dProgress > 0) {
            current_step = 2;
        }

        return current_step;
    }

    /**
     * Reads under the same monitor that startUpdate and stopContext use to replace the field.
     */
    private UpdateContext getUpdateContext() {
        synchronized (this) {
            return updateContext;
        }
    }

    /**
     * True when the stored result stopped before the copy stage or its counts differ from the
     * final totals the engine reported.
     */
    private boolean needsReupdate(LicenseInfo updateInfo, LicenseInfo progress) {

        int dProgress = updateInfo.getDownloaded();
        int dTotal = updateInfo.getTotalDownloaded();
        int iProgress = updateInfo.getCopied();
        int iTotal = updateInfo.getTotalCopied();

        return calcStage(dProgress, dTotal, iProgress, iTotal) <= 2
                || dProgress != progress.getTotalDownloaded()
                || iProgress != progress.getTotalCopied();
    }

    /**
     * Codes 0, 2, -1031 and -100 are not passed to onError; every other code is.
     */
    private boolean isReportableResult(int resultCode) {
        int[] ignoredCodes = new int[]{0, 2, -1031, -100};
        int count = ignoredCodes.length;

        for (int index = 0; index < count; ++index) {
            int value = ignoredCodes[index];
            if (resultCode == value) {
                return false;
            }
        }

        return true;
    }

    /**
     * Each setting must pass in turn: non-stable server, the request's opt-in, an unexpired
     * expiration in mmsv.ini, a non-negative percentage, a known app version code and an android
     * id.
     */
    private boolean isEarlyAdopter(UpdateConfig2 config) {
        if (config.isStable()) // 운영 서버로 업데이트 시, Early Adopter 설정 끔
            return false;

        if (!config.isEarlyAdopterOpt()) // config 인자에 의해 Early Adopter 설정 끔
            return false;

        String mmsvInfoDate = localMmsvManager.getEarlyAdopterExpiration();
        if (mmsvInfoDate == null) // mmsv.ini 에 Early Adopter 정보 없음
            return false;

        if (localMmsvManager.isExpired(mmsvInfoDate)) // Early Adopter 적용 기간 만료됨
            return false;

        int percentage = localMmsvManager.getEarlyAdopterPercentage();
        if (percentage < 0) // Early Adopter 적용 퍼센트가 0 미만
            return false;

        int appVersionCode = DeviceMetadata.getIntValue(DeviceMetadata.MetadataId.METADATA_ID_APP_VERSION_CODE);
        if (appVersionCode < 0) // 어플리케이션 버전 확인 불가
            return false;
        String androidId = DeviceMetadata.getStringValue(DeviceMetadata.MetadataId.METADATA_ID_ANDROID_ID);
        if (androidId == null) // AndroidId 확인 불가
            return false;

        // The first two characters are dropped and the rest parsed as hexadecimal; with android id
        // "ab10" the value is 0x10, so 16.
        String androidIdSubStr = androidId.substring(2);
        BigInteger value = new BigInteger(androidIdSubStr, 16);

        // With that value 16 and app version code 1: 192837481/100 = 1928374, and (16 + 1928374) %
        // 100 = 90. The product is int arithmetic. Math.abs covers a negative remainder, and the
        // device is an early adopter when 90 is below the percentage.
        long pseudo_value = (value.longValue() + ((appVersionCode * adopterSeed) / 100)) % 100;
        long adopterId = Math.abs(pseudo_value);

        if (adopterId < percentage) {
            SDKLogger.log(logTag, "Early Adopter percentage: " + percentage + ", adopter id: " + adopterId);
            return true;
        }

        return false;
    }

    /**
     * Prefers expiration and target saved in preferences over mmsv.ini. A target read from
     * mmsv.ini must lie above TARGET_MIN and at most TARGET_MAX. The expiry state is saved back to
     * preferences before returning true only when not expired.
     */
    private boolean activateLiveTest(Context context) {
        if (context == null) {
            return false;
        }

        String iltTerm = localMmsvManager.getInHouseExpirationPref(context);
        if (iltTerm == null) {
            iltTerm = localMmsvManager.getInHouseExpiration();
            if (iltTerm == null) {
                SDKLogger.log(logTag, "mmsv.ini doesn't have in-house live test");
                return false;
            }
        }

        int target = localMmsvManager.getInHouseTargetPref(context);

        if (target != 0) {
            SDKLogger.log(logTag, "mLocalMMSVManager.getInHouseLiveTestTarget() = " + target + " from share pref");
        } else {
            target = localMmsvManager.getInHouseTarget();
            SDKLogger.log(logTag, "mLocalMMSVManager.getInHouseLiveTestTarget() = " + target + " from mmsv.ini");
            if (target <= EngineConstants.ReleaseFlag.TARGET_MIN || target > EngineConstants.ReleaseFlag.TARGET_MAX) {
                SDKLogger.log(logTag, "mmsv.ini doesn't have in-house live test");
                return false;
            }
        }

        boolean expired = localMmsvManager.isExpired(iltTerm);

        localMmsvManager.saveIltPrefs(context, expired, iltTerm, target);

        if (!expired) {
            SDKLogger.log(logTag, "in-house live test activated");
            return true;
        } else {
            SDKLogger.log(logTag, "in-house live test expired");
            return false;
        }
    }

    /**
     * Mode 1 matches when the ILT version is 0 or equals the app version code. Mode 2 additionally
     * needs an installed package whose name and version code appear in the external list. Any
     * other mode gives false.
     */
    private boolean matchesInstalledPackages(MmsvManager mmsvINI, Context context) {
        if (mmsvINI == null || context == null)
            return false;

        int iltVersion = mmsvINI.getIltVersion();
        if (iltVersion < 0) {
            return false;
        }

        int appVersionCode = DeviceMetadata.getIntValue(DeviceMetadata.MetadataId.METADATA_ID_APP_VERSION_CODE);
        if (appVersionCode < 0) {
            return false;
        }

        int iltMode = mmsvINI.getIltMode();
        if (iltMode == 1) {
            if (iltVersion == 0 || iltVersion == appVersionCode)
                return true;
        } else if (iltMode == 2) {
            HashMap<String, Integer> externalList = mmsvINI.getExternalIltVersions();
            if (externalList == null || externalList.size() == 0) {
                return false;
            }
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo app : installedPackages) {
                for (String externalPackage : externalList.keySet()) {
                    if (externalPackage.equals(app.packageName) && app.versionCode == externalList.get(externalPackage)) {
                        if (iltVersion == 0 || appVersionCode == iltVersion) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks the shared mmsv first: an expired entry or one without an ILT expiration removes the
     * shared file, and a matching one returns true. Either way the shared manager is destroyed
     * before returning or falling back to the local mmsv with the same expiry and package checks.
     */
    private boolean shouldUseLiveTest(UpdateConfig2 config) {
        // 공유 파일의 mmsv 확인
        MmsvManager mmsvFromShare = MmsvManager.createFromShared(config.getContext());
        if (mmsvFromShare != null) {
            // mmsv.ini 에 ILT 만료 존재 여부
            String expiryDate = mmsvFromShare.getIltExpiration();
            if (expiryDate != null) {
                if (mmsvFromShare.isExpired(expiryDate)) { // 만료
                    mmsvFromShare.removeSharedFile(config.getContext());
                } else if (matchesInstalledPackages(mmsvFromShare, config.getContext())) { // 버전이 일치하면 ILT 엔진 사용
                    mmsvFromShare.destroy();
                    return true;
                }
            } else {
                mmsvFromShare.removeSharedFile(config.getContext());
            }
            mmsvFromShare.destroy();
        }


        // 로컬 mmsv 확인
        String iliDate = this.localMmsvManager.getIltExpiration();
        if (iliDate == null) {
            return false;
        }

        if (this.localMmsvManager.isExpired(iliDate)) {
            return false;
        }

        if (matchesInstalledPackages(this.localMmsvManager, config.getContext())) {
            return true;
        }

        return false;
    }
    // endregion Behavior

    // region LockSource Operations
    @Override
    public CountDownLatch getLock() {
        // Null when no update holds the lock; otherwise the latch that releaseLock counts down.
        return updateLatch;
    }
    // endregion LockSource Operations

    public void stopTasks() {
        // Shuts the scheduler down; whether queued tasks still run depends on TaskScheduler.
        taskQueue.shutdown();
    }

    /**
     * onUpdateDone releases the lock for every result; this also releases it when the stored
     * result is -3017 or -401, the codes doUpdate returns before its later setup.
     */
    public void unlockIfNeeded() {
        UpdateContext context = getUpdateContext();
        if (context == null) {
            SDKLogger.log(logTag, "unlock if need restore all. update context is null");
            return;
        }

        int statusCode = context.result.resultCode;
        if (statusCode == -3017 || statusCode == -401) {
            releaseLock();
        }
    }

    /**
     * Returns -3 when an update is already active or the scheduler reports -2, otherwise the
     * scheduler's enqueue code. The busy check is repeated under the lock at the end because
     * applyTestMode runs unlocked in between.
     */
    public int startUpdate(String sessionId, UpdateConfig2 request, UpdateCallback callback) throws IllegalArgumentException {
        if (request == null) {
            throw new IllegalArgumentException("CompanionAds cannot be null.");
        }
        synchronized (this) {
            if (updateContext != null) {
                SDKLogger.log(logTag, "update busy.");
                return -3;
            }
        }

        // Test flags are set on the request before the task and its context capture it.
        applyTestMode(request);

        int ret = 0;
        EngineTask task = new EngineTask(false, false, 0L) {
            @Override
            protected int execute() {
                return cancelUpdate(callback);
            }

            @Override
            protected void deliver(EngineTask.TaskResult result) {
                // onUpdateDone reads the context, so stopContext must come after it.
                onUpdateDone(result.code, (LicenseInfo) result.payload, callback);
                stopContext();
            }

            @Override
            protected TaskResult createResult() {
                SDKCommandLogger commandLogger = new SDKCommandLogger(3, true, 8);
                commandLogger.reset();

                UpdateContext context = getUpdateContext();
                if (context == null) {
                    SDKLogger.log(logTag, "work object update start. update context is null");
                    commandLogger.setError(-11);
                    return new TaskResult(-11, new LicenseInfo());
                }

                // Its return value is not used; the result is read back from the context, which
                // runUpdate and its helpers fill in through storeResult.
                runUpdate(callback);

                commandLogger.setError(context.result.resultCode);

                return new TaskResult(context.result.resultCode, context.result.updateInfo);
            }
        };

        // The context is created before enqueue so that the task finds it as soon as it runs; a
        // failed enqueue clears it again so later requests are not blocked.
        synchronized (this) {
            if (updateContext == null) {
                updateContext = new UpdateContext(task, sessionId, request);
                ret = taskQueue.enqueue(task);
                if (ret != 0) {
                    if (ret == -2) {
                        updateContext = null;
                        ret = -3;
                    } else {
                        updateContext = null;
                    }
                }
                return ret;
            } else {
                SDKLogger.log(logTag, "update busy.");
                return -3;
            }
        }
    }

    /**
     * Runs one authentication as a task with the request's timeout, license number and profile
     * directory. It uses neither updateContext nor the latch, so it does not block updates.
     */
    public int startAuthentication(final UpdateConfig config, final UpdateCallback submit) throws IllegalArgumentException {
        if (config == null || submit == null) {
            throw new IllegalArgumentException("CompanionAds cannot be null.");
        }

        EngineTask task = new EngineTask(true, true, config.getTimeOutValue(), new Object[]{config.getLicenseNum(), config.getProfileDirPath()}) {
            @Override
            protected void deliver(EngineTask.TaskResult result) {
                int ret = result.code;
                AuthInfo info = (AuthInfo) result.payload;
                if (info == null) {
                    info = new AuthInfo();
                }
                SDKLogger.log(logTag, "authengication done. (ret : " + ret + ")");
                SDKLogger.log(logTag, "" + info.toString());

                // As in onUpdateDone, a server response period on an app that is not internal
                // replaces the info with a complete result and sets the code to 0.
                if (info.isServerResponsePeriod() && !localMmsvManager.isInternalApp()) {
                    if (info.getLicenseVersion() == EngineConstants.OperationFlag.FULL_UPDATE) {
                        info = new AuthInfo(2000, 100, config.getProfileDirPath(), info.getLicenseVersion());
                    } else {
                        info = new AuthInfo(52, 100, config.getProfileDirPath(), info.getLicenseVersion());
                    }
                    ret = 0;
                }

                // onError is called here for every result, without the isReportableResult filter
                // used for updates.
                submit.onComplete(ret);
                submit.onResult(ret, info);
                submit.onError(ret);

                SDKLogger.log(logTag, "authentication done result: " + ret);
            }

            @Override
            protected int execute() {
                // Like cancelUpdate, the cancel hook only reports the engine status to onCancel
                // and returns it.
                int ret = 0;
                SDKCommandLogger commandLogger = new SDKCommandLogger(3, true, 11);
                commandLogger.reset();

                SDKLogger.log(logTag, "authentication cancel start.");
                ret = engine.getEngineStatus();
                SDKLogger.log(logTag, "authentication cancel result: " + ret);

                submit.onCancel(ret);
                commandLogger.setError(ret);

                return ret;
            }

            @Override
            protected TaskResult createResult() {
                int ret = 0;
                // Default output object that requestUpdate fills in and that deliver receives as
                // the payload.
                AuthInfo out = new AuthInfo(2, 0, null);
                SDKCommandLogger commandLogger = new SDKCommandLogger(3, true, 10);
                commandLogger.reset();

                SDKLogger.log(logTag, "authentication start.");
                SDKLogger.log(logTag, "" + config.toString());

                submit.onBegin();

                ret = engine.requestUpdate(config, out);

                // apply runs only after the engine returned 0, and its return value becomes the
                // task's result.
                if (ret == 0)
                    ret = submit.apply(ret);

                SDKLogger.log(logTag, "authentication ret: " + ret);
                commandLogger.setError(ret);

                return new TaskResult(ret, out);
            }
        };
        return taskQueue.enqueue(task);
    }

    /**
     * Cancels the active update task and returns the scheduler's cancel code, or -1 when no update
     * is active.
     */
    public int queryStatus() throws IllegalArgumentException {
        int ret = -1;
        synchronized (this) {
            if (updateContext != null) {
                ret = taskQueue.cancel(updateContext.task);
            }
        }
        return ret;
    }

    /**
     * Cancels every queued task, authentication tasks included.
     */
    public void stopService() {
        taskQueue.cancelAll();
    }
}
