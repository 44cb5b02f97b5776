/*
 * Persists scan timestamps per Context, either a cloud and device pair or a single value, each
 * with an int someIntParam; loadTimestamps returns them as a non-null Pair, and getDataDirectory
 * returns a path string.
 */
package com.telsarix.security.antivirus;

import androidx.annotation.NonNull;

import android.content.Context;

import kotlin.Pair;

public interface ScanHistoryStore {

    void saveTimestampRange(@NonNull Context context,
                            long cloudScanTimestamp,
                            long deviceScanTimestamp,
                            int someIntParam);

    void saveTimestamp(@NonNull Context context,
                       long timestamp,
                       int someIntParam);

    @NonNull
    Pair<Long, Long> loadTimestamps(@NonNull Context context);

    @NonNull
    String getDataDirectory(@NonNull Context context);

}
