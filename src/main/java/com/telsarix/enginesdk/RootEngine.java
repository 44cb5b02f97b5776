/*
 * Wraps a native root-detection engine as a process-wide singleton that initialize() builds under
 * a process lock, verifies, and loads through EngineManagerWrapper. Most public calls follow one
 * pattern: check the engine state, take a command lock from ProcessGuard, read any pending option
 * from optionMap, then call sEngineManager directly or queue a task (OneTimeCheckTask,
 * PeriodicCheckTask, AuthTokenTask, AppListTask). When a task is queued, it releases the run lock
 * in onResult. Detections from remote-scope checks can be filtered through an AtscPolicy.
 * getClientInitData, getVerifyData and getVerifyResult must be called in that order, tracked by
 * clientDataState.
 */
package com.telsarix.enginesdk;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.NonNull;

import com.telsarix.enginesdk.atsc.AtscPolicy;
import com.telsarix.enginesdk.atsc.PolicyCallback;
import com.telsarix.enginesdk.exception.PatchRequiredException;
import com.telsarix.enginesdk.rc.AppListCallback;
import com.telsarix.enginesdk.rc.AppListRequest;
import com.telsarix.enginesdk.rc.CallbackRegistry;
import com.telsarix.enginesdk.rc.EngineManagerWrapper;
import com.telsarix.enginesdk.rc.RealtimeCheck;
import com.telsarix.enginesdk.rc.RootCheckListener;
import com.telsarix.enginesdk.rc.RootCheckInfo;
import com.telsarix.enginesdk.rc.RootEventCallback;
import com.telsarix.enginesdk.rc.RootCheckMultiCallback;
import com.telsarix.enginesdk.rc.TamperDetectionCallback;
import com.telsarix.enginesdk.rc.TdsElement;
import com.telsarix.enginesdk.secureview.SecureViewManager;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RootEngine extends SdkEnvironment {
    /**
     * Used as the log tag everywhere, and also returned by getTag() and getName().
     */
    private static final String TAG = "G";

    public static final int DEFAULT_INTERVAL = 5;
    public static final int DEFAULT_TIMEOUT = 600;

    public static final int FLAG_NONE = 0;
    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_4 = 4;
    public static final int FLAG_8 = 8;
    public static final int FLAG_16 = 16;
    public static final int FLAG_32 = 32;
    public static final int FLAG_64 = 64;
    protected static final int FLAG_NEW_TASK = 0x10000000;
    public static final int FLAG_128 = 128;
    public static final int FLAG_256 = 256;
    static final int FLAG_512 = 512;
    static final int FLAG_1024 = 1024;
    static final int FLAG_2048 = 2048;
    static final int FLAG_4096 = 4096;
    static final int FLAG_8192 = 8192;
    public static final int FLAG_16384 = 16384;
    public static final int FLAG_32768 = 32768;
    public static final int FLAG_65536 = 65536;

    private static final int SHORT_TIMEOUT_MS = 20 * 1000; // 20 sec
    /**
     * Repeat checks use this as the minimum gap between two runs of the heavy scopes (SCOPE_1,
     * SCOPE_6, SCOPE_8, SCOPE_16).
     */
    private static final int LONG_TIMEOUT_MS = 60 * 1000;  // 60 sec

    public static final String DETECT_SELF_DEBUGGER = "detect-selfdebugger";
    public static final String DEFAULT_SCOPE = "default-scope";
    public static final String DETECT_REMOTE_APP = "detect-remoteapp";

    /**
     * Target name for the extracted native library, and appended to engineDir to build
     * engineLibPath, which load() passes to the native loader.
     */
    static final String ENGINE_LIB_NAME = "librcengine.so";
    static final String ENGINE_LIB_BASE = "librcengine";
    /**
     * Registered as an asset in the constructor; the same literal is the key getSignatureVersion
     * reads from the version map.
     */
    static final String SIGNATURE_FILE_NAME = "rootchecker2.rcd";

    /**
     * getRcPath appends this suffix to the engine root, and the result is the path every
     * ProcessGuard.lockProcess call in this class locks on; getRcnPath uses the other suffix.
     */
    static final String ENGINE_DIR_SUFFIX = "rc";
    static final String SIGNATURE_DIR_SUFFIX = "rcn";

    /**
     * filterDetection treats RULE_ID_RANGE_START and RULE_ID_RANGE_END as an inclusive window, so
     * rule ids 91000 through 119999 are policy-filtered and all others pass through untouched.
     */
    static final int RULE_ID_RANGE_START = 91000;
    static final int RULE_ID_RANGE_MID = 109999;
    static final int RULE_ID_RANGE_MID2 = 110000;
    static final int RULE_ID_RANGE_END = 119999;

    /**
     * Compared against RealtimeCheck.getInterval(): an interval of 0 is a one-time check, and any
     * other value starts a repeating check.
     */
    static final int MODE_ONE_TIME = 0;
    static final int MODE_REPEAT = 1;
    static final int MODE_OTHER = 2;

    static final String[] EMPTY_STRINGS = new String[0];

    /**
     * Published with double-checked locking in initialize(); releaseEngine() clears it, and so
     * does unload() on its already-unloaded path, so later calls fail checkInitialized until
     * initialize runs again.
     */
    private static volatile RootEngine sInstance;
    /**
     * Static and replaced each time the constructor runs; tasks read it directly and return -17
     * when it has been cleared by releaseEngine().
     */
    private static volatile EngineManagerWrapper sEngineManager;

    private final String engineLibPath;

    /**
     * taskRunner starts periodic checks and app-list tasks; engineQueue runs one-time checks and
     * is cancelled in unload(); pendingCheck holds the single active periodic check, replaced
     * after stopChecking(false).
     */
    private AsyncExecutor taskRunner;
    private TaskScheduler engineQueue = null;
    private PeriodicCheckTask pendingCheck = null;

    /**
     * Hands out the command and run locks that every public operation brackets its work with; each
     * lock must be passed back to unlock exactly once.
     */
    private ProcessGuard lockManager;
    private MmsvManager configManager;
    private TdsManager authManager;
    /**
     * Shared static bit set: bit 16 and bit 64 gate the heavy and remote scopes, bit 32 gates the
     * token calls, and bit 512 gates policy handling.
     */
    private static OperationFlags featureFlags = OperationFlags.getInstance();
    // key 1: root check, 2: tamper detection, 3: app list
    private HashMap<Integer, Integer> optionMap;

    /**
     * Handshake state: 0 initially, 1 after a successful getClientInitData, 2 after a successful
     * getVerifyData, and reset to 0 by getVerifyResult whatever its result.
     */
    private int clientDataState = 0;

    private static class ScopeFlags {
        private static final int FLAG_1 = 1;
        private static final int FLAG_2 = 2;
    }

    private static class EngineOptionKeys {
        private static final int KEY_0 = 0;
        private static final int KEY_1 = 1;
        private static final int KEY_2 = 2;
    }

    public static class ServiceFlags {
        public static final int FLAG_0 = 0;
        public static final int FLAG_1 = 1;
        public static final int FLAG_4 = 4;
        public static final int FLAG_8 = 8;
        public static final int FLAG_16 = 16;
        public static final int FLAG_32 = 32;
        public static final int FLAG_64 = 64;
        public static final int FLAG_512 = 512;
        public static final int FLAG_1024 = 1024;
        public static final int FLAG_2048 = 2048;
        public static final int FLAG_4096 = 4096;
        public static final int FLAG_8192 = 8192;
    }

    public static class CheckOptions {
        public static final int FLAG_1 = 1;
        public static final int FLAG_2 = 2;
        public static final int FLAG_4 = 4;
        public static final int FLAG_8 = 8;
        public static final int FLAG_16 = 16;
        public static final int FLAG_32 = 32;
        public static final int FLAG_64 = 64;
    }

    /**
     * Bit values combined in RealtimeCheck's scope; SCOPE_6 is 2|4 and SCOPE_7 is 1|2|4, so
     * removing SCOPE_6 clears both lower bits at once.
     */
    public static class CheckScope {
        public static final int SCOPE_1 = 1;
        protected static final int SCOPE_2 = 2;
        protected static final int SCOPE_4 = 4;
        public static final int SCOPE_6 = 6;
        public static final int SCOPE_8 = 8;
        public static final int SCOPE_16 = 16;
        public static final int SCOPE_32 = 32;
        public static final int SCOPE_64 = 64;
        public static final int SCOPE_128 = 128;
        public static final int SCOPE_7 = 7;
    }

    /**
     * getAppList tests this as a bit in the request's app type; when it is set, feature flag 16 or
     * 64 must be on or the call throws "REMOTE".
     */
    public static class AppListType {
        public static final int TYPE_1 = 1;
    }

    public static class CheckResultCode {
        public static final int CODE_1 = 1;
        public static final int CODE_2 = 2;
        public static final int CODE_3 = 3;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface RootEngineOption {}

    /**
     * Must only run from initialize(), which holds the process lock; the state is set before and
     * after the setup so a failure in between leaves the in-progress value visible.
     */
    private RootEngine(@NonNull Context context) throws IOException, JSONException, SDKVerify.IntegrityException {
        super(context);

        setState(0x10100);

        // The library asset lives under a per-ABI subdirectory, so jniPath is the ABI name from
        // EngineManagerWrapper followed by a separator.
        final String jniPath = EngineManagerWrapper.getAbiName() + File.separator;
        final String coralPath = "telsarix" + "/engine/" + File.separator;

        HashMap<String, String> assets = new HashMap<>();

        // Map key is the asset path and the value is the file name it is stored under; the
        // signature file is registered with a null name.
        assets.put(coralPath + jniPath + ENGINE_LIB_BASE, ENGINE_LIB_NAME); // librcengine
        assets.put(coralPath + SIGNATURE_FILE_NAME, null); // rootchecker2.rcd

        this.registerAssets(assets);

        // Created after registerAssets, and engineLibPath below is built from engineDir, which
        // comes from SdkEnvironment.
        sEngineManager = new EngineManagerWrapper(this);

        engineLibPath = engineDir + ENGINE_LIB_NAME;

        this.taskRunner = new AsyncExecutor();
        this.engineQueue = new TaskScheduler();
        this.lockManager = new ProcessGuard(this);
        this.configManager = MmsvManager.getInstance();
        this.authManager = TdsManager.getInstance();
        // Keys 1, 2 and 3 hold the pending option for root checks, tamper detection and app lists;
        // -1 means none, and applyPendingOption returns -28 for it.
        this.optionMap = new HashMap<>();
        this.optionMap.put(1, -1);
        this.optionMap.put(2, -1);
        this.optionMap.put(3, -1);

        setState(0x101);
    }

    /**
     * Idempotent: the unlocked check avoids the monitor once initialized, and the second check
     * inside the monitor stops two threads from both building an engine. A ProcessGuard lock on
     * the rc path (command id 0) serialises initialization across processes as well.
     */
    static void initialize(@NonNull Context context) throws IllegalArgumentException, IOException, JSONException, SDKVerify.IntegrityException, PatchRequiredException, InstantiationException, IllegalStateException, UnsupportedOperationException {
        if (sInstance != null) {
            return;
        }

        synchronized (RootEngine.class) {
            if (sInstance != null) {
                return;
            }

            final String engBase = getRcPath(context);
            ProcessGuard.GuardHandle lock = ProcessGuard.lockProcess(0, engBase);

            try {
                // Assigned before verification and load because load() itself checks
                // RootEngine.sInstance and runs its pre-check through sInstance.checkSync.
                sInstance = new RootEngine(context);

                final SDKVerify sdkVerify = new SDKVerify();

                if (!sdkVerify.verifyIntegrity(SDKVerify.TYPE_RC)) {
                    // releaseEngine() clears both statics, so a failed integrity check leaves the
                    // class uninitialized and a later initialize() builds a fresh engine.
                    RootEngine.getInstance().releaseEngine();
                    throw new SDKVerify.IntegrityException("rcengine/rcd integrity check has failed");
                }

                if (sInstance.load() < 0) {
                    throw new InstantiationException("Failed to load " + RootEngine.class.getSimpleName());
                }
            } finally {
                // Runs on every path, including the thrown exceptions above, so a failed start
                // never leaves the process lock held.
                ProcessGuard.unlockProcess(lock);
            }
        }
    }

    /**
     * Static and independent of initialization; the callback goes straight into CallbackRegistry.
     */
    public static void registerCallback(@NonNull RootEventCallback callback) {
        CallbackRegistry.register(callback);
    }

    static String getTag() {
        return TAG;
    }

    /**
     * Sets SecureViewFilter's expiry time from the policy's rc device info JSON. Null info sets
     * the expiry to 0. Unparseable JSON, a blank identification or a type other than 1 return
     * without touching it. When the Android ID, with "0x" removed, matches the identification
     * through ContextHelper.isSameId, the expiry becomes the registration time plus one hour.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private synchronized void applyDevicePolicy(@NonNull AtscPolicy policy) {
        Context context = sInstance.getContext();
        String info = policy.getRcDeviceInfo();

        if (info == null) {
            SecureViewFilter.setExpiryTime(context, 0L);
            return;
        }

        JSONObject json;

        try {
            json = new JSONObject(info);
        } catch (JSONException e) {
            return;
        }

        String identification = json.optString("identification", "").trim();

        if (identification.length() < 1) {
            return;
        }

        try {
            // optInt returns 0 when "type" is missing, so such a policy exits here along with any
            // other non-1 type.
            int type = json.optInt("type");

            if (type != 1) {
                return;
            }

            String androidId = DeviceMetadata.getMetadata(DeviceMetadata.MetadataId.METADATA_ID_ANDROID_ID);
            boolean matched = ContextHelper.isSameId(((androidId == null) ? "" : androidId.replace("0x", "")), identification);

            if (matched) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // A missing registrationDate gives an empty string, which fails to parse; the
                // ParseException is logged below and the expiry is left unchanged.
                Date date = format.parse(json.optString("registrationDate"));

                // valid for 1 hour
                long expiry = (date != null) ? (date.getTime() + 3600000L) : 0L;

                // Example: a registration parsed as T milliseconds gives an expiry of T + 3600000.
                SecureViewFilter.setExpiryTime(context, expiry);
            }
        } catch (ParseException | SecurityException e) {
            SDKLogger.log(TAG, "Exception while parsing device policy : " + e.getMessage());
        }
    }

    /**
     * Called first by nearly every public operation; it throws when there is no instance, or when
     * the engine state is failed or not loaded, and the message includes the state in hex for
     * diagnosis.
     */
    private void checkInitialized() throws IllegalStateException {
        if (sInstance == null) {
            throw new IllegalStateException(RootEngine.class.getSimpleName() + " was not initialized.");
        } else {
            if (isFailed() || !isLoaded()) {
                throw new IllegalStateException(RootEngine.class.getSimpleName() + " Context is not runnable. state: " + Integer.toHexString(getState()));
            }
        }
    }

    /**
     * Runs on the worker thread of a task whose option was marked pending; -28 means no Updater
     * instance or no option stored (-1), and any other non-zero result aborts the task with that
     * code.
     */
    private int applyPendingOption(int option) {
        Updater updater = Updater.getInstance();
        if (updater == null || option == -1) {
            return -28;
        }

        return updater.getAlacInfoNative(getContext(), option);
    }

    /**
     * Splits the detection description on ';' into a set and removes every entry named in the
     * exception list. Returns 1 when none matched, 0 when every entry was removed, and 2 after
     * writing the survivors, ';'-joined, into o. Example: "a;b;c" with list ["b"] returns 2 with o
     * holding a and c in HashSet order, not the original order; duplicate entries collapse.
     */
    private int filterRemoteApps(String remotePkgs, String[] packages, StringBuffer o) {
        Set<String> set = new HashSet<>();
        boolean hasRemote = false;

        if (remotePkgs.contains(";")) {
            set.addAll(Arrays.asList(remotePkgs.split(";")));
        } else {
            set.add(remotePkgs);
        }
        for (String s : packages) {
            if (set.contains(s)) {
                SDKLogger.log(TAG, "filtered remote app: " + s);

                set.remove(s);

                hasRemote = true;
            }
        }
        if (!hasRemote) {
            return 1;
        }

        if (set.size() == 0) {
            return 0;
        }

        int i = 0;

        for (String s : set) {
            if (i > 0) {
                o.append(";");
            }

            o.append(s);

            i++;
        }

        return 2;
    }

    /**
     * Same contract as filterRemoteApps, applied to the VPN exception list: 1 means no match, 0
     * means everything was excused, and 2 means the remainder was written to o.
     */
    private int filterVpnApps(String vpnPkgs, String[] packages, StringBuffer o) {
        Set<String> set = new HashSet<>();
        boolean hasVpn = false;

        if (vpnPkgs.contains(";")) {
            set.addAll(Arrays.asList(vpnPkgs.split(";")));
        } else {
            set.add(vpnPkgs);
        }
        for (String s : packages) {
            if (set.contains(s)) {
                SDKLogger.log(TAG, "filtered vpn app: " + s);
                set.remove(s);
                hasVpn = true;
            }
        }
        if (!hasVpn) {
            return 1;
        }

        if (set.size() == 0) {
            return 0;
        }

        int i = 0;

        for (String s : set) {
            if (i > 0) {
                o.append(";");
            }

            o.append(s);

            i++;
        }

        return 2;
    }

    /**
     * Engine root plus the "rcn" suffix; getLibPath returns this directory.
     */
    protected static String getRcnPath(@NonNull Context context) {
        String p = SdkEnvironment.getEngineRoot(context);
        return p + File.separator + SIGNATURE_DIR_SUFFIX;
    }

    /**
     * Engine root plus the "rc" suffix; used both as the process-lock path and as the data path.
     */
    protected static String getRcPath(@NonNull Context context) {
        String p = SdkEnvironment.getEngineRoot(context);
        return p + File.separator + ENGINE_DIR_SUFFIX;
    }

    /**
     * Same suffix, but under SdkEnvironment's data root rather than its engine root.
     */
    protected static String getRcDataPath(@NonNull Context context) {
        String p = SdkEnvironment.getDataRoot(context);
        return p + File.separator + ENGINE_DIR_SUFFIX;
    }

    protected static String[] getEngineDirs() {
        return EMPTY_STRINGS;
    }

    static RootEngine getInstance() {
        return sInstance;
    }

    protected int getEngineState() {
        return sEngineManager.getState();
    }

    /**
     * Holds command lock 20 while asking EngineRegistry whether engine 2 is patchable. The trace
     * records -400 when it is and 0 when it is not. On a throw the trace logs the exception and is
     * nulled so the finally block does not record a result too, and the exception propagates.
     */
    @Override
    public boolean isEnginePatchable() {
        int res = -400;
        boolean r = false;
        SDKCommandLogger performance = new SDKCommandLogger(2, false, 20);
        performance.reset();
        ProcessGuard.GuardHandle lock = lockManager.lockCommand(20);
        SDKLogger.log(TAG, "isEnginePatchable start.");
        try {
            checkInitialized();

            r = EngineRegistry.isPatchable(2);
            SDKLogger.log(TAG, "isEnginePatchable done, " + r);
        } catch (Throwable e) {
            SDKLogger.log(TAG, "isEnginePatchable error. " + e.toString());
            performance.logException(e);
            performance = null;
            throw e;
        } finally {
            lockManager.unlock(lock);
            if (performance != null) {
                if (r) {
                    performance.setError(res);
                } else {
                    performance.setError(0);
                }
            }
        }

        return r;
    }

    /**
     * load() requires this to return 0 and throws otherwise.
     */
    int getRegionState() {
        return sEngineManager.setRegionInfo();
    }


    /**
     * Maps the boolean to 1 or 0 for the native wrapper.
     */
    void setClientFlag(boolean b) {
        sEngineManager.setClientFlag(b ? 1 : 0);
    }

    /**
     * The option stays in optionMap under key 1 after this call, so later plain check() calls read
     * and prepare the same option again.
     */
    public int checkWithOption(@NonNull RealtimeCheck check, int option, @NonNull RootCheckListener callback) throws IllegalArgumentException, IllegalStateException, UnsupportedOperationException {
        optionMap.put(1, option);
        return check(check, callback);
    }

    /**
     * start rooting detection
     *
     * @param check Type of scheduled operation
     * @param callback result notification
     * @return 0 if the check was started, -1 otherwise
     *
     * @throws IllegalArgumentException if check or callback is null
     * @throws IllegalStateException if the engine is not initialized
     * @throws UnsupportedOperationException if a multi check has no RootCheckMultiCallback or the remote scope is not supported
     */
    public int check(@NonNull RealtimeCheck check, @NonNull RootCheckListener callback) throws IllegalArgumentException, IllegalStateException, UnsupportedOperationException {
        // Argument errors throw before any lock is taken; a multi check needs a
        // RootCheckMultiCallback because onResult casts the callback to deliver the whole result
        // list.
        if (check == null) {
            throw new IllegalArgumentException("Invalid " + RealtimeCheck.class.getSimpleName());
        }
        if (callback == null) {
            throw new IllegalArgumentException("Invalid " + RootCheckListener.class.getSimpleName());
        }
        if (check.isMultiCheck() && !(callback instanceof RootCheckMultiCallback)) {
            throw new UnsupportedOperationException("cannot support multi check, RootCheckMultiCallback is needed");
        }
        checkInitialized();

        // A non-zero prepareOption result marks the option as pending, and the task applies it on
        // its worker thread through applyPendingOption before running the engine.
        int sn = optionMap.get(1) != null ? optionMap.get(1) : -1;

        boolean isOption = (prepareOption(sn, false) != 0);

        // With flag 16 the scope is left as requested. Otherwise, flag 64 strips the heavy scopes,
        // and without flag 64 a requested SCOPE_32 throws "REMOTE".
        if (!featureFlags.isFlagSet(16)) {
            if (featureFlags.isFlagSet(64)) {
                check.removeScope(CheckScope.SCOPE_1);
                check.removeScope(CheckScope.SCOPE_6);
                check.removeScope(CheckScope.SCOPE_8);
                check.removeScope(CheckScope.SCOPE_16);
            } else {
                if ((check.getScope() & CheckScope.SCOPE_32) != 0) {
                    throw new UnsupportedOperationException("REMOTE");
                }
            }
        }

        SDKCommandLogger trace;
        ProcessGuard.GuardHandle lock;
        ProcessGuard.GuardHandle runLock;

        // The interval picks the trace id and lock ids: 8 for a one-time check (command 30, run 8)
        // and 9 for a repeat check (command 33, run 9).
        if (check.getInterval() == MODE_ONE_TIME) { // 0
            trace = new SDKCommandLogger(2, false, 8);
            trace.reset();
            lock = lockManager.lockCommand(30);
            runLock = lockManager.lockRun(8, 2);
            SDKLogger.log(TAG, "one-time check start.");
        } else {
            trace = new SDKCommandLogger(2, false, 9);
            trace.reset();
            lock = lockManager.lockCommand(33);
            runLock = lockManager.lockRun(9, 2);
            SDKLogger.log(TAG, "repeat check start.");
        }

        check.setConfig(EngineConfig.instance, configManager.isLogEnabled());

        int ret = -1;
        boolean exception = false;

        try {
            int mode = check.getInterval();

            if (mode == MODE_ONE_TIME) { // 0
                final OneTimeCheckTask task = new OneTimeCheckTask(check, callback, runLock, isOption);
                // Adapts the task to the queue: createResult runs the check on the queue's thread,
                // and deliver posts onResult to the main looper so listener callbacks arrive on
                // the UI thread.
                EngineTask engineTask = new EngineTask(true, false, 0L) {

                    @Override
                    protected int execute() {
                        return 0;
                    }

                    @Override
                    protected void deliver(final EngineTask.TaskResult result) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                task.onResult(result.code);
                            }
                        });
                    }

                    @Override
                    protected EngineTask.TaskResult createResult() {
                        int code = task.execute();

                        return new EngineTask.TaskResult(code);
                    }
                };

                ret = this.engineQueue.enqueue(engineTask);
            } else {
                // Only one periodic check may exist; this stops the previous one, without creating
                // its own trace, before pendingCheck is replaced.
                this.stopChecking(false);

                this.pendingCheck = new PeriodicCheckTask(check, callback, runLock, isOption);

                ret = this.taskRunner.runAsync(null, this.pendingCheck, null);
            }

            // Both 0 and 1 from the executors count as successfully queued and are normalised to
            // 0; anything else becomes -1.
            if (ret == 1 || ret == 0) {
                ret = 0;

                SDKLogger.log(TAG, "checking...");
            } else {
                SDKLogger.log(TAG, "checking failed. ret: " + ret);

                ret = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SDKLogger.log(TAG, "check error. " + e.toString());
            trace.logException(e);
            trace = null;
            AHLOHAClient.sendExceptionWithMessage(2, lock.commandId, e, check.getSummary(20));
            exception = true;

            return -1;
        } catch (Throwable e) {
            trace.logException(e);
            trace = null;
            AHLOHAClient.sendExceptionWithMessage(2, lock.commandId, e, check.getSummary(20));
            exception = true;
            throw e;
        } finally {
            if (!exception && ret != 0) {
                AHLOHAClient.sendErrorWithMessage(2, lock.commandId, ret, check.getSummary(20));
            }

            // Once a task is queued it owns the run lock and releases it in onResult, so this
            // finally block frees it only when queuing failed.
            if (ret != 0) {
                lockManager.unlock(runLock);
            }

            lockManager.unlock(lock);

            if (null != trace) {
                trace.setError(ret);
            }
        }

        return ret;
    }

    /**
     * Runs the engine check on the calling thread. It takes only command lock 14 and no run lock,
     * and the interval must be 0.
     */
    protected int checkSync(@NonNull RealtimeCheck check, ArrayList<RootCheckInfo> output) throws IllegalArgumentException, IllegalStateException, UnsupportedOperationException {
        if (check == null) {
            throw new IllegalArgumentException("Invalid " + RealtimeCheck.class.getSimpleName());
        }
        if (check.getInterval() != 0) {
            throw new IllegalArgumentException("Interval must be 0 for synchronized check.");
        }

        ProcessGuard.GuardHandle lock = lockManager.lockCommand(14);

        SDKLogger.log(TAG, "synchronized check start.");

        check.setConfig(EngineConfig.instance, configManager.isLogEnabled());

        // Unlike check(), flag 64 strips only SCOPE_1 and SCOPE_6 here, and a remote scope without
        // flags 16 or 64 does not throw.
        if (!featureFlags.isFlagSet(16)) {
            if (featureFlags.isFlagSet(64)) {
                check.removeScope(CheckScope.SCOPE_1);
                check.removeScope(CheckScope.SCOPE_6);
            }
        }

        int ret = -1;
        boolean exception = false;

        try {
            checkInitialized();

            // Any non-zero result from prepareOption is returned as the check result and the
            // engine is not called.
            ret = prepareOption(-1, true);

            if (ret == 0) {
                ret = sEngineManager.check(check, output);
            }
        } catch (UnsupportedOperationException e) {
            SDKLogger.log(TAG, "startCheckSync : " + e.toString());

            AHLOHAClient.sendException(2, 14, e);
            exception = true;

            return 0;
        } catch (Exception e) {
            SDKLogger.log(TAG, "check error. " + e.toString());
            AHLOHAClient.sendException(2, 14, e);
            exception = true;
        } finally {
            // -26 returned by the engine is not reported as an error.
            if (!exception && ret != 0 && ret != -26) {
                AHLOHAClient.sendError(2, 14, ret);
            }

            lockManager.unlock(lock);
        }

        return ret;
    }

    /**
     * Public stop that records its own trace (id 10); check() uses the untraced variant when
     * replacing a periodic check.
     */
    public void stopCheck() throws IllegalStateException, UnsupportedOperationException {
        stopChecking(true);
    }

    /**
     * Returns 0 when the engine was already loaded or loaded successfully, and -300 when the
     * native load failed with any code except -401, which throws PatchRequiredException. After
     * loading it sets region and engine info, each of which must succeed, and runs a synchronous
     * pre-check whose result is only logged and traced. Any throw triggers a best-effort unload,
     * restores the previous state and propagates.
     */
    @Override
    protected int load() throws PatchRequiredException, IllegalArgumentException, IllegalStateException, UnsupportedOperationException {
        int ret;
        int state = getPreviousState();

        final ArrayList<RootCheckInfo> list = new ArrayList<>();

        ProcessGuard.GuardHandle lock = lockManager.lockCommand(1);
        SDKLogger.log(TAG, "load start.");
        SDKCommandLogger trace = null;

        try {
            if (RootEngine.sInstance == null) {
                throw new IllegalStateException(RootEngine.class.getSimpleName() + " Context was not initialized.");
            }

            ret = 0;

            if (isLoaded()) {
                SDKLogger.log(TAG, "already loaded.");
            } else {
                if (isLoadable()) {
                    state = getState();

                    // State is saved first, so any failure from here on can restore it.
                    setState(0x10200);

                    // The native loader gets the extracted library path and the app's own code
                    // path.
                    int loaded = sEngineManager.load(engineLibPath, getContext().getPackageCodePath());

                    // releaseEngine() clears the static instance and wrapper before the state is
                    // restored, so even the -300 return leaves the class uninitialized.
                    if (loaded < 0) {
                        releaseEngine();
                        restoreState(state);

                        if (loaded == -401) {
                            throw new PatchRequiredException(RootEngine.class.getSimpleName() + " Engine Patch required.");
                        }

                        ret = -300;
                    } else {
                        setState(0x201);

                        if (getRegionState() != 0) {
                            throw new IllegalStateException(RootEngine.class.getSimpleName() + " Failed to set region info");
                        }

                        if (setEngineInfo() != 0) {
                            throw new IllegalStateException(RootEngine.class.getSimpleName() + " Engine unloaded or Failed to read version");
                        }

                        trace = new SDKCommandLogger(2, false, 14);
                        trace.reset();

                        RealtimeCheck preCheck = new RealtimeCheck.Builder(getContext())
                                .setScope(0x10000010)
                                .setMultiCheck(false)
                                .build();

                        // The pre-check goes through checkSync so it uses the normal locking and
                        // reporting; only the first detection's rule id is logged.
                        int result = sInstance.checkSync(preCheck, list);
                        int ruleId = 0;

                        if (list.size() > 0) {
                            RootCheckInfo detection = list.get(0);

                            if (detection != null) {
                                ruleId = detection.getRuleId();
                            }
                        }

                        SDKLogger.log(TAG, "ho..... result check, result: " + result + " ruleID = " + ruleId);
                        trace.setError(result);
                    }

                    SDKLogger.log(TAG, "load done, result: " + ret);
                } else {
                    throw new IllegalStateException(RootEngine.class.getSimpleName() + " is not loadable.");
                }
            }

            return ret;
        } catch (Throwable e) {
            SDKLogger.log(TAG, "load error. " + e.toString());

            if (trace != null) {
                trace.logException(e);
            }

            try {
                unload();
            } catch (Throwable ignored) {
                // a failed unload does not stop the state restore below
            }

            restoreState(state);

            throw e;
        } finally {
            lockManager.unlock(lock);
        }
    }

    /**
     * Requires an initialized engine. With a running periodic check, it takes command lock 10 and
     * passes it to PeriodicCheckTask.stop, which releases it; otherwise it only logs. Any throw is
     * reported and rethrown, with the trace recording it when isNew is true.
     */
    void stopChecking(boolean isNew) throws IllegalStateException, UnsupportedOperationException {
        final SDKCommandLogger trace;

        if (isNew) {
            trace = new SDKCommandLogger(2, false, 10);
            trace.reset();
        } else {
            trace = null;
        }

        try {
            checkInitialized();

            if (this.pendingCheck != null) {
                ProcessGuard.GuardHandle lock = lockManager.lockCommand(10);
                SDKLogger.log(TAG, "send a stop check command.");

                this.pendingCheck.stop(lock);
                this.pendingCheck = null;
            } else {
                SDKLogger.log(TAG, "Already check stopped.");
            }

            if (trace != null) {
                trace.setError(0);
            }
        } catch (Throwable e) {
            AHLOHAClient.sendException(2, 10, e);

            if (trace != null) {
                trace.logException(e);
            }

            throw e;
        }
    }

    /**
     * Stores the option under key 2 and then runs verifyAuthToken, which passes the server string
     * to the task as the token to verify.
     */
    public int getAuthToken(String server, int option, TamperDetectionCallback callback) throws IllegalArgumentException, IllegalStateException, UnsupportedOperationException {
        optionMap.put(2, option);

        return verifyAuthToken(server, callback);
    }

    /**
     * Reads the engine's key/value info into a sorted map and publishes it to EngineRegistry with
     * configManager's latest build counter for engine 1. Returns the negative native result
     * unchanged on failure and 0 on success; exceptions propagate after logging.
     */
    @Override
    protected int setEngineInfo() {
        int res = -1;
        TreeMap<String, String> info = new TreeMap<>();

        ProcessGuard.GuardHandle lock = lockManager.lockCommand(21);
        SDKLogger.log(TAG, "setEngineInfo start.");
        try {
            checkInitialized();

            res = sEngineManager.readEngineInfo(info);

            if (res < 0) {
                SDKLogger.log(TAG, "setEngineInfo error, result: " + res);
            } else {
                EngineRegistry.updateEngineInfo(2, info, configManager.getLatestEngineBuildCounter(1));

                res = 0;

                SDKLogger.log(TAG, "setEngineInfo done.");
            }
        } catch (Throwable e) {
            SDKLogger.log(TAG, "setEngineInfo error. " + e.toString());
            throw e;
        } finally {
            lockManager.unlock(lock);
        }

        return res;
    }

    /**
     * The checks run in a fixed order: flag 32 missing throws "TDS" first, then null arguments,
     * then the initialization check. Returns 3 without taking any lock when TdsManager is
     * unavailable, although the option has already been prepared by then. Otherwise it queues an
     * AuthTokenTask in verify mode (2) on a fresh executor under command lock 45 and run lock 41.
     * Only an executor result of 1 counts as started.
     */
    public int verifyAuthToken(String server, TamperDetectionCallback callback) throws IllegalArgumentException, IllegalStateException, UnsupportedOperationException {
        AsyncExecutor executor = new AsyncExecutor();
        SDKCommandLogger trace;
        int ret = -1;
        boolean exception = false;

        ProcessGuard.GuardHandle lock;
        ProcessGuard.GuardHandle runLock;

        if (!featureFlags.isFlagSet(32)) {
            throw new UnsupportedOperationException("TDS");
        }

        if (server == null || callback == null) {
            throw new IllegalArgumentException("Invalid parameter");
        }

        checkInitialized();

        TdsElement tds = new TdsElement.Builder(getContext()).build();

        int sn = optionMap.get(2) != null ? optionMap.get(2) : -1;
        final boolean isOption = (prepareOption(sn, false) != 0);

        if (!authManager.isAvailable()) {
            return 3;
        }

        trace = new SDKCommandLogger(2, false, 41);
        trace.reset();
        lock = lockManager.lockCommand(45);
        runLock = lockManager.lockRun(41, 2);

        SDKLogger.log(TAG, "start verification of auth token");
        try {
            ret = executor.runAsync(null, new AuthTokenTask(tds, runLock, server, callback, isOption, 2), null);

            if (ret == 1) {
                ret = 0;
                SDKLogger.log(TAG, "verifying...");
            } else {
                SDKLogger.log(TAG, "auth token verification failed. ret: " + ret);

                ret = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SDKLogger.log(TAG, "auth token verification error. " + e.toString());
            trace.logException(e);
            trace = null;
            AHLOHAClient.sendException(2, lock.commandId, e);
            exception = true;

            return -1;
        } catch (Throwable e) {
            trace.logException(e);
            trace = null;
            AHLOHAClient.sendException(2, lock.commandId, e);
            exception = true;
            throw e;
        } finally {
            if (!exception && ret != 0) {
                AHLOHAClient.sendError(2, lock.commandId, ret);
            }

            // A queued AuthTokenTask frees the run lock itself in onResult, so it is released here
            // only when queuing failed.
            if (ret != 0) {
                lockManager.unlock(runLock);
            }

            lockManager.unlock(lock);

            if (trace != null) {
                trace.setError(ret);
            }
        }

        return ret;
    }

    /**
     * Resets the engine and cancels queued one-time checks before anything else. An
     * already-unloaded engine only updates the state and clears sInstance, and returns 0.
     * Otherwise a native unload failure restores the saved state and returns -301, while success
     * releases both statics. A throw records the exception, restores the state and propagates.
     */
    @Override
    protected int unload() {
        int ret = 0;
        int state = getPreviousState();

        int res = -1;
        SDKCommandLogger trace = new SDKCommandLogger(2, false, 2);
        ProcessGuard.GuardHandle lock = lockManager.lockCommand(2);
        SDKLogger.log(TAG, "unload start.");

        try {
            resetEngine();

            engineQueue.cancelAll();

            if (isUnloaded()) {
                setState(0x401);

                sInstance = null;

                SDKLogger.log(TAG, "already unloaded.");

                res = 0;
            } else {
                state = getState();

                setState(0x10400);

                res = sEngineManager.unload();
                if (res < 0) {
                    restoreState(state);

                    ret = -301;
                } else {
                    releaseEngine();

                    setState(0x401);
                }

                // res takes ret here, so the method returns 0 or -301 rather than the raw native
                // result.
                res = ret;

                SDKLogger.log(TAG, "unload done, result: " + ret);
            }
        } catch (Throwable e) {
            SDKLogger.log(TAG, "unload error. " + e.toString());

            trace.logException(e);
            trace = null;

            restoreState(state);

            throw e;

        } finally {
            lockManager.unlock(lock);

            if (null != trace) {
                trace.setError(res);
            }
        }

        return res;
    }

    void resetEngine() {
        sEngineManager.reset();
    }

    /**
     * check the detection result with the given policy
     *
     * @param policy policy to apply
     * @param detection the detection result object to check
     * @return the detection object to which the policy has been applied
     */
    public synchronized RootCheckInfo filterDetection(@NonNull AtscPolicy policy, @NonNull RootCheckInfo detection) {
        StringBuffer remoteOut = new StringBuffer();
        int ruleId = detection.getRuleId();
        String desc = detection.getDescription();
        int category = detection.getCategory();
        int confidence = detection.getSeverity();
        String extra = detection.getExtra();

        // Detections outside 91000..119999 inclusive, or without a description, are never
        // filtered.
        if (ruleId < RULE_ID_RANGE_START || ruleId > RULE_ID_RANGE_END) {
            return detection;
        }
        if (desc == null) {
            return detection;
        }
        try {
            String[] remotePolicyList = policy.getRcRemoteExceptions();
            String[] vpnPolicyList = policy.getRcVpnExceptions();

            // The remote exception list takes precedence: when it is non-empty, neither the VPN
            // list nor the device info is consulted. Status 0 returns an empty info with rule id
            // 0, which filterRemoteList drops; status 2 returns a copy carrying only the remaining
            // packages.
            if (remotePolicyList != null && remotePolicyList.length != 0) {
                int status = filterRemoteApps(desc, remotePolicyList, remoteOut);
                if (status == 0) {
                    return new RootCheckInfo(0, null, 0, 0, null);
                } else if (status == 2) {
                    return new RootCheckInfo(ruleId, remoteOut.toString(), category, confidence, extra);
                }

                return detection;
            } else if (vpnPolicyList != null && vpnPolicyList.length != 0) {
                int status = filterVpnApps(desc, vpnPolicyList, remoteOut);
                if (status == 0) {
                    return new RootCheckInfo(0, null, 0, 0, null);
                } else if (status == 2) {
                    return new RootCheckInfo(ruleId, remoteOut.toString(), category, confidence, extra);
                }

                return detection;
            }

            String rcPolicy = policy.getRcDeviceInfo();

            if (rcPolicy == null) {
                return detection;
            }

            // Each field is read with get() and a cast, so a missing key or a wrong type throws
            // and the catch below returns the original detection.
            JSONObject policyJson = new JSONObject(rcPolicy);
            String identification = ((String) policyJson.get("identification")).trim();
            int type = ((Integer) policyJson.get("type")).intValue();
            JSONArray packages = (JSONArray) policyJson.get("remotePackageName");
            String registrationDate = ((String) policyJson.get("registrationDate")).trim();

            if (identification.length() == 0 || packages.length() == 0 || registrationDate.length() == 0) {
                return detection;
            }

            String[] packageList = new String[packages.length()];

            for (int i = 0; i < packages.length(); i++) {
                packageList[i] = ((String) packages.get(i)).trim();
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = sdf.parse(registrationDate);

            if (date == null) {
                return detection;
            } else {
                // Expiry is the registration time plus 3600000 ms. It is checked before the type
                // and device ID, so an expired registration marks the detection with extra
                // "timeout" whether or not the device matches.
                final long expiryTime = date.getTime() + (60 * 60 * 1000); // valid for 1 hour

                final long timeLeft = expiryTime - System.currentTimeMillis();

                if (timeLeft < 0) {
                    return new RootCheckInfo(ruleId, desc, category, confidence, "timeout");
                }
            }

            if (type != 1) {
                return detection;
            }

            String androidId = DeviceMetadata.getMetadata(DeviceMetadata.MetadataId.METADATA_ID_ANDROID_ID);
            if (androidId == null) {
                return detection;
            }

            // Drops the first two characters and then requires an exact match with the
            // identification; an ID shorter than two characters throws and falls through to the
            // catch.
            androidId = androidId.substring(2); // remove 0x
            if (!androidId.equals(identification)) {
                return detection;
            }

            // Filters the description against the policy's remotePackageName list; status 1 falls
            // through and returns the original detection.
            int status = filterRemoteApps(desc, packageList, remoteOut);

            if (status == 0) {
                return new RootCheckInfo(0, null, 0, 0, null);
            } else if (status == 2) {
                return new RootCheckInfo(ruleId, remoteOut.toString(), category, confidence, extra);
            }
        } catch (Exception local) {
            return detection;
        }

        return detection;
    }

    /**
     * filter the detection list result through the given policy
     *
     * @param policy policy to apply
     * @param detections the ArrayList object of the detection result to be filtered
     * @return ArrayList object after policy application
     */
    public synchronized ArrayList<RootCheckInfo> filterRemoteList(@NonNull AtscPolicy policy, @NonNull ArrayList<RootCheckInfo> detections) {
        ArrayList<RootCheckInfo> result = new ArrayList<>();

        SDKLogger.log(TAG, "start remote app filtering, policy: " + policy.toString());

        // Order is kept. Detections whose extra is "PERMISSION.PACKAGE_USAGE_STATS" bypass
        // filterDetection, and filtered results with rule id 0 are dropped, so a detection whose
        // packages were all excused disappears from the list.
        for (int i = 0; i < detections.size(); i++) {
            RootCheckInfo m = detections.get(i);
            String extra = m.getExtra();

            if (extra != null && extra.equals("PERMISSION.PACKAGE_USAGE_STATS")) {
                result.add(m);
            } else {
                RootCheckInfo n = filterDetection(policy, m);

                if (n.getRuleId() != 0) {
                    result.add(n);
                }
            }
        }

        return result;
    }

    @Override
    protected String getLibPath() {
        return getRcnPath(getContext());
    }

    /**
     * Clears only the statics; this object's fields are untouched, but every path that reads
     * sInstance or sEngineManager then sees the engine as gone.
     */
    void releaseEngine() {
        sInstance = null;
        sEngineManager = null;
    }

    @Override
    protected String getDataPath() {
        return getRcPath(getContext());
    }

    /**
     * Runs one pass of a root check. execute takes a process lock and fills results, and onResult
     * delivers them and releases the locks. parentGuard is the run lock handed over by check(),
     * and guard is the process lock taken in execute.
     */
    static class OneTimeCheckTask implements AsyncExecutor.Task2 {
        RealtimeCheck check = null;
        RootCheckListener callback = null;
        ProcessGuard.GuardHandle parentGuard = null;
        ProcessGuard.GuardHandle guard = null;
        ArrayList<RootCheckInfo> results = new ArrayList<>();
        boolean pendingOption = false;
        /**
         * lastPerformedTime and baseScope are used only on the repeating path; baseScope is 0 for
         * tasks built with a parent guard.
         */
        private long lastPerformedTime = 0L;
        private int baseScope = 0;
        SDKCommandLogger logger;

        /**
         * Used by PeriodicCheckTask. It records the requested scope so that SCOPE_8 and SCOPE_16
         * are restored only if the caller originally asked for them, and it switches the logger id
         * from 8 to 9.
         */
        OneTimeCheckTask(RealtimeCheck check, RootCheckListener callback, boolean pendingOption) {
            this(check, callback, null, pendingOption);
            this.baseScope = check.getScope();
            this.logger = new SDKCommandLogger(2, true, 9);
        }

        OneTimeCheckTask(RealtimeCheck check, RootCheckListener callback, ProcessGuard.GuardHandle g, boolean pendingOption) {
            this.check = check;
            this.callback = callback;
            this.parentGuard = g;
            this.logger = new SDKCommandLogger(2, true, 8);
            this.pendingOption = pendingOption;
        }

        /**
         * Delivers to the callback first: the whole list for a multi check, otherwise the first
         * detection or an empty rule-id-0 info when nothing was found. A null callback records
         * -101 instead.
         */
        @Override
        public void onResult(int r) {
            if (callback != null) {
                if (check.isMultiCheck()) {
                    ((RootCheckMultiCallback) callback).onMultiCheck(r, check, results);
                } else if (results.size() == 0) {
                    // Single checks see at most one detection, even when the engine returned
                    // several.
                    callback.onCheck(r, check, new RootCheckInfo(0, null, 0, 0, null));
                } else {
                    callback.onCheck(r, check, results.get(0));
                }
            } else {
                logger.setError(-101);
            }

            // guard is set only once execute() has passed its early checks, so a pass that failed
            // before that has no process lock to release or report; only the run lock is released.
            if (guard == null) {
                // guard is null when execute failed its early checks, so only the run lock is
                // freed and nothing is reported.
                if (parentGuard != null) {
                    ProcessGuard.unlockProcess(parentGuard);
                    parentGuard = null;
                }
                return;
            }

            logger.reset();

            // -26 is not reported as an error, matching checkSync.
            if (r != 0 && r != -26) {
                AHLOHAClient.sendErrorWithMessage(2, guard.commandId, r, check.getSummary(20));
            }

            ProcessGuard.unlockProcess(guard);
            guard = null;

            // PeriodicCheckTask passes a null parent guard, so this never frees a periodic check's
            // run lock; PeriodicCheckTask.stop does.
            if (parentGuard != null) {
                ProcessGuard.unlockProcess(parentGuard);
                parentGuard = null;
            }

            SDKLogger.log(RootEngine.getTag(), OneTimeCheckTask.class.getSimpleName() + " done, multi check ON/OFF:" + check.isMultiCheck() + ", detection count: " + results.size());

            if (results.size() != 0) {
                for (RootCheckInfo m : results) {
                    SDKLogger.log(RootEngine.getTag(), "result: " + m.getRuleId() + ", description: " + m.getDescription() + ", extra: " + m.getExtra());
                }
            }

            logger.setError(r);
        }

        /**
         * Builds the scope for this pass, takes the process lock, applies any pending option, then
         * runs the engine and optionally filters the results through policy. Returns the engine
         * result, 0 when the scope ended up empty, -17 without an engine, -1 on early failures or
         * exceptions, or the option error.
         */
        @Override
        public int execute() {
            AtscPolicyStore policyStore = AtscPolicyStore.getInstance();

            try {
                SDKLogger.log(RootEngine.getTag(), OneTimeCheckTask.class.getSimpleName() + " start, scope: " + check.getScope() + ", option: " + check.getOption() + ", interval: " + check.getInterval());

                if (RootEngine.sInstance == null) {
                    SDKLogger.log(RootEngine.getTag(), OneTimeCheckTask.class.getSimpleName() + " error, " + RootEngine.class.getSimpleName() + "cannot be referenced.");
                    return -1;
                }

                if (callback == null) {
                    SDKLogger.log(RootEngine.getTag(), OneTimeCheckTask.class.getSimpleName() + " error, " + RootCheckListener.class.getSimpleName() + " can not be null.");
                    return -1;
                }

                boolean atscEnabled = RootEngine.featureFlags.isFlagSet(512);
                int result = 0;
                AtscPolicy policy = null;
                boolean remoteFilter = false;

                // Service-number and remote-filter handling happen only when feature flag 512 is
                // set and AtscPolicyStore has an instance. With a target package, that package's policy only
                // supplies the service number, and remoteFilter stays false.
                if (atscEnabled && policyStore != null) {
                    // Without a target package the app's own policy sets the service number and
                    // remote filtering can be enabled. With a target package, that package's
                    // policy only sets the service number and remoteFilter stays false.
                    String target = check.getTargetPackage();

                    if (target == null) {
                        String packageName = check.getContext().getPackageName();

                        if (packageName != null) {
                            policy = policyStore.getPolicy(packageName);

                            if (policy != null) {
                                SDKLogger.log(RootEngine.getTag(), "[ATSC-RC] serviceNumber(ex): " + policy.getServiceNumber());
                                check.setServiceNumber(policy.getServiceNumber());
                                check.setServiceNumberSource(2);
                            }
                        }

                        // Filtering needs both the check's remote-filter switch and a requested
                        // SCOPE_32.
                        remoteFilter = check.isRemoteFilterEnabled() && (check.getScope() & CheckScope.SCOPE_32) != 0;
                    } else {
                        AtscPolicy mplPolicy = policyStore.getPolicy(target);

                        if (mplPolicy != null) {
                            SDKLogger.log(RootEngine.getTag(), "[ATSC-RC] serviceNumber(mpl): " + mplPolicy.getServiceNumber());
                            check.setServiceNumber(mplPolicy.getServiceNumber());
                            check.setServiceNumberSource(2);
                        }
                    }
                }

                int commandId;
                boolean refreshPolicy;

                if (check.getInterval() == 0) {
                    commandId = 31;

                    if (remoteFilter) {
                        policyStore.refreshPolicy();
                        refreshPolicy = true;
                    } else {
                        refreshPolicy = false;
                    }
                } else {
                    long now = System.currentTimeMillis();
                    SDKLogger.debug(RootEngine.getTag(), OneTimeCheckTask.class.getSimpleName() + " now: " + now + ", last performed time: " + lastPerformedTime + ", diff:" + (now - lastPerformedTime));

                    // heavy scopes run at most once per LONG_TIMEOUT_MS
                    if (now - lastPerformedTime < LONG_TIMEOUT_MS) {
                        // Throttle for repeating checks: within 60000 ms of the last heavy pass
                        // the heavy scopes are dropped. Example with a 5 s interval: the first
                        // pass runs them because lastPerformedTime starts at 0, passes at 5 to 55
                        // s skip them, and the pass at 60 s adds them back.
                        check.removeScope(CheckScope.SCOPE_1);
                        check.removeScope(CheckScope.SCOPE_6);
                        check.removeScope(CheckScope.SCOPE_8);
                        check.removeScope(CheckScope.SCOPE_16);
                        refreshPolicy = false;
                    } else {
                        check.addScope(CheckScope.SCOPE_1);
                        check.addScope(CheckScope.SCOPE_6);
                        lastPerformedTime = now;

                        if ((baseScope & CheckScope.SCOPE_8) == CheckScope.SCOPE_8) {
                            check.addScope(CheckScope.SCOPE_8);
                        }

                        if ((baseScope & CheckScope.SCOPE_16) == CheckScope.SCOPE_16) {
                            check.addScope(CheckScope.SCOPE_16);
                        }

                        // A policy refresh happens only on heavy passes, so filtering against the
                        // latest policy follows the same 60 s rhythm.
                        if (remoteFilter) {
                            policyStore.refreshPolicy();
                            refreshPolicy = true;
                        } else {
                            refreshPolicy = false;
                        }
                    }

                    commandId = 34;
                }

                // Taken only after the early checks; its presence is what tells onResult to report
                // and release.
                guard = ProcessGuard.lockProcess(commandId, RootEngine.getRcPath(check.getContext()));
                results = new ArrayList<>();

                if (pendingOption) {
                    int sn = (RootEngine.sInstance.optionMap.get(1) != null) ? RootEngine.sInstance.optionMap.get(1) : -1;
                    int r = RootEngine.sInstance.applyPendingOption(sn);
                    // pendingOption stays true on failure, so the next periodic pass tries to
                    // apply the option again.
                    if (r != 0) {
                        return r;
                    }

                    pendingOption = false;
                }

                // SCOPE_64 is recomputed each pass: added only when SecureViewManager reports
                // touch event id 0 and the remote scope is requested, removed otherwise.
                if (SecureViewManager.getInstance().getTouchEventId(check.getContext()) == 0 && (check.getScope() & CheckScope.SCOPE_32) != 0) {
                    SDKLogger.debug(RootEngine.getTag(), "Touch event id = 0, Remote scope enabled");
                    check.addScope(CheckScope.SCOPE_64);
                } else {
                    SDKLogger.debug(RootEngine.getTag(), "Touch event id = " + SecureViewManager.getInstance().getTouchEventId(check.getContext()) + ", Remote scope: " + ((check.getScope() & CheckScope.SCOPE_32) != 0));
                    check.removeScope(CheckScope.SCOPE_64);
                }

                // All scopes can be stripped by the flag or throttle logic; the engine is then
                // skipped and the pass reports 0 with no detections.
                if (check.getScope() == 0) {
                    SDKLogger.log(RootEngine.getTag(), OneTimeCheckTask.class.getSimpleName() + " scopes: 0");
                } else {
                    if (RootEngine.sEngineManager == null) {
                        return -17;
                    }

                    result = RootEngine.sEngineManager.check(check, results);
                }

                // After a refresh the latest policy is used, or the SecureViewFilter expiry is
                // reset to 0 when there is none; without a refresh the app's own policy is used,
                // if remote filtering is on.
                if (refreshPolicy) {
                    AtscPolicy latest = policyStore.getLatestPolicy();

                    if (latest != null) {
                        results = RootEngine.sInstance.filterRemoteList(latest, results);
                        RootEngine.sInstance.applyDevicePolicy(latest);
                    } else {
                        SecureViewFilter.setExpiryTime(RootEngine.sInstance.getContext(), 0L);
                    }
                } else if (remoteFilter && policy != null) {
                    results = RootEngine.sInstance.filterRemoteList(policy, results);
                    RootEngine.sInstance.applyDevicePolicy(policy);
                }

                return result;
            } catch (Exception e) {
                SDKLogger.log(RootEngine.getTag(), "one-time runnable execute error. " + e.toString());
                return -1;
            }
        }
    }

    /**
     * Repeats OneTimeCheckTask. check() starts it once on taskRunner; each onResult posts this
     * Runnable back to the main looper after the interval, and run() queues the next pass on its
     * own executor. The run lock stays in runGuard for the task's whole life and is released only
     * by stop().
     */
    private static class PeriodicCheckTask extends OneTimeCheckTask implements Runnable {
        private Handler handler = null;
        private AsyncExecutor executor = null;
        private ProcessGuard.GuardHandle runGuard;
        private boolean running;

        private PeriodicCheckTask(RealtimeCheck check, RootCheckListener callback, ProcessGuard.GuardHandle g, boolean pendingOption) {
            super(check, callback, pendingOption);
            this.runGuard = g;
            this.handler = new Handler(Looper.getMainLooper());
            this.executor = new AsyncExecutor();
            this.running = true;
        }

        /**
         * Synchronized with stop(), so once stop has cleared running no new pass is scheduled.
         * Example: interval 5 gives a 5000 ms delay; an interval of 0 or less never reschedules.
         */
        @Override
        public synchronized void onResult(int r) {
            super.onResult(r);

            if (running && handler != null) {
                int delay = check.getInterval() * 1000;

                if (delay > 0) {
                    handler.postDelayed(this, delay);
                }
            }
        }

        /**
         * Always frees runGuard. A second stop only frees the given command lock. The first stop
         * also cancels the posted rerun, frees the command lock, posts onStop to the main thread,
         * and nulls callback, executor and handler, so a pass already running delivers no result
         * and cannot reschedule.
         */
        synchronized void stop(ProcessGuard.GuardHandle lock) {
            ProcessGuard.unlockProcess(runGuard);

            if (!running) {
                ProcessGuard.unlockProcess(lock);
                return;
            }

            running = false;
            handler.removeCallbacks(this);
            ProcessGuard.unlockProcess(lock);

            final RootCheckListener stopped = callback;

            if (stopped == null) {
                SDKLogger.log(RootEngine.getTag(), PeriodicCheckTask.class.getSimpleName() + " callback cannot be referenced - onStop.");
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopped.onStop();
                    }
                });
            }

            callback = null;
            executor = null;
            handler = null;
        }

        /**
         * Runs on the main looper after the delay; it does nothing once stopped or after stop()
         * has nulled the executor.
         */
        @Override
        public synchronized void run() {
            if (running) {
                AsyncExecutor e = executor;

                if (e != null) {
                    e.runAsync(null, this, null);
                }
            }
        }
    }

    /**
     * Generates (mode 1) or verifies (any other mode) a tamper-detection token off the caller's
     * thread. The constructor without a token is used for generation; the one with a token is used
     * by verifyAuthToken with mode 2. output receives the engine's text and is passed to the
     * callback.
     */
    static class AuthTokenTask implements AsyncExecutor.Task2 {
        ProcessGuard.GuardHandle parentGuard = null;
        ProcessGuard.GuardHandle guard = null;
        TdsElement element = null;
        TamperDetectionCallback callback = null;
        String token = null;
        int mode;
        SDKCommandLogger logger;
        StringBuffer output = null;
        boolean pendingOption = false;

        AuthTokenTask(TdsElement e, ProcessGuard.GuardHandle g, TamperDetectionCallback callback, boolean pendingOption, int mode) {
            this.element = e;
            this.parentGuard = g;
            this.callback = callback;
            this.logger = new SDKCommandLogger(2, true, 40);
            this.pendingOption = pendingOption;
            this.mode = mode;
        }

        AuthTokenTask(TdsElement e, ProcessGuard.GuardHandle g, String t, TamperDetectionCallback callback, boolean pendingOption, int mode) {
            this.element = e;
            this.parentGuard = g;
            this.token = t;
            this.callback = callback;
            this.pendingOption = pendingOption;
            this.logger = new SDKCommandLogger(2, true, 41);
            this.mode = mode;
        }

        /**
         * execute assigns output before guard, so whenever guard is set, output exists for the
         * callback. Negative results are reported, both locks are released, and a null callback
         * records -101.
         */
        @Override
        public void onResult(int r) {

            if (guard == null) {
                if (parentGuard != null) {
                    ProcessGuard.unlockProcess(parentGuard);
                    parentGuard = null;
                }
                return ;
            }

            if (r < 0) {
                AHLOHAClient.sendErrorWithMessage(2, guard.commandId, r, element.getSummary(20));
            }

            logger.reset();

            ProcessGuard.unlockProcess(guard);
            guard = null;
            ProcessGuard.unlockProcess(parentGuard);
            parentGuard = null;

            if (null == callback) {
                logger.setError(-101);

                return;
            }

            SDKLogger.log(TAG, "AuthRunnable done, ret: " + r);
            callback.onResult(r, output.toString());
            logger.setError(r);
        }

        /**
         * Returns -1 on missing engine, arguments or domain, or on any exception; -17 if the
         * native wrapper has been cleared; otherwise the native generate or verify result.
         */
        @Override
        public int execute() {
            int result = -1;

            try {
                if (RootEngine.sInstance == null) {
                    SDKLogger.log(TAG, "AuthRunnable error, " + RootEngine.class.getSimpleName() + " cannot be referenced.");
                    return -1;
                }

                if (callback == null || element == null) {
                    SDKLogger.log(TAG, "AuthRunnable error, TamperDectionCallback, TamperDetectionElement can not be null.");
                    return -1;
                }

                output = new StringBuffer();

                int cacheTime = sInstance.configManager.getTdsCacheTtl();
                String packageList = sInstance.configManager.getTdsPackageList();

                // Cache settings are applied only when a non-zero TTL and a package list are both
                // configured.
                if (cacheTime != 0 && packageList != null) {
                    SDKLogger.log(TAG, "Set tds cache data ttl:" + cacheTime + ", packages: " + packageList);
                    element.setCacheTtl(cacheTime);
                    element.setCachePackages(packageList);
                }

                // 1: generate a token, otherwise: verify a token
                if (this.mode == 1) {
                    // Generation uses process lock 43 and the TDS domain; verification below uses
                    // lock 46 and the verify domain, and leaves output empty.
                    guard = ProcessGuard.lockProcess(43, RootEngine.getRcPath(element.getContext()));
                    if (pendingOption) {
                        // The pending option for token calls lives under optionMap key 2.
                        int sn = (sInstance.optionMap.get(2) != null) ? sInstance.optionMap.get(2) : -1;
                        int r = sInstance.applyPendingOption(sn);
                        if (r != 0) {
                            return r;
                        }

                        pendingOption = false;
                    }

                    if (sEngineManager == null) {
                        return -17;
                    }

                    String commander = DomainInfoManager.getTds();

                    if (commander == null) {
                        SDKLogger.log(TAG, "Failed to get tds domain");
                        return -1;
                    }

                    element.setTdsDomain(commander);

                    result = sEngineManager.getAuthToken(element, output);
                } else {
                    guard = ProcessGuard.lockProcess(46, RootEngine.getRcPath(element.getContext()));
                    if (pendingOption) {
                        int sn = (sInstance.optionMap.get(2) != null) ? sInstance.optionMap.get(2) : -1;
                        int r = sInstance.applyPendingOption(sn);
                        if (r != 0) {
                            return r;
                        }

                        pendingOption = false;
                    }

                    if (sEngineManager == null) {
                        return -17;
                    }

                    String commander = DomainInfoManager.getVerifyTds();

                    if (commander == null) {
                        SDKLogger.log(TAG, "Failed to get verify tds domain");
                        return -1;
                    }

                    element.setVerifyTdsDomain(commander);

                    result = sEngineManager.verifyAuthToken(element, token);
                }
            } catch (Exception e) {
                SDKLogger.log(TAG, "AuthRunnable execute error. " + e.toString());
                return -1;
            }

            return result;
        }
    }

    /**
     * Fetches installed packages grouped by type for an AppListRequest. execute fills
     * packagesByType under process lock 50, and onResult releases the locks and hands the map to
     * the listener.
     */
    static class AppListTask implements AsyncExecutor.Task2 {
        ProcessGuard.GuardHandle parentGuard = null;
        ProcessGuard.GuardHandle guard = null;
        AppListCallback listener = null;
        AppListRequest request = null;
        HashMap<Integer, ArrayList<String>> packagesByType;
        SDKCommandLogger logger;
        boolean pendingOption = false;

        AppListTask(AppListRequest request, AppListCallback listener, ProcessGuard.GuardHandle g, boolean pendingOption) {
            this.request = request;
            this.listener = listener;
            this.parentGuard = g;
            this.logger = new SDKCommandLogger(2, true, 48);
            this.pendingOption = pendingOption;
        }

        @Override
        public void onResult(int r) {
            // guard is set only after the early checks; without it only the run lock is released.
            if (guard == null) {
                // Without guard, execute returned before locking, so only the run lock from
                // getAppList is freed and the listener is not called.
                if (parentGuard != null) {
                    ProcessGuard.unlockProcess(parentGuard);
                    parentGuard = null;
                }
                return;
            }

            logger.reset();

            // Any non-zero result is reported here, including option errors and -17.
            if (r != 0) {
                AHLOHAClient.sendError(2, guard.commandId, r);
            }

            ProcessGuard.unlockProcess(guard);
            ProcessGuard.unlockProcess(parentGuard);

            if (null == listener) {
                logger.setError(-101);

                return;
            }

            SDKLogger.log(TAG, AppListTask.class.getSimpleName() + " done, result: " + r);

            listener.onResult(r, packagesByType);

            logger.setError(r);
        }

        @Override
        public int execute() {
            SDKLogger.log(TAG, AppListTask.class.getSimpleName() + " start, app type: " + request.getAppType());
            if (RootEngine.sInstance == null) {
                SDKLogger.log(TAG, AppListTask.class.getSimpleName() + " error, " + RootEngine.class.getSimpleName() + " cannot be referenced.");
                return -1;
            }

            if (listener == null) {
                SDKLogger.log(TAG, AppListTask.class.getSimpleName() + " error, " + AppListCallback.class.getSimpleName() + " cannot be null.");
                return -1;
            }

            // The map is created right after the lock, so the listener always receives a non-null
            // map once guard is set.
            guard = ProcessGuard.lockProcess(50, RootEngine.getRcPath(request.getContext()));
            packagesByType = new HashMap<>();
            if (pendingOption) {
                int sn = (sInstance.optionMap.get(3) != null) ? sInstance.optionMap.get(3) : -1;
                int r = sInstance.applyPendingOption(sn);
                if (r != 0) {
                    return r;
                }

                pendingOption = false;
            }

            if (sEngineManager == null) {
                return -17;
            }

            return sEngineManager.getAppList(request, packagesByType);
        }
    }

    /**
     * Stores the option under key 2 and then generates a token with a default-built TdsElement.
     */
    public int getAuthTokenWithOption(int option, TamperDetectionCallback callback) throws IllegalArgumentException, IllegalStateException, UnsupportedOperationException {
        optionMap.put(2, option);

        return getAuthTokenDefault(callback);
    }

    public int getAuthTokenDefault(TamperDetectionCallback callback) throws IllegalArgumentException, IllegalStateException, UnsupportedOperationException {
        return getTamperTokenInternal(null, callback);
    }

    /**
     * Stores the option under key 2 and generates a token from the caller's element; a null
     * element falls back to a default one.
     */
    public int getTamperToken(TdsElement e, int option, TamperDetectionCallback callback) throws IllegalArgumentException, IllegalStateException, UnsupportedOperationException {
        optionMap.put(2, option);

        return getTamperTokenInternal(e, callback);
    }

    /**
     * The element is built before the flag and argument checks. The rest matches verifyAuthToken:
     * flag 32 is required, a null callback throws, an unavailable TdsManager returns 3 without
     * locks, and otherwise an AuthTokenTask in generate mode (1) is queued under command lock 42
     * and run lock 40. Only an executor result of 1 counts as started.
     */
    public int getTamperTokenInternal(TdsElement e, TamperDetectionCallback callback) throws IllegalArgumentException, IllegalStateException, UnsupportedOperationException {
        AsyncExecutor executor = new AsyncExecutor();
        SDKCommandLogger trace;
        int ret = -1;
        boolean exception = false;

        ProcessGuard.GuardHandle lock;
        ProcessGuard.GuardHandle runLock;
        TdsElement tds;

        if (e == null) {
            tds = new TdsElement.Builder(getContext()).build();
        } else {
            tds = e;
        }

        if (!featureFlags.isFlagSet(32)) {
            throw new UnsupportedOperationException("TDS");
        }

        if (callback == null) {
            throw new IllegalArgumentException("Invalid TamperDetectionCallback");
        }


        checkInitialized();

        int sn = optionMap.get(2) != null ? optionMap.get(2) : -1;
        final boolean isOption = (prepareOption(sn, false) != 0);

        if (!authManager.isAvailable()) {
            return 3;
        }

        trace = new SDKCommandLogger(2, false, 40);
        trace.reset();

        lock = lockManager.lockCommand(42);
        runLock = lockManager.lockRun(40, 2);

        SDKLogger.log(TAG, "start getting auth token");
        try {
            AuthTokenTask authToken = new AuthTokenTask(tds, runLock, callback, isOption, 1);
            ret = executor.runAsync(null, authToken, null);

            if (ret == 1) {
                ret = 0;

                SDKLogger.log(TAG, "getting...");
            } else {
                SDKLogger.log(TAG, "auth token generation failed. ret: " + ret);

                ret = -1;
            }
        } catch (Exception f) {
            f.printStackTrace();
            SDKLogger.log(TAG, "auth token generation error. " + f.toString());
            trace.logException(f);
            trace = null;
            AHLOHAClient.sendExceptionWithMessage(2, lock.commandId, f, tds.getSummary(20));
            exception = true;

            return -1;
        } catch (Throwable f) {
            trace.logException(f);
            trace = null;
            AHLOHAClient.sendExceptionWithMessage(2, lock.commandId, f, tds.getSummary(20));
            exception = true;
            throw f;
        } finally {
            if (!exception) {
                if (ret != 0) {
                    AHLOHAClient.sendErrorWithMessage(2, lock.commandId, ret, tds.getSummary(20));
                }
            }

            // A queued AuthTokenTask releases the run lock in onResult, so it is freed here only
            // on failure.
            if (ret != 0) {
                lockManager.unlock(runLock);
            }

            lockManager.unlock(lock);

            if (null != trace) {
                trace.setError(ret);
            }
        }

        return ret;
    }

    /**
     * First step of the client/server handshake. out must be non-null and empty. A 0 result moves
     * clientDataState to 1, which getVerifyData requires. Argument and state errors are thrown
     * inside the try, so they are reported before being rethrown.
     */
    public int getClientInitData(@NonNull StringBuffer out) throws IllegalStateException, IllegalArgumentException {
        ProcessGuard.GuardHandle lock = lockManager.lockCommand(11);
        SDKLogger.log(TAG, "getClientInitData start.");

        boolean exception = false;
        int ret = -1;

        try {
            checkInitialized();

            if ((out == null) || out.length() != 0) {
                throw new IllegalArgumentException("Invalid output StringBuffer");
            }

            TdsElement e = new TdsElement.Builder(getContext()).build();

            ret = sEngineManager.getClientInitData(e, out);

            if (ret == 0) {
                clientDataState = 1;
            }

            SDKLogger.log(TAG, "getClientInitData ret: " + ret);
        } catch (Throwable e) {
            SDKLogger.log(TAG, "getClientInitData error. " + e.toString());

            AHLOHAClient.sendException(2, 11, e);

            exception = true;

            throw e;
        } finally {

            if (!exception) {
                if (ret != 0) {
                    AHLOHAClient.sendError(2, 11, ret);
                }
            }

            lockManager.unlock(lock);
        }

        return ret;
    }


    /**
     * Asks configManager for the highest API level supported by the current build of engine 2,
     * under command lock 4; exceptions are logged and rethrown.
     */
    @Override
    public int getMaxSupportedApiLevel() {
        int res = -1;

        ProcessGuard.GuardHandle lock = lockManager.lockCommand(4);
        SDKLogger.log(TAG, "getMaxSupportedAPILevel start.");
        try {
            checkInitialized();

            int version = EngineRegistry.getEngineBuild(2);

            res = configManager.getMaxApiLevel(1, version);

            SDKLogger.log(TAG, "getMaxSupportedAPILevel done, result: " + res);
        } catch (Throwable e) {
            SDKLogger.log(TAG, "getMaxSupportedAPILevel error. " + e.toString());
            throw e;
        } finally {
            lockManager.unlock(lock);
        }

        return res;
    }

    /**
     * Same lookup as the maximum, but for the lowest level, under command lock 3.
     */
    @Override
    public int getMinSupportedApiLevel() {
        int res = -1;

        ProcessGuard.GuardHandle lock = lockManager.lockCommand(3);
        SDKLogger.log(TAG, "getMinSupportedAPILevel start.");
        try {
            checkInitialized();

            int version = EngineRegistry.getEngineBuild(2);

            res = configManager.getMinApiLevel(1, version);

            SDKLogger.log(TAG, "getMinSupportedAPILevel done, api level: " + res);
        } catch (Throwable e) {
            SDKLogger.log(TAG, "getMinSupportedAPILevel error. " + e.toString());
            throw e;
        } finally {
            lockManager.unlock(lock);
        }

        return res;
    }

    /**
     * Looks up the library's entry in engine 2's version map under command lock 7; null when there
     * is no entry.
     */
    public String getEngineVersion() {
        String res = null;
        ProcessGuard.GuardHandle lock = lockManager.lockCommand(7);
        SDKLogger.log(TAG, "getEngineVersion start.");
        try {
            checkInitialized();

            Map<String, String> info = EngineRegistry.getVersions(2);

            res = info.get("librcengine.so");

            SDKLogger.log(TAG, "getEngineVersion done, result: " + res);
        } catch (Throwable e) {
            SDKLogger.log(TAG, "getEngineVersion error. " + e.toString());
            throw e;
        } finally {
            lockManager.unlock(lock);
        }

        return res;
    }

    /**
     * Returns the same one-letter tag used for logging.
     */
    @Override
    protected String getName() {
        return TAG;
    }

    /**
     * Stores the option under key 3, where AppListTask reads it back when applying a pending
     * option.
     */
    public int getAppListWithOption(@NonNull AppListRequest request, int option, @NonNull AppListCallback listener) throws IllegalArgumentException, IllegalStateException, UnsupportedOperationException {
        optionMap.put(3, option);

        return getAppList(request, listener);
    }

    /**
     * Null arguments throw before the initialization check. A request with the TYPE_1 bit needs
     * flag 16 or 64, or it throws "REMOTE". The task is queued on taskRunner, the same executor
     * the periodic check starts on, under command lock 49 and run lock 48; only a result of 1
     * counts as started.
     */
    public int getAppList(@NonNull AppListRequest request, @NonNull AppListCallback listener) throws IllegalArgumentException, IllegalStateException, UnsupportedOperationException {
        SDKCommandLogger trace;
        int ret = -1;
        boolean exception = false;
        ProcessGuard.GuardHandle lock;
        ProcessGuard.GuardHandle runLock;

        if (request == null) {
            throw new IllegalArgumentException("Invalid " + AppListRequest.class.getSimpleName());
        }

        if (listener == null) {
            throw new IllegalArgumentException("Invalid " + AppListCallback.class.getSimpleName());
        }

        checkInitialized();

        int sn = optionMap.get(3) != null ? optionMap.get(3) : -1;
        final boolean isOption = (prepareOption(sn, false) != 0);

        if ((request.getAppType() & AppListType.TYPE_1) != 0) {
            if (!featureFlags.isFlagSet(16) && !featureFlags.isFlagSet(64)) {
                throw new UnsupportedOperationException("REMOTE");
            }
        }

        trace = new SDKCommandLogger(2, false, 48);

        lock = lockManager.lockCommand(49);
        runLock = lockManager.lockRun(48, 2);

        SDKLogger.log(TAG, "start getting app list");
        try {
            ret = taskRunner.runAsync(null, new AppListTask(request, listener, runLock, isOption), null);

            if (ret == 1) {
                ret = 0;

                SDKLogger.log(TAG, "getting app list ...");
            } else {
                SDKLogger.log(TAG, "app list extraction failed. ret: " + ret);
                ret = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            SDKLogger.log(TAG, "app list extraction error. " + e.toString());
            trace.logException(e);
            trace = null;
            AHLOHAClient.sendException(2, lock.commandId, e);
            exception = true;

            return -1;
        } catch (Throwable e) {
            trace.logException(e);
            trace = null;
            AHLOHAClient.sendException(2, lock.commandId, e);
            exception = true;
            throw e;
        } finally {
            if (!exception) {
                if (ret != 0) {
                    AHLOHAClient.sendError(2, lock.commandId, ret);
                }
            }

            // AppListTask frees the run lock itself once queued, so this runs only when queuing
            // failed.
            if (ret != 0) {
                lockManager.unlock(runLock);
            }

            lockManager.unlock(lock);

            if (null != trace) {
                trace.setError(ret);
            }
        }

        return ret;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName();
    }

    /**
     * Without flag 512 the callback, if any, gets -18, and -18 is returned without being reported.
     * A missing AtscPolicyStore instance returns -17. Every result other than 1 and -18 is reported, and the
     * command lock is released in all cases.
     */
    public int runPackageCheck(final String pkg, PolicyCallback callback) {
        // Only checkPackage assigns errorCode, so on the -18 and -17 early returns the finally
        // block still sees -1 and sends that as the error code. The command lock (51) is released
        // on every path.
        int errorCode = -1;
        ProcessGuard.GuardHandle g = lockManager.lockCommand(51);

        try {
            if (!featureFlags.isFlagSet(512)) {
                if (callback != null) {
                    callback.onPolicyResult(-18, null);
                }

                return -18;
            }

            final AtscPolicyStore instance = AtscPolicyStore.getInstance();

            if (instance == null) {
                return -17;
            }

            errorCode = instance.checkPackage(pkg, callback, lockManager, true);

            return errorCode;
        } finally {
            if (errorCode != 1 && errorCode != -18) {
                AHLOHAClient.sendError(2, 51, errorCode);
            }

            lockManager.unlock(g);
        }
    }

    /**
     * Reads the signature file's entry from engine 2's version map under command lock 6; null if
     * absent.
     */
    public String getSignatureVersion() {
        String res = null;

        ProcessGuard.GuardHandle lock = lockManager.lockCommand(6);
        SDKLogger.log(TAG, "getSignatureVersion start.");
        try {
            checkInitialized();

            Map<String, String> info = EngineRegistry.getVersions(2);

            res = info.get("rootchecker2.rcd");

            SDKLogger.log(TAG, "getSignatureVersion done, result: " + res);
        } catch (Throwable e) {
            SDKLogger.log(TAG, "getSignatureVersion error. " + e.toString());
            throw e;
        } finally {
            lockManager.unlock(lock);
        }

        return res;
    }

    /**
     * Returns the whole version map for engine 2 under command lock 5.
     */
    @Override
    public Map<String, String> getVersionAll() throws IllegalStateException {
        Map<String, String> versions = null;

        ProcessGuard.GuardHandle lock = lockManager.lockCommand(5);

        try {
            checkInitialized();

            versions = EngineRegistry.getVersions(2);
        } catch (Throwable e) {
            SDKLogger.log(TAG, "getVersionAll error. " + e.toString());
            throw e;
        } finally {
            lockManager.unlock(lock);
        }

        return versions;
    }

    /**
     * Second handshake step. It requires clientDataState 1 and an empty output buffer, and moves
     * the state to 2 only on a 0 result, so a failed call can be retried without repeating
     * getClientInitData.
     */
    public int getVerifyData(@NonNull String server, @NonNull StringBuffer out) throws IllegalStateException, IllegalArgumentException {

        ProcessGuard.GuardHandle lock = lockManager.lockCommand(12);
        SDKLogger.log(TAG, "getVerifyData start.");

        boolean exception = false;
        int ret = -1;

        try {
            checkInitialized();

            if (server == null) {
                throw new IllegalArgumentException("Invalid server init data");
            }
            if ((out == null) || out.length() != 0) {
                throw new IllegalArgumentException("Invalid verifydata StringBuffer");
            }
            if (clientDataState != 1) {
                throw new IllegalStateException("Client data not initialized");
            }

            ret = sEngineManager.getVerifyData(server, out);

            if (ret == 0) {
                clientDataState = 2;
            }

            SDKLogger.log(TAG, "getVerifyData ret: " + ret);
        } catch (Throwable e) {
            SDKLogger.log(TAG, "getVerifyData error. " + e.toString());
            AHLOHAClient.sendException(2, 12, e);

            exception = true;

            throw e;
        } finally {

            if (!exception) {
                if (ret != 0) {
                    AHLOHAClient.sendError(2, 12, ret);
                }
            }

            lockManager.unlock(lock);
        }

        return ret;
    }


    /**
     * Final handshake step. It requires clientDataState 2 and resets the state to 0 whether or not
     * the engine succeeded, so another verification must start again from getClientInitData.
     */
    public int getVerifyResult(@NonNull String resultToken, @NonNull StringBuffer out) throws IllegalStateException, IllegalArgumentException {
        ProcessGuard.GuardHandle lock = lockManager.lockCommand(13);
        SDKLogger.log(TAG, "getVerifyResult start.");

        boolean exception = false;
        int ret = -1;

        try {
            checkInitialized();

            if (resultToken == null) {
                throw new IllegalArgumentException("Invalid server token");
            }

            if ((out == null) || out.length() != 0) {
                throw new IllegalArgumentException("Invalid stamped token StringBuffer");
            }

            if (clientDataState != 2) {
                throw new IllegalStateException("Not verified by Server");
            }

            ret = sEngineManager.getVerifyResult(resultToken, out);

            clientDataState = 0;

            SDKLogger.log(TAG, "getVerifyResult ret: " + ret);
        } catch (Throwable e) {
            SDKLogger.log(TAG, "getVerifyResult error. " + e.toString());
            AHLOHAClient.sendException(2, 13, e);
            exception = true;

            throw e;
        } finally {
            if (!exception) {
                if (ret != 0) {
                    AHLOHAClient.sendError(2, 13, ret);
                }
            }

            lockManager.unlock(lock);
        }

        return ret;
    }

    /**
     * Passes the options straight to the native wrapper, with no initialization check and no lock.
     */
    int setOption(ScanOptions o) throws IllegalArgumentException {
        if (o == null) {
            throw new IllegalArgumentException("Invalid Parameter cannot be null");
        }

        return sEngineManager.setOption(o);
    }

    /**
     * Returns -15 for a null context, and 0 without checking on versions before Q. On Q and later
     * it returns 2 when usage-stats access is granted. When access is missing it opens the usage
     * access settings for this package and returns 0. It returns -1 when AppOpsManager is missing,
     * the package is not found, or no settings screen can be opened.
     */
    public int checkUsageAccess(Context context) {
        if (context == null) {
            return -15;
        }

        // unsafeCheckOpNoThrow exists only from API 29, which is why the whole check sits behind
        // this version test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                final AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
                if (appOps == null) {
                    return -1;
                }

                int mode = appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        info.uid, info.packageName);
                boolean hasPermission = mode == AppOpsManager.MODE_ALLOWED;
                if (!hasPermission) {
                    // FLAG_ACTIVITY_NEW_TASK was added above so this works from a non-activity
                    // context.
                    context.startActivity(intent);
                }
                else {
                    return 2;
                }
            } catch (ActivityNotFoundException e) {
                try {
                    // Falls back to the settings screen without the package data when the
                    // package-specific screen is not found.
                    context.startActivity(intent.setData(null));
                } catch (Throwable e1) {
                    return -1;
                }
            } catch (PackageManager.NameNotFoundException e) {
                return -1;
            }
        }

        return 0;
    }
}
