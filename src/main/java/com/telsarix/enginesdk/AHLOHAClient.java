/*
 * Turns module, function and sub-code triples, exceptions and crashes into FaultReport objects and
 * hands each one to the native br call on a background thread. initialize must succeed first. It
 * passes the app key to the native bp call and caches the key and its auth type, and for
 * activation keys also a hyphen-free activation hash and the client id, which every builder then
 * copies into the report. Each send method checks the errorReportEnabled switch, then the
 * initialized flag, builds a report and passes it to sendReport. sendReport drops filtered
 * sub-codes and otherwise runs a ReportTask through AsyncExecutor, which delivers the result on
 * the main looper. reportStatisticsOnce uses marker files in a directory so that a statistic is
 * not sent again while its marker exists.
 */
package com.telsarix.enginesdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * AHLOHAClient class
 */
public class AHLOHAClient {
    private static final String TAG = "AHLOHAClient";

    /**
     * Set only by a bp call that returns 0 and cleared by uninitialize; the send methods treat
     * false as an error.
     */
    private static boolean initialized = false;
    /**
     * Cleared by initialize when the engine config is not realtime, and nothing here sets it back,
     * so from then on every error, exception and crash send returns -18.
     */
    private static boolean errorReportEnabled = true;

    /**
     * Auth type of appKey from ResolvedCompanionImpl.getAuthCode; when it equals
     * OperationFlag.ACTIVATION, reports also carry keyHash and clientInfo.
     */
    private static int keyType;
    private static String keyHash;
    private static String appKey;
    private static String clientInfo;

    /**
     * bp is given the app key in initialize, where 0 counts as success; bq runs in uninitialize;
     * br receives a report, and its return value reaches onResult.
     */
    private static native int bp(String appKey);
    private static native int bq();
    private static native int br(Object report);

    /**
     * FaultInfo Task class
     */
    static class ReportTask implements AsyncExecutor.Task2 {
        /**
         * Released in onResult once the result has been delivered.
         */
        FaultReport report;
        ResultCallback callback;

        ReportTask(FaultReport report, @Nullable ResultCallback callback) {
            this.report = report;
            this.callback = callback;
        }

        @Override
        public int execute() {
            // Runs on the worker thread that AsyncExecutor.runAsync starts; the returned code is
            // posted to the main looper and arrives in onResult.
            return AHLOHAClient.br(report);
        }

        @Override
        public void onResult(int ret) {
            // With no callback, only non-zero native results are logged; a caller-supplied
            // callback sees every code, including 0.
            if (callback != null) {
                callback.onResult(ret);
            } else {
                if (ret != 0) {
                    SDKLogger.normalLog(TAG, "Fail to send error report. ret = " + ret);
                }
            }

            report = null;
        }
    }

    /**
     * Send error code.
     */
    static int sendErrorId(int moduleId, int functionId, int subCode) {
        return sendErrorIdWithCallback(moduleId, functionId, subCode, null);
    }

    /**
     * Send error code.
     */
    public static int sendErrorIdWithCallback(int moduleId, int functionId, int subCode, @Nullable ResultCallback callback) {

        // Checked before the initialized test, so a disabled reporter returns -18 even if it was
        // never initialized.
        if (!errorReportEnabled) {
            SDKLogger.debugLog(TAG, "Error Log report disabled.");
            return -18;
        }

        try {


            // Thrown inside the try so that it is caught below, logged and turned into -1 instead
            // of reaching the caller.
            if (!initialized) {
                throw new IllegalStateException(TAG + " not initialized");
            }

            FaultReport report;

            FaultReport.FaultReportBuilder builder = new FaultReport.FaultReportBuilder();
            // MASK_48 reports are not matched against either sub-code filter in sendReport.
            builder.setFaultType(FaultReport.ModeFlags.MASK_48);
            builder.setModuleId(moduleId);
            builder.setFuncId(functionId);
            builder.setSubCode(subCode);

            // Every report carries the cached app key and its type; activation keys also add the
            // stripped activation hash and the client id.
            builder.setMessageAndSource(appKey, keyType);

            if (keyType == ResolvedCompanionImpl.OperationFlag.ACTIVATION) {
                builder.setAlternateMessage(keyHash);
                builder.setPayload(clientInfo);
            }

            report = builder.build();

            // Returns 0 when the sub-code is filtered; otherwise it returns runAsync's code, which
            // is 1 once the worker thread starts and -11 if the thread cannot be started.
            return sendReport(report, callback);

        } catch (Throwable e) {
            SDKLogger.normalLog(TAG, "fail to send error report for error" + e.toString());
        }

        return -1;
    }

