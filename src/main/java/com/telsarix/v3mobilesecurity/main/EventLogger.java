/*
 * Builds LogModel records for block, event and scan logs and stores them through ReportDbHandler,
 * creating a new handler on every call, so the class keeps no state between calls. createLog
 * stamps each record with its category and the current time. addBlockLog saves a record straight
 * away, while addEventLog first filters by result status and then saves both a log row and a
 * weak-point row. createScanLog only builds and returns a model, and saveLogs stores whole lists.
 */
package com.telsarix.v3mobilesecurity.main;

import model2.LogModel;
import model2.WeakPointModel;

import com.telsarix.msgclient.StatusCodes;
import com.telsarix.msgclient.UrlResult;
import com.telsarix.v3mobilesecurity.database.ReportDbHandler;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EventLogger {
    private void saveLog(LogModel I) {
        ReportDbHandler I2 = new ReportDbHandler();
        I2.insertPrivacyScanRecord(I);
    }

    /**
     * Copies the log into a category-2 weak point: state becomes the type, package name becomes
     * the path, and dismiss time becomes the created date; the URL scan count is then raised for
     * that same state.
     */
    private void saveWeakPoint(LogModel Object) {
        ReportDbHandler I = new ReportDbHandler();
        WeakPointModel DB_ENCODING = new WeakPointModel();
        DB_ENCODING.setCategory(2);
        DB_ENCODING.setType(Object.getState());
        DB_ENCODING.setPath(Object.getPackageName());
        DB_ENCODING.setCreatedDate(Object.getDismissTime());
        I.insertWeakPoint(DB_ENCODING);
        I.increaseUrlScanCount(Object.getState());
    }

    /**
     * A single currentTimeMillis reading fills both the time string and the dismiss time, so the
     * two fields always hold the same millisecond value.
     */
    private LogModel createLog(int I) {
        long PendingIntent = System.currentTimeMillis();
        LogModel I3 = new LogModel();
        I3.setCategory(I);
        I3.setTime(String.valueOf(PendingIntent));
        I3.setDismissTime(PendingIntent);
        return I3;
    }

    public final void addBlockLog(int Code, @Nullable String packageName) {
        // Category 3 is the value LogDataSource queries in mode 3 and LogAdapter binds as a block
        // row.
        LogModel I = createLog(3);
        I.setMalType(Code);
        I.setPackageName(packageName);
        saveLog(I);
    }

    /**
     * The same list is passed to both inserts, with no null check here.
     */
    public final void saveLogs(@Nullable List<LogModel> list) {
        ReportDbHandler Object = new ReportDbHandler();
        Object.insertLogs(list);
        Object.insertScanReportLogList(list);
    }

    public final void addEventLog(int detail, @Nullable String packageName, int type) {
        int eventType;
        // -2712 is taken as is; any other code is mapped to its result type first
        switch (detail) {
            case -2712:
                eventType = detail;
                break;
            default:
                eventType = UrlResult.toReportStatus(detail);
                break;
        }
        // Only report statuses 1 and 3 or the raw code -2712 are logged; any other status returns
        // without writing anything.
        switch (eventType) {
            case 1:
            case 3:
            case -2712:
                LogModel I = createLog(4);
                I.setMalType(type);
                // The raw detail code is stored, not the mapped status, so the weak point and the
                // scan counter are keyed by the raw code.
                I.setState(detail);
                if (packageName != null) {
                    // Type 52 keeps the text as given, and every other type is masked first; a
                    // null packageName leaves the field unset.
                    switch (type) {
                        case 52:
                            I.setPackageName(packageName);
                            break;
                        default:
                            I.setPackageName(StatusCodes.CodeUtils.maskUrl(packageName));
                            break;
                    }
                }
                saveLog(I);
                // Both writes use the same model, so the log row and the weak point share one
                // timestamp.
                saveWeakPoint(I);
                return;
            default:
                return;
        }
    }

    @NotNull
    public final LogModel createScanLog(int Code, @Nullable String vname, int apkName, @Nullable String netsparkVer, @Nullable String packageName, @Nullable String result) {
        LogModel I = createLog(1);
        I.setState(Code);
        I.setMalName(vname);
        I.setMalType(apkName);
        I.setFilePath(netsparkVer);
        I.setEngineVer(packageName);
        I.setPackageName(result);
        return I;
    }

    public final void updateFileState(int state, @Nullable String file_path) {
        // A null path makes this a no-op.
        if (file_path == null) {
            return;
        }
        new ReportDbHandler().markFileRecords(file_path, state);
    }
}
