package com.telsarix.enginesdk.rc;

import androidx.annotation.Nullable;

/**
 * One finding of a root check; result 0 means nothing was found.
 */
public class RootCheckInfo {
    private final int result;
    private final String detectionName;
    private final int checkType;
    private final int confidence;
    private final String extraInfo;
    private final String detectionPath;

    public RootCheckInfo(int result, @Nullable String detectionName, int checkType, int confidence, @Nullable String extraInfo) {
        this(result, detectionName, checkType, confidence, extraInfo, null);
    }

    public RootCheckInfo(int result, @Nullable String detectionName, int checkType, int confidence, @Nullable String extraInfo, @Nullable String detectionPath) {
        this.result = result;
        this.detectionName = detectionName;
        this.checkType = checkType;
        this.confidence = confidence;
        this.extraInfo = extraInfo;
        this.detectionPath = detectionPath;
    }

    public int getResult() {
        return result;
    }

    @Nullable
    public String getDetectionName() {
        return detectionName;
    }

    public int getCheckType() {
        return checkType;
    }

    public int getConfidence() {
        return confidence;
    }

    @Nullable
    public String getExtraInfo() {
        return extraInfo;
    }

    public int getRuleId() {
        return result;
    }

    @Nullable
    public String getDescription() {
        return detectionName;
    }

    public int getCategory() {
        return checkType;
    }

    public int getSeverity() {
        return confidence;
    }

    @Nullable
    public String getExtra() {
        return extraInfo;
    }

    @Nullable
    public String getDetectionPath() {
        return detectionPath;
    }
}