    /**
     * Send Error Report
     * @return error code
     * 0: success. others: error.
     */
    static int sendError(int moduleId, int functionId, int subCode) {
        return sendErrorFull(moduleId, functionId, subCode, null, null);
    }

    /**
     * Send Error Report
     * @return error code
     * 0: success. others: error.
     */
    public static int sendErrorWithCallback(int moduleId, int functionId, int subCode, @Nullable ResultCallback callback) {
        return sendErrorFull(moduleId, functionId, subCode, null, callback);
    }

    /**
     * Send Error Report
     * @return error code
     * 0: success. others: error.
     */
    static int sendErrorWithMessage(int moduleId, int functionId, int subCode, String suffix) {
        return sendErrorFull(moduleId, functionId, subCode, suffix, null);
    }

    static int sendErrorFull(int moduleId, int functionId, int subCode, String suffix, @Nullable ResultCallback callback) {
        if (!errorReportEnabled) {
            SDKLogger.debugLog(TAG, "Error Log report disabled.");
            return -18;
        }

        try {


            if (!initialized) {
                throw new IllegalStateException(TAG + " not initialized");
            }

            FaultReport report;

            FaultReport.FaultReportBuilder builder = new FaultReport.FaultReportBuilder();
            // MASK_16 reports go through the ignored sub-code list in sendReport; for example,
            // subCode -102 returns 0 and nothing is sent.
            builder.setFaultType(FaultReport.ModeFlags.MASK_16);
            builder.setModuleId(moduleId);
            builder.setFuncId(functionId);
            builder.setSubCode(subCode);

            builder.setMessageAndSource(appKey, keyType);

            if (keyType == ResolvedCompanionImpl.OperationFlag.ACTIVATION) {
                builder.setAlternateMessage(keyHash);
                builder.setPayload(clientInfo);
            }

            // A null suffix leaves the builder's default untouched.
            if (suffix != null) {
                builder.setSuffix(suffix);
            }

            report = builder.build();

            return sendReport(report, callback);

        } catch (Throwable e) {
            SDKLogger.normalLog(TAG, "fail to send error report for error" + e.toString());
        }

        return -1;
    }

    /**
     * Send Error Report
     * @return error code
     * 0: success. others: error.
     */
    public static int sendErrorWithMessageAndCallback(int moduleId, int functionId, int subCode, String suffix, @Nullable ResultCallback callback) {
        return sendErrorFull(moduleId, functionId, subCode, suffix, callback);
    }

    /**
     * Send statistics only once.
     */
    static int reportStatisticsOnce(int moduleId, int functionId, int subCode, String suffix, @NonNull String statsDir, @Nullable String futureUse) {

        // Packed the same way as a MASK_16 error report, so each module, function and sub-code
        // triple gets its own marker name.
        int packedReportId = FaultReport.pack(FaultReport.ModeFlags.MASK_16, moduleId, functionId, subCode);

        // The marker is created before the send, so a statistic is not sent again while its file
        // exists, even if this send fails. If the file already exists or cannot be created, 0 is
        // returned and nothing is sent. For example, packed id 7 with suffix "a" and no futureUse
        // uses marker 7_a in statsDir.
        if (!hasStateFile(statsDir, packedReportId, suffix, futureUse)) {
            if (createStateFile(statsDir, packedReportId, suffix, futureUse)) {
                return sendErrorWithMessage(moduleId, functionId, subCode, suffix);
            }
        }

        return 0;
    }

    /**
     * Send Exception
     */
    static int sendException(int moduleId, int functionId, Throwable t) {
        return sendExceptionFull(moduleId, functionId, t, null, null);
    }

    /**
     * Send Exception
     */
    public static int sendExceptionWithCallback(int moduleId, int functionId, Throwable t, @Nullable ResultCallback callback) {
        return sendExceptionFull(moduleId, functionId, t, null, callback);
    }

    /**
     * Send Exception
     */
    static int sendExceptionWithMessage(int moduleId, int functionId, Throwable t, String suffix) {
        return sendExceptionFull(moduleId, functionId, t, suffix, null);
    }

