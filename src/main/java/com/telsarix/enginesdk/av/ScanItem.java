package com.telsarix.enginesdk.av;

import android.content.pm.ApplicationInfo;

import androidx.annotation.Nullable;

/**
 * One detection: the file, the installed application it belongs to (if any) and the threat name.
 */
public class ScanItem {
    private final String path;
    private final String malwareName;
    private final ApplicationInfo appInfo;

    public ScanItem(String path, String malwareName, @Nullable ApplicationInfo appInfo) {
        this.path = path;
        this.malwareName = malwareName;
        this.appInfo = appInfo;
    }

    public String getPath() {
        return path;
    }

    public String getMalwareName() {
        return malwareName;
    }

    @Nullable
    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    @Nullable
    public String getPackageName() {
        return appInfo == null ? null : appInfo.packageName;
    }

    public String getFilePath() {
        return path;
    }

    public String getPkgName() {
        return getPackageName();
    }

    /** Every item is reported for a file path target (type 1). */
    public int getTargetType() {
        return 1;
    }

    /** The engine reports no malware class here (0: none of the types 1 to 8). */
    public int getMalwareType() {
        return 0;
    }

    @Override
    public String toString() {
        return "ScanItem{path=" + path + ", name=" + malwareName + ", pkg=" + getPackageName() + "}";
    }
}
