package com.telsarix.enginesdk.av;

/**
 * Callbacks of a device scan (ScanTarget).
 */
public interface ScanListener {
    void onProgress(int percent, int scannedCount, int totalCount);

    void onScanFinished(int retCode, ScanTarget target, ScanResult2 results);

    void onScanError(int retCode, ScanTarget target);

    void onScanComplete(int retCode, ScanTarget target, ScanResult2 results);
}
