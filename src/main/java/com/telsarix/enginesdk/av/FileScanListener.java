package com.telsarix.enginesdk.av;

import androidx.annotation.Nullable;

/**
 * Callbacks of a single-file scan (ScanTarget2); item is null when the file is clean.
 */
public interface FileScanListener {
    void onComplete(int retCode, ScanTarget2 target, @Nullable ScanItem item);

    void onScanError(int retCode, ScanTarget2 target);
}