    /**
     * Send Exception
     */
    public static int sendExceptionFull(int moduleId, int functionId, Throwable t, String suffix, @Nullable ResultCallback callback) {

        if (!errorReportEnabled) {
            SDKLogger.debugLog(TAG, "Error Log report disabled.");
            return -18;
        }

        try {
            if (!initialized) {
                throw new IllegalStateException(TAG + " not initialized");
            }

            FaultReport report;

            FaultReport.FaultReportBuilder builder = new FaultReport.FaultReportBuilder();
            // The sub-code comes from ExceptionMapper for t; a mapped value of 1 is dropped by
            // sendReport's MASK_32 filter.
            int subCode = ExceptionMapper.codeForException(t);

            builder.setFaultType(FaultReport.ModeFlags.MASK_32);
            builder.setModuleId(moduleId);
            builder.setFuncId(functionId);
            builder.setSubCode(subCode);

            builder.setMessageAndSource(appKey, keyType);

            if (keyType == ResolvedCompanionImpl.OperationFlag.ACTIVATION) {
                builder.setAlternateMessage(keyHash);
                builder.setPayload(clientInfo);
            }

            if (suffix != null) {
                builder.setSuffix(suffix);
            }

            report = builder.build();

            return sendReport(report, callback);

        } catch (Throwable e) {
            SDKLogger.normalLog(TAG, "fail to send error report for exception" + e.toString());
        }

        return -1;
    }

    /**
     * Send fault information
     */
    private static int sendReport(FaultReport report, @Nullable ResultCallback callback) {
        // Filtering applies only to MASK_16 and MASK_32 reports; MASK_48 and FLAG_NONE reports
        // always reach the executor.
        if (report.getFaultType() == FaultReport.ModeFlags.MASK_16) {
            final int subCode = report.getSubCode();
            final int[] filterNormalCode = {
                    -3, 2, 1, -4, -100, -102, -1031, -1001, 3
            };
            for (int sub : filterNormalCode) {
                if (sub == subCode) {
                    SDKLogger.debugLog(TAG, "Error ID (" + sub + ") is ignored");
                    return 0;
                }
            }
        } else if (report.getFaultType() == FaultReport.ModeFlags.MASK_32) {
            final int subCode = report.getSubCode();
            final int[] filterNormalCode = {
                    1
            };
            for (int sub : filterNormalCode) {
                if (sub == subCode) {
                    SDKLogger.debugLog(TAG, "Error ID (" + sub + ") is ignored");
                    return 0;
                }
            }
        }

        // A fresh executor with no resource and no latch, so the worker never waits and tryAcquire
        // always succeeds.
        AsyncExecutor executor = new AsyncExecutor();

        return executor.runAsync(null, new ReportTask(report, callback), null);
    }

    /**
     * Create state file
     */
    static boolean createStateFile(String path, int reportId, @Nullable String suffix, @Nullable String futureUse) {
        boolean ret;
        try {
            File stateFolder = new File(path);

            if (!stateFolder.exists()) {
                if (!stateFolder.mkdirs()) {
                    return false;
                }
            }

            // The name is the report id, then _suffix and _futureUse when each is non-empty; for
            // example, id 42 with suffix net gives path/42_net. It has to match the name that
            // hasStateFile builds.
            String statePath = path + File.separator + String.valueOf(reportId)
                    + (!ContextHelper.isEmpty(suffix) ? ("_" + suffix) : "")
                    + (!ContextHelper.isEmpty(futureUse) ? ("_" + futureUse) : "");
            SDKLogger.normalLog(TAG, "ahloha statistics statePath: " + statePath);
            File stateFile = new File(statePath);

            // createNewFile returns false when the file already exists, so only the first creator
            // of a marker goes on to send.
            ret = stateFile.createNewFile();
        } catch (Throwable e) {
            // Any failure while creating the folder or the file counts as not created.
            ret = false;
        }

        return ret;
    }

