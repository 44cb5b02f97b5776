package com.telsarix.enginesdk.av;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Totals of a finished scan and its detections.
 */
public class ScanResult2 {
    private final int scannedCount;
    private final int totalCount;
    private final List<ScanItem> detectedList;
    private final JSONObject threatAppResult;

    public ScanResult2(int scannedCount, int totalCount, List<ScanItem> detectedList, @Nullable JSONObject threatAppResult) {
        this.scannedCount = scannedCount;
        this.totalCount = totalCount;
        this.detectedList = new ArrayList<>(detectedList);
        this.threatAppResult = threatAppResult;
    }

    public int getScannedCount() {
        return scannedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getInfectedCount() {
        return detectedList.size();
    }

    public List<ScanItem> getDetectedList() {
        return detectedList;
    }

    @Nullable
    public JSONObject getThreatAppResult() {
        return threatAppResult;
    }
}
