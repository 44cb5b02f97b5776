/*
 * Declares the contract for receiving nullable progress messages and two nullable string lists of
 * scan results.
 */
package com.telsarix.enginesdk.store_info;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public interface ScanCallback {
    public void onProgress(@Nullable String msg);
    public void onResults(@Nullable ArrayList<String> scanned, @Nullable ArrayList<String> nonScannedInfo);
}
