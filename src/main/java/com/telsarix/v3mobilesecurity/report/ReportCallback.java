/*
 * A single callback that reports progress as the current week out of a total number of weeks.
 */
package com.telsarix.v3mobilesecurity.report;

public interface ReportCallback {
    void notifyProgress(int currentWeek, int totalWeeks);
}