    /**
     * Check state file
     */
    static boolean hasStateFile(String path, int reportId, @Nullable String suffix, @Nullable String futureUse) {

        try {
            File stateFolder = new File(path);

            // A missing folder means no marker exists yet.
            if (!stateFolder.exists()) {
                return false;
            }

            final String fileName = String.valueOf(reportId)
                    + (!ContextHelper.isEmpty(suffix) ? ("_" + suffix) : "")
                    + (!ContextHelper.isEmpty(futureUse) ? ("_" + futureUse) : "");

            // A null listing, for example from an unreadable folder, is treated as no marker.
            final File[] files = stateFolder.listFiles();

            if (files != null) {
                for (File file : files) {
                    if (file.getName().equals(fileName)) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
        }

        // Exceptions during the check fall through to false, which lets reportStatisticsOnce try
        // to create the marker.
        return false;
    }

    /**
     * Initialize AHLOHA
     */
    static synchronized int initialize(@NonNull String appKey) {

        int ret;
        EngineConfig client = EngineConfig.instance;
        // With no engine config instance, reporting stays enabled; a non-realtime config turns it
        // off for the rest of the process and returns -18 before any native setup.
        if (client != null && !client.isRealtime()) {
            errorReportEnabled = false;
            SDKLogger.normalLog(TAG, "Error Report disabled");
            return -18;
        }

        // A second call after a successful one returns -16 and leaves the cached key untouched.
        if (initialized) {
            SDKLogger.debugLog(TAG, "AHLOHA already initialized");
            return -16;
        }

        ret = bp(appKey);
        if (ret == 0) {
            SDKLogger.debugLog(TAG, "AHLOHA initialize success");
            initialized = true;
        }

        // The key and its type are cached even when bp fails, but initialized stays false, so
        // sends still return -1.
        AHLOHAClient.appKey = appKey;

        // For activation keys, the hash is computed from the key with hyphens removed, and hyphens
        // are also removed from the result.
        if ((keyType = ResolvedCompanionImpl.getAuthCode(appKey)) == ResolvedCompanionImpl.OperationFlag.ACTIVATION) {
            keyHash = ResolvedCompanionImpl.getActivationCode(appKey.replaceAll("-", "")).replaceAll("-", "");
            clientInfo = ResolvedCompanionImpl.getClientId();
        }

        return ret;
    }

    /**
     * Uninitialize AHLOHA
     */
    static synchronized void uninitialize() {
        // bq runs only after a successful initialize; the cached key, type, hash and client id are
        // kept.
        if (initialized) {
            bq();
        }

        initialized = false;
    }

    /**
     * Send statistics
     * @param report fault report object.
     * @param callback You can use null.
     */
    public static int sendStatistics(FaultReport report, @Nullable ResultCallback callback) throws IllegalStateException {
        // Unlike the other send methods, this one throws instead of returning -1, does not check
        // errorReportEnabled and skips the sub-code filter.
        if (!initialized) {
            throw new IllegalStateException(TAG + " not initialized");
        }

        // An empty report key is filled from the app key, with hyphens stripped for activation
        // keys; for example, a-b-c becomes abc.
        if (report.reportKey == null || report.reportKey.length() == 0) {
            if (ResolvedCompanionImpl.getAuthCode(appKey) == ResolvedCompanionImpl.OperationFlag.ACTIVATION) {
                report.reportKey = appKey.replaceAll("-", "");
            } else {
                report.reportKey = appKey;
            }
        }

        AsyncExecutor executor = new AsyncExecutor();

        int ret = executor.runAsync(null, new ReportTask(report, callback), null);

        // a started background task counts as success
        return (ret == 1) ? 0 : ret;
    }

    /**
     * Send crash report
     */
    static int sendCrashReport(int moduleId, int functionId, int subCode, String suffix) {
        return sendCrashReportWithCallback(moduleId, functionId, subCode, suffix, null);
    }

    /**
     * Send crash report
     * @param callback You can use null.
     */
    public static int sendCrashReportWithCallback(int moduleId, int functionId, int subCode, String suffix, @Nullable ResultCallback callback) {

        if (!errorReportEnabled) {
            SDKLogger.debugLog(TAG, "Error Log report disabled.");
            return -18;
        }

        try {
            if (!initialized) {
                throw new IllegalStateException(TAG + " not initialized");
            }

            FaultReport report;

            FaultReport.FaultReportBuilder builder = new FaultReport.FaultReportBuilder();

            // With FLAG_NONE, sendReport applies no sub-code filter.
            builder.setFaultType(FaultReport.ModeFlags.FLAG_NONE);
            builder.setModuleId(moduleId);
            builder.setFuncId(functionId);
            builder.setSubCode(subCode);

            builder.setMessageAndSource(appKey, keyType);

            if (keyType == ResolvedCompanionImpl.OperationFlag.ACTIVATION) {
                builder.setAlternateMessage(keyHash);
                builder.setPayload(clientInfo);
            }

            // The suffix is set here even when it is null, unlike the error and exception paths.
            builder.setSuffix(suffix);

            report = builder.build();

            return sendReport(report, callback);

        } catch (Throwable e) {
            SDKLogger.normalLog(TAG, "fail to send error report for crash" + e.toString());
            return -1;
        }

    }
}
