/*
 * Returns the stored logs for a mode, after ReportDbHandler first deletes old logs on every call.
 * Modes 1 and 3 list events of that type, and any other mode lists privacy events.
 */
package com.telsarix.v3mobilesecurity.main.log;

import model2.LogModel;

import com.telsarix.v3mobilesecurity.database.ReportDbHandler;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class LogDataSource {
    @Nullable
    public final List<LogModel> listEvents(int mode) {
        ReportDbHandler Object;
        List<LogModel> returnName = null;
        // Mode 0, the default from LogActivity's extra, takes the privacy-event branch.
        switch (mode) {
            case 1:
            case 3:
                Object = new ReportDbHandler();
                // Old logs are pruned before the query runs, so they are absent from the result.
                Object.deleteOldLogs();
                returnName = Object.listEventsByType(mode);
                break;
            default:
                Object = new ReportDbHandler();
                Object.deleteOldLogs();
                returnName = Object.listPrivacyEvents();
                break;
        }
        return returnName;
    }
}
