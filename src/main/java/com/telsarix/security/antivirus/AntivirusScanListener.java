/*
 * Scan listener that adds update-result, progress and device-check callbacks to the generic
 * completion callback keyed by ScanType with optional ScanResultInfo data.
 */
package com.telsarix.security.antivirus;

import androidx.annotation.NonNull;

public interface AntivirusScanListener extends ModuleCompleteListener<ScanType, ScanResultInfo, ProgressInfo> {

    void onUpdateResult(@NonNull ScanType scanType, int result);

    void onProgress(@NonNull ScanType scanType, @NonNull ProgressInfo progressInfo);

    void onDeviceCheckResult(int weakPoints, int weakCount);
}
